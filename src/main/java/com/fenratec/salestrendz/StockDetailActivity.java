/*
 * Shows one stock update, chosen by the stock_id intent extra: a header with date, user name and
 * comment, above a searchable list of product names and quantities. onCreate loads the header
 * model and the product rows from DatabaseHandler and hands the rows to StockAdapter. The adapter
 * keeps two lists: the one it displays, and a copy of every row taken in addModels. Each change to
 * the search text calls filter, which rebuilds the displayed list from that copy.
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
import com.fenratec.salestrendz.model.StockModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StockDetailActivity extends AppCompatActivity implements View.OnClickListener {
    String comp_id, user_id, sup_id;
    String cust_id;
    StockAdapter adapter;
    StockModel model;
    /**
     * After addModels, this is the same list object the adapter displays, so the adapter's
     * filtering also changes its contents.
     */
    List<StockModel.StockProductList> stockProductLists;
    private ExpandableHeightListView listviewstockdetail;
    private SearchView searchView;


    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_detail);
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());

        TextView txtCheckInComment = findViewById(R.id.txt_stock_detail_comment_value);
        TextView txtCheckInName = findViewById(R.id.txt_stock_detail_name);
        TextView txtCheckInDate = findViewById(R.id.txt_stock_detail_date_value);
        TextView txtStock = findViewById(R.id.txt_stock_detail_date);


        listviewstockdetail = findViewById(R.id.listview_stock_detail);
        LinearLayout llSearchView = findViewById(R.id.ll_searchview);
        searchView = findViewById(R.id.searchView);

        TextView txtDone = findViewById(R.id.txt_done);
        ImageView imgBack = findViewById(R.id.btn_back);
        final TextView tvTitle = findViewById(R.id.tv_title);
        imgBack.setOnClickListener(StockDetailActivity.this);
        // A missing extra shows 0.
        tvTitle.setText(MessageFormat.format("STOCK UPDATE # {0}", String.valueOf(getIntent().getIntExtra("stock_id", 0))));
        txtDone.setVisibility(View.GONE);
        adapter = new StockAdapter(getApplicationContext());
        listviewstockdetail.setAdapter(adapter);
        listviewstockdetail.setExpanded(true);

        model = db.getStockListsbyStockId(getIntent().getIntExtra("stock_id", 0));
        if (model != null) {
            txtCheckInDate.setText(Utils.getDate(model.getAdd_dt()));
            txtCheckInName.setText(model.getUser_fname());
            // The stored comment can be the literal text "null" as well as empty; both show the
            // placeholder.
            if (model.getStock_comments().isEmpty() || model.getStock_comments().equalsIgnoreCase("null")) {
                txtCheckInComment.setText("Comment not available");
            } else {
                txtCheckInComment.setText(model.getStock_comments());
            }
        }

        stockProductLists = new ArrayList<>();
        // Rows come from getStockProductDetail for the same stock_id, with an empty second
        // argument. The empty view set below appears whenever the adapter has no rows, either
        // because none were stored or because a search matched none.
        stockProductLists = db.getStockProductDetail(getIntent().getIntExtra("stock_id", 0), "");
        adapter.addModels(stockProductLists);
        listviewstockdetail.setEmptyView(findViewById(R.id.ll_empty));

        searchView.setQueryHint(getResources().getString(R.string.txt_lbl_search_for_updates));
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The query is trimmed before filtering, so a query of only spaces restores the
                // full list; returning false leaves the default handling to the SearchView.
                adapter.filter(s.trim());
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
                // Tapping the search view expands it so typing can start at once.
                searchView.setIconified(false);
                break;
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        if(Build.VERSION.SDK_INT>29){
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Caches a row's text views in the row's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView txtProdName, txtProdQty, apkName;
    }

    private class StockAdapter extends BaseAdapter {
        Context context;
        List<StockModel.StockProductList> stockProductLists;
        /**
         * Unfiltered copy of every row from the last addModels call; filter reads from it and
         * never changes it.
         */
        ArrayList<StockModel.StockProductList> arraylist;

        StockAdapter(Context context) {
            this.context = context;
            stockProductLists = new ArrayList<>();
            arraylist = new ArrayList<>();
            arraylist.addAll(stockProductLists);
        }

        void addModels(List<StockModel.StockProductList> stockProductLists) {
            // The old list is cleared before its reference is replaced. The new rows are then
            // copied into a fresh arraylist, which becomes the filter source.
            this.stockProductLists.clear();
            this.stockProductLists = stockProductLists;
            arraylist = new ArrayList<>();
            arraylist.addAll(this.stockProductLists);
            this.notifyDataSetChanged();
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
            // indexOf finds the first row equal to the item, so for a row not equal to any earlier
            // row the id equals its position.
            return stockProductLists.indexOf(getItem(i));
        }

        @Override
        public View getView(int I, View view, ViewGroup viewGroup) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ViewHolder holder;
            // A null view means no recycled row is available, so row_return is inflated and its
            // holder built; otherwise the holder saved in the tag is reused.
            if (view == null) {
                view = mInflater.inflate(R.layout.row_return, null);
                holder = new ViewHolder();
                holder.txtProdName = view.findViewById(R.id.txt_return_product_name);
                holder.txtProdQty = view.findViewById(R.id.txt_return_product_qty);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            StockModel.StockProductList stockProductList = (StockModel.StockProductList) getItem(I);
            holder.txtProdName.setText(stockProductList.getProd_name());
            holder.txtProdQty.setText(MessageFormat.format("Qty: {0}", stockProductList.getStock_qty()));

            return view;
        }

        /**
         * Matching is a case-insensitive substring test on the product name, using the default
         * locale. With the query "ab", a row named "Tablet" is kept and one named "Cement" is
         * dropped. An empty query puts every row from arraylist back.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing the displayed list also empties the activity's stockProductLists, since
            // both refer to the same object.
            stockProductLists.clear();
            if (charText.length() == 0) {
                stockProductLists.addAll(arraylist);
            } else {
                for (StockModel.StockProductList wp : arraylist) {
                    if (charText.length() != 0 && wp.getProd_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        stockProductLists.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
