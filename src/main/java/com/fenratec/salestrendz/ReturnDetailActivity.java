/*
 * Shows one return record read from the local database by the "returns_id" intent extra: header
 * fields from its ReturnModel, and its returned products in a list that grows to full height. Each
 * change to the SearchView text re-queries the database with that text and swaps the adapter's
 * list. The base context is wrapped with ViewPump only when the SDK level is above 29.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ReturnModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView txtreturndetailcommentvalue, txtreturndetailreasonvalue, txtreturndetailname, txtreturndetaildatevalue, txtreturndetaildate;
    private SearchView searchView;
    private ExpandableHeightListView listviewreturndetail;
    ReturnAdapter adapter;
    private TextView txtRightTitle, txtMain;
    private ImageView btnBack;
    private LinearLayout llsearchview;
    private DatabaseHandler db;
    ReturnModel model;
    String cust_id, user_id, sup_id, comp_id;
    List<ReturnModel.ReturnProductList> returnsListItemses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_detail);

        db = DatabaseHandler.getInstance(getApplicationContext());

        txtreturndetailcommentvalue = findViewById(R.id.txt_return_detail_comment_value);
        txtreturndetailreasonvalue = findViewById(R.id.txt_return_detail_reason_value);
        txtreturndetailname = findViewById(R.id.txt_return_detail_name);
        txtreturndetaildatevalue = findViewById(R.id.txt_return_detail_date_value);
        txtreturndetaildate = findViewById(R.id.txt_return_detail_date);
        listviewreturndetail = findViewById(R.id.listview_return_detail);
        llsearchview = findViewById(R.id.ll_searchview);
        searchView = findViewById(R.id.searchView);
        txtRightTitle = findViewById(R.id.txt_done);
        btnBack = findViewById(R.id.btn_back);
        txtMain = findViewById(R.id.tv_title);

        btnBack.setOnClickListener(this);
        // The title and both database queries read this same extra, which defaults to 0 when
        // absent.
        txtMain.setText("RETURN # " + getIntent().getIntExtra("returns_id", 0));

        txtRightTitle.setVisibility(View.GONE);

        adapter = new ReturnAdapter(getApplicationContext());
        listviewreturndetail.setAdapter(adapter);
        // setExpanded makes the list measure every row, so it takes its full height instead of
        // scrolling on its own.
        listviewreturndetail.setExpanded(true);

        model = db.getReturnListsbyReturnId(getIntent().getIntExtra("returns_id", 0));
        // When no record matches, the header views keep their layout text and only the product
        // list is filled.
        if (model != null) {
            txtreturndetaildatevalue.setText(Utils.getDate(model.getAdd_dt()));
            txtreturndetailname.setText(model.getUser_fname());
            // Treats both an empty string and the literal text "null" in any case as missing and
            // shows a fixed message instead; the comment field below follows the same rule.
            if (!model.getReason_name().isEmpty() && !model.getReason_name().equalsIgnoreCase("null")) {
                txtreturndetailreasonvalue.setText(model.getReason_name());
            } else {
                txtreturndetailreasonvalue.setText("Reason not Available");
            }
            if (!model.getReturn_comments().isEmpty() && !model.getReturn_comments().equalsIgnoreCase("null")) {
                txtreturndetailcommentvalue.setText(model.getReturn_comments());
            } else {
                txtreturndetailcommentvalue.setText("Comment not available");
            }

        }
        returnsListItemses = new ArrayList<>();
        // An empty filter loads every product of the return; the ArrayList created above is
        // replaced at once.
        returnsListItemses = db.getReturnProductDetail(getIntent().getIntExtra("returns_id", 0), "");
        adapter.addModels(returnsListItemses);
        // ll_empty is shown whenever the adapter reports zero rows.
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
                // Runs on every keystroke, so each change is a new database query with the current
                // text; clearing the field passes "" and restores the full list.
                returnsListItemses = new ArrayList<>();
                returnsListItemses = db.getReturnProductDetail(getIntent().getIntExtra("returns_id", 0), newText);

                adapter.addModels(returnsListItemses);
                listviewreturndetail.invalidate();
                // Returning false leaves the default handling to SearchView.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.searchView:
                // Clicking the collapsed search view expands it so the field accepts input.
                searchView.setIconified(false);
                break;
        }

    }

    /**
     * Row text views stored as the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView txtProdName, txtProdQty, apkName;
    }

    private class ReturnAdapter extends BaseAdapter {
        Context context;
        List<ReturnModel.ReturnProductList> returnsListItem;

        public ReturnAdapter(Context context) {
            this.context = context;
            returnsListItem = new ArrayList<ReturnModel.ReturnProductList>();
        }

        /**
         * Empties the previous list, then points the adapter at the passed list itself rather than
         * a copy; notifyDataSetChanged redraws the rows from it.
         */
        void addModels(List<ReturnModel.ReturnProductList> models) {
            this.returnsListItem.clear();
            this.returnsListItem = models;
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
            // indexOf returns the first equal element's index, which equals position unless an
            // earlier entry is equal to this one.
            return returnsListItem.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // Inflated with a null parent, then tagged with its holder so later calls can
                // reuse it.
                convertView = inflater.inflate(R.layout.row_return, null);
                viewHolder = new ViewHolder();
                viewHolder.txtProdName = convertView.findViewById(R.id.txt_return_product_name);
                viewHolder.txtProdQty = convertView.findViewById(R.id.txt_return_product_qty);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ReturnModel.ReturnProductList model = returnsListItem.get(position);
            viewHolder.txtProdName.setText(model.getProd_name());
            // Shows the return quantity after a fixed prefix, for example "Qty: 3".
            viewHolder.txtProdQty.setText("Qty: " + model.getReturn_qty());
            return convertView;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Above API 29 the context goes through ViewPumpContextWrapper; at 29 or below the context
        // is passed on unchanged.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
