/*
 * Shows one product return: date, user name, reason and comment come from intent extras, and the
 * returned products arrive as a serializable list in the "itemslist" extra. ReturnAdapter holds
 * the list being shown plus a copy of the full list, and the SearchView's text-change callback
 * calls filter, which rebuilds the shown list from that copy by case-insensitive product-name
 * match. Each row shows the product name, returned quantity and a Picasso-loaded image with a
 * placeholder. attachBaseContext wraps the base context with ViewPump only on API levels above 29.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ReturnModel;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustSupReturnDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ExpandableHeightListView listviewreturndetail;

    ReturnAdapter adapter;
    List<ReturnModel.ReturnProductList> returnsListItemses;
    String cust_id, sup_id, user_id, comp_id;
    private SearchView searchView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_return_detail);

        TextView commentReturnDetail = (TextView) findViewById(R.id.txt_return_detail_comment_value);
        TextView reasonReturnDetail = (TextView) findViewById(R.id.txt_return_detail_reason_value);
        TextView txtname = (TextView) findViewById(R.id.txt_return_detail_name);
        TextView txtdate = (TextView) findViewById(R.id.txt_return_detail_date_value);
        listviewreturndetail = (ExpandableHeightListView) findViewById(R.id.listview_return_detail);
        searchView = (SearchView) findViewById(R.id.searchView);
        TextView txt_done = (TextView) findViewById(R.id.txt_done);
        ImageView img_close_return_detail = (ImageView) findViewById(R.id.btn_back);
        TextView txttitle = (TextView) findViewById(R.id.tv_title);
        img_close_return_detail.setOnClickListener(this);

        // String.valueOf keeps MessageFormat from grouping digits, and a missing "returns_id"
        // extra shows as "RETURN # 0".
        txttitle.setText(MessageFormat.format("RETURN # {0}", String.valueOf(getIntent().getIntExtra("returns_id", 0))));
        txt_done.setVisibility(View.GONE);

        // The adapter starts with an empty list and is attached now; addModels supplies the items
        // later in this method.
        adapter = new ReturnAdapter(getApplicationContext());
        listviewreturndetail.setAdapter(adapter);
        listviewreturndetail.setExpanded(true);

        txtdate.setText(Utils.getDate(getIntent().getStringExtra("add_dt")));
        txtname.setText(getIntent().getStringExtra("user_fname"));
        // An empty reason or comment extra is replaced with a fallback message instead of leaving
        // the view blank.
        if (getIntent().getStringExtra("reason").isEmpty())
            reasonReturnDetail.setText("Reason not Available");
        else
            reasonReturnDetail.setText(getIntent().getStringExtra("reason"));

        if (getIntent().getStringExtra("comment").isEmpty())
            commentReturnDetail.setText("Comment not available");
        else
            commentReturnDetail.setText(getIntent().getStringExtra("comment"));

        returnsListItemses = new ArrayList<>();

        // This replaces the empty list made just above; the cast expects the extra to hold an
        // ArrayList of ReturnProductList.
        returnsListItemses = (ArrayList<ReturnModel.ReturnProductList>) getIntent().getSerializableExtra("itemslist");
        // The adapter keeps this very list as its shown list, so later filtering clears and
        // refills this object.
        adapter.addModels(returnsListItemses);
        listviewreturndetail.setEmptyView(findViewById(R.id.ll_empty));
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is trimmed first, so " milk " filters the same as "milk".
                adapter.filter(newText.trim());
                listviewreturndetail.invalidate();
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.searchView:
                // Tapping the search view expands it for typing instead of leaving it collapsed to
                // its icon.
                searchView.setIconified(false);
                break;
        }
    }

    private class ReturnAdapter extends BaseAdapter {

        Context context;
        List<ReturnModel.ReturnProductList> returnsListItem;
        // Full list kept as the source for filtering
        ArrayList<ReturnModel.ReturnProductList> arraylist;

        ReturnAdapter(Context context) {
            this.context = context;
            returnsListItem = new ArrayList<>();
        }

        /**
         * Empties the current shown list, then adopts the given list as the shown list and copies
         * it into arraylist, so filter always has every item to rebuild from.
         */
        void addModels(List<ReturnModel.ReturnProductList> data) {
            this.returnsListItem.clear();
            this.returnsListItem = data;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return returnsListItem.size();
        }

        @Override
        public Object getItem(int position) {
            return returnsListItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Gives the index of the first element equal to the item at position, which equals
            // position unless an earlier element is equal.
            return returnsListItem.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder = null;
            // Rows are inflated only when no recycled view is passed in; recycled rows reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_return, null);
                viewHolder = new ViewHolder();
                viewHolder.txtProdName = (TextView) convertView.findViewById(R.id.txt_return_product_name);
                viewHolder.txtProdQty = (TextView) convertView.findViewById(R.id.txt_return_product_qty);
                viewHolder.iv_row_return = (ImageView) convertView.findViewById(R.id.iv_row_return);

                convertView.setTag(viewHolder);


            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            ReturnModel.ReturnProductList slects = returnsListItem.get(position);

            viewHolder.txtProdName.setText(slects.getProd_name());
            viewHolder.txtProdQty.setText(MessageFormat.format("Qty: {0}", slects.getReturn_qty()));

            // A row with an image URL loads it through Picasso with the placeholder; a row without
            // one cancels any pending load on the recycled ImageView, so an earlier row's image
            // cannot arrive late and replace the placeholder.
            if (slects.getProd_image() != null && !slects.getProd_image().isEmpty()) {
                String img_url = slects.getProd_image();
                Picasso.with(getApplicationContext()).load(img_url).placeholder(R.drawable.img_fullsize).into(viewHolder.iv_row_return);
            } else {
                Picasso.with(getApplicationContext()).cancelRequest(viewHolder.iv_row_return);
                viewHolder.iv_row_return.setImageResource(R.drawable.img_fullsize);
            }

            return convertView;
        }

        // Filters the shown items by product name
        public void filter(String charText) {
            // The query and each product name are both lowercased with the default locale, so
            // "Milk" matches "Soy MILK 1L".
            charText = charText.toLowerCase(Locale.getDefault());
            returnsListItem.clear();
            // An empty query restores every item from the full copy; any other query keeps only
            // the names that contain it.
            if (charText.length() == 0) {
                returnsListItem.addAll(arraylist);
            } else {
                for (ReturnModel.ReturnProductList wp : arraylist) {
                    if (charText.length() != 0 && wp.getProd_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        returnsListItem.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView txtProdName, txtProdQty;
        ImageView iv_row_return;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // API levels 30 and above get the ViewPump-wrapped context; 29 and below use the base
        // context unchanged.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
