/*
 * Shows one stock update passed in through intent extras: its number, date, user, comment and
 * product rows, with a search box that narrows the rows by product name. onCreate fills the header
 * views and gives the product list to StockAdapter. StockAdapter keeps a copy of that list so each
 * query can rebuild the shown rows from the full set. Rows load product images with Picasso and
 * fall back to a placeholder.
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
import com.fenratec.salestrendz.model.StockModel;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustSupStockDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ExpandableHeightListView listviewstockdetail;
    StockAdapter adapter;
    StockModel model;
    List<StockModel.StockProductList> stockProductLists;
    String cust_id, sup_id, user_id, comp_id;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_stock_detail);
        TextView txt_stock_detail_comment = (TextView) findViewById(R.id.txt_stock_detail_comment_value);
        TextView txt_stock_detail_name = (TextView) findViewById(R.id.txt_stock_detail_name);
        TextView txt_stock_detail_date = (TextView) findViewById(R.id.txt_stock_detail_date_value);
        listviewstockdetail = (ExpandableHeightListView) findViewById(R.id.listview_stock_detail);
        searchView = (SearchView) findViewById(R.id.searchView);
        TextView txt_done = (TextView) findViewById(R.id.txt_done);
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setOnClickListener(this);
        // A missing stock_id extra shows as 0 in the title.
        tv_title.setText(MessageFormat.format("STOCK UPDATE # {0}",String.valueOf(getIntent().getIntExtra("stock_id", 0))));
        txt_done.setVisibility(View.GONE);
        adapter = new StockAdapter(getApplicationContext());
        listviewstockdetail.setAdapter(adapter);
        listviewstockdetail.setExpanded(true);
        txt_stock_detail_date.setText(Utils.getDate(getIntent().getStringExtra("add_dt")));
        txt_stock_detail_name.setText(getIntent().getStringExtra("user_fname"));
        txt_stock_detail_comment.setText(getIntent().getStringExtra("comment"));
        stockProductLists = new ArrayList<>();
        // Requires an itemslist extra holding an ArrayList. The adapter then uses this same list
        // object as its shown rows.
        stockProductLists = (ArrayList) getIntent().getSerializableExtra("itemslist");
        adapter.addModels(stockProductLists);
        listviewstockdetail.setEmptyView(findViewById(R.id.ll_empty));
        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-filters with the trimmed text, so a query of only spaces shows
                // every row.
                adapter.filter(newText.trim());
                listviewstockdetail.invalidate();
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
                // Opens the search field for typing when the view itself is tapped.
                searchView.setIconified(false);
                break;
            default:
                break;
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the context, letting it intercept view inflation, only when the SDK level
        // is above 29; lower levels keep the plain context.
        if (Build.VERSION.SDK_INT >29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Keeps two lists: stockProductLists is what the ListView shows and what filter rewrites,
     * while arraylist is a copy of every row, taken in addModels, that filter reads from.
     */
    private class StockAdapter extends BaseAdapter {

        Context context;
        List<StockModel.StockProductList> stockProductLists;
        ArrayList<StockModel.StockProductList> arraylist;

        StockAdapter(Context context) {
            this.context = context;
            stockProductLists = new ArrayList<>();
            arraylist=new ArrayList<StockModel.StockProductList>();
            arraylist.addAll(stockProductLists);
        }

        /**
         * Takes the passed list as the shown rows and copies it into arraylist. Without the copy,
         * filter clearing stockProductLists would also empty its own source.
         */
        void addModels(List<StockModel.StockProductList> modelList) {
            stockProductLists.clear();
            stockProductLists = modelList;
            arraylist=new ArrayList<>();
            arraylist.addAll(stockProductLists);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return stockProductLists.size();
        }

        @Override
        public Object getItem(int i) {
            return stockProductLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return stockProductLists.indexOf(getItem(i));
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(CustSupStockDetailActivity.this.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (view == null) {
                // Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
                // reuse the holder.
                view = inflater.inflate(R.layout.row_return, null);
                holder = new ViewHolder();
                holder.txtProdName = (TextView) view.findViewById(R.id.txt_return_product_name);
                holder.txtProdQty = (TextView) view.findViewById(R.id.txt_return_product_qty);
                holder.iv_row_return=(ImageView)view.findViewById(R.id.iv_row_return);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            StockModel.StockProductList stockItem = (StockModel.StockProductList) getItem(i);
            holder.txtProdName.setText(stockItem.getProd_name());
            holder.txtProdQty.setText(MessageFormat.format("Qty: {0}",stockItem.getStock_qty()));
            // Picasso only loads a non-empty image path; the placeholder shows until the
            // image loads, and is shown alone when there is no path.
            if((stockItem.getProd_image()!=null)&&!(stockItem.getProd_image().isEmpty())) {
                Picasso.with(getApplicationContext()).load(stockItem.getProd_image()).placeholder(R.drawable.img_fullsize).into((holder.iv_row_return));
            } else {
                // Cancelling stops a load started for an earlier item on this recycled row from
                // replacing the placeholder.
                Picasso.with(getApplicationContext()).cancelRequest(holder.iv_row_return);
                holder.iv_row_return.setImageResource(R.drawable.img_fullsize);
            }
            return view;
        }


        /**
         * Lowercases with the default locale and matches substrings, so the query "Milk" keeps a
         * product named "Skim milk 1L". An empty query restores every row from arraylist in its
         * original order.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // The shown list is emptied and rebuilt. Because it is the same object as the intent
            // list held by the activity, that list changes too.
            stockProductLists.clear();
            if (charText.length() == 0) {
                stockProductLists.addAll(arraylist);
            } else {
                for (StockModel.StockProductList item : arraylist) {
                    if (charText.length() != 0 && item.getProd_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        stockProductLists.add(item);
                    }
                }
            }
            // Redraws the rows from the rebuilt list, so the count shown matches the matches
            // found.
            notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView txtProdName;
            TextView txtProdQty;
            TextView apkName;
            ImageView iv_row_return;

        }
    }
}
