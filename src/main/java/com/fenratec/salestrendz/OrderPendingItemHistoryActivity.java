/*
 * Shows the pending items of one order from data passed in the intent: the order id, the placer's
 * name, a modified date and a JSON array string of products. onCreate binds views, sets the header
 * texts and starts get_order_history_list. That method parses the products on a background thread
 * and then sets the adapter on the UI thread. Every row bind calls doSubTotal, which reads the
 * adapter's full list and fills the subtotal, handling, tax and total fields. The back button
 * finishes through onBackPressed.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ProductModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPendingItemHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences mPRefs;

    private CustomAdapter adapter;
    String comp_id, user_id;
    int ord_id;

    private LinearLayout activitymain;
    private TextView txtsuppliedhistorytotalcostvalue, txtsuppliedhistorytotalcost, txtsuppliedhistoryhandlingchargesvalue, txtsuppliedhistoryhandlingcharges, txtsuppliedhistoryservicetaxvalue, txtsuppliedhistoryservicetax, txtsuppliedhistorysubtotalvalue, txtsuppliedhistorysubtotal, txtsuppliedhistorydate, txtsuppliedhistorybyname;
    private RoundedImageView imgsuppliedhistory;
    private ExpandableHeightListView listviewordersuppliedhistory;
    private ImageButton btnBack;
    private TextView textMain, textSubTitle, textRightTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pending_item_history);

        // The returned handler is not kept. No database calls are made in this class.
        DatabaseHandler.getInstance(getApplicationContext());
        // Compoment Initaialize
        activitymain = (LinearLayout) findViewById(R.id.activity_main);
        txtsuppliedhistorytotalcostvalue = (TextView) findViewById(R.id.txt_supplied_history_total_cost_value);
        txtsuppliedhistorytotalcost = (TextView) findViewById(R.id.txt_supplied_history_total_cost);
        txtsuppliedhistoryhandlingchargesvalue = (TextView) findViewById(R.id.txt_supplied_history_handling_charges_value);
        txtsuppliedhistoryhandlingcharges = (TextView) findViewById(R.id.txt_supplied_history_handling_charges);
        txtsuppliedhistoryservicetaxvalue = (TextView) findViewById(R.id.txt_supplied_history_service_tax_value);
        txtsuppliedhistoryservicetax = (TextView) findViewById(R.id.txt_supplied_history_service_tax);
        txtsuppliedhistorysubtotalvalue = (TextView) findViewById(R.id.txt_supplied_history_sub_total_value);
        txtsuppliedhistorysubtotal = (TextView) findViewById(R.id.txt_supplied_history_sub_total);
        listviewordersuppliedhistory = (ExpandableHeightListView) findViewById(R.id.listview_order_supplied_history);
        imgsuppliedhistory = (RoundedImageView) findViewById(R.id.img_supplied_history);
        txtsuppliedhistorydate = (TextView) findViewById(R.id.txt_supplied_history_date);
        txtsuppliedhistorybyname = (TextView) findViewById(R.id.txt_supplied_history_byname);
        textMain = (TextView) findViewById(R.id.tv_title);
        textSubTitle = (TextView) findViewById(R.id.tv_subtitle);
        textRightTitle = (TextView) findViewById(R.id.txt_right_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);

        textRightTitle.setVisibility(View.GONE);
        textMain.setText("Pending");
        btnBack.setOnClickListener(this);
        //shared Preferences
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both values fall back to an empty string when the preference key is absent.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        //getting intent value and set into the textviews
        ord_id = getIntent().getIntExtra("order_id", 0);
        // A missing extra shows "Order # 0".
        textSubTitle.setText(MessageFormat.format("Order # {0}", String.valueOf(ord_id)));
        // Raw JSON array text for the products. It is parsed only by get_order_history_list.
        String string_order_product = getIntent().getStringExtra("product");
        // The placer's first name is appended after the underlined label as given, so a missing
        // extra is concatenated as "null".
        txtsuppliedhistorybyname.setText(Utils.fromHtml("<u><font color=#84837a>Order Placed by</font></u> " + getIntent().getStringExtra("user_fname")));
        txtsuppliedhistorydate.setText(Utils.getDate(getIntent().getStringExtra("mdf_dt")));
        get_order_history_list(string_order_product);
    }

    /**
     * Parses the product JSON on a worker thread and then hands the finished list to the UI
     * thread. An absent or non-numeric prod_price counts as 0, like the optInt fields.
     */
    void get_order_history_list(final String string_order_product) {
        // The list is built locally and reaches the views only through runOnUiThread, so the
        // worker thread never touches a view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProductModel> models = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(string_order_product);
                    // getJSONObject throws if an element is not an object, which abandons the
                    // whole parse through the catch below.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ProductModel model = new ProductModel();
                        // optInt gives 0 for an absent or non-numeric field, so a missing id,
                        // pending or ordered quantity becomes 0.
                        model.setProd_id(object.optInt("prod_id"));
                        model.setProd_name(object.optString("prod_name"));
                        model.setPending_qty(object.optInt("pending_qty"));
                        model.setQty(object.optInt("qty"));
                        model.setUom_qty(object.optString("uom_qty"));
                        model.setUom_name(object.optString("uom_name"));
                        model.setSupplied_qty(object.optInt(""));
                        model.setProd_price((float) object.optDouble("prod_price", 0));
                        models.add(model);
                    }
                    // Runs only after every element has parsed. The adapter, expansion and empty
                    // view are all set together here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new CustomAdapter(getApplicationContext(), models);
                            listviewordersuppliedhistory.setAdapter(adapter);
                            listviewordersuppliedhistory.setExpanded(true);
                            listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));
                        }
                    });
                } catch (JSONException e) {
                    // On a parse failure only the stack trace is printed. No adapter or empty view
                    // is set and the totals stay as in the layout.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Sums prod_price times pending_qty over every model. For prices 12.5 and 10 with pending 2
     * and 1, the subtotal is 25 + 10 = 35. Handling and tax are shown as 0, so the total equals
     * the subtotal. MessageFormat formats the Double with the default locale's number format, so
     * 35.0 shows as "35" and 1234.5 as "1,234.5" in an English locale.
     */
    void doSubTotal() {
        Double sub_total = 0.00;
        for (ProductModel model : adapter.getAllModels()) {
            // Going through the float's decimal string avoids widening artifacts. 0.1f becomes 0.1
            // here, where a direct widening gives 0.10000000149011612.
            Double price = Double.valueOf(Float.valueOf(model.getProd_price()).toString());
            sub_total += price * model.getPending_qty();
        }
        txtsuppliedhistorysubtotalvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), sub_total));
        txtsuppliedhistoryhandlingchargesvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), 0));
        txtsuppliedhistoryservicetaxvalue.setText(getString(R.string.Rs) + " " + 0);
        Double totalcost = sub_total + 0 + 0;
        txtsuppliedhistorytotalcostvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), totalcost));
    }

    private class ViewHolder {
        TextView txt_prod_name, txt_prod_desc, tv_qty, txt_rupees, txt_supplied, txt_pending;
        Button btn_supplied, btn_details;
    }

    /**
     * Renders ProductModel rows for the pending view. Its list is the same reference that
     * doSubTotal reads through getAllModels.
     */
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        private List<ProductModel> orderProductses;

        List<ProductModel> getAllModels() {
            return this.orderProductses;
        }

        public CustomAdapter(Context mContext, List<ProductModel> orderProductses) {
            this.orderProductses = orderProductses;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return orderProductses.size();
        }

        @Override
        public Object getItem(int i) {
            return orderProductses.get(i);
        }

        @Override
        public long getItemId(int i) {
            // indexOf returns the first element equal to item i, so this equals i unless an
            // earlier element compares equal to it.
            return orderProductses.indexOf(getItem(i));
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View row = view;
            // The inflater is fetched from the stored context on every bind, including when a
            // recycled row needs no inflation.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (row == null) {
                // Inflating with a null parent drops the row root's layout parameters, so the list
                // applies its defaults.
                row = inflater.inflate(R.layout.row_order_supplied_history, null);
                holder = new ViewHolder();
                holder.txt_prod_name = (TextView) row.findViewById(R.id.txt_product_name);
                holder.txt_prod_desc = (TextView) row.findViewById(R.id.txt_product_desc);
                holder.tv_qty = (TextView) row.findViewById(R.id.txt_product_qty);
                holder.txt_rupees = (TextView) row.findViewById(R.id.txt_product_rupees);
                holder.txt_pending = (TextView) row.findViewById(R.id.txt_pending);
                holder.txt_supplied = (TextView) row.findViewById(R.id.txt_supplied);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            final ProductModel model = (ProductModel) getItem(position);
            holder.txt_prod_name.setText(model.getProd_name());
            holder.txt_rupees.setText(MessageFormat.format("{0} {1}", getResources().getString(R.string.Rs), model.getProd_price()));
            // For example, uom_qty "500" and uom_name "g" give "Package Content: 500 g".
            holder.txt_prod_desc.setText(MessageFormat.format("Package Content: {0} {1}", model.getUom_qty(), model.getUom_name()));
            // Visibility is reset on every bind because recycled rows keep whatever the last bind
            // set.
            holder.txt_pending.setVisibility(View.VISIBLE);
            holder.txt_supplied.setVisibility(View.GONE);
            // Shows pending over ordered quantity. Pending 3 of 5 reads "Qty 3/5".
            holder.tv_qty.setText(MessageFormat.format("Qty {0}/{1}", model.getPending_qty(), model.getQty()));
            row.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            // Recomputes the totals over the whole list on each row bind. The result does not
            // depend on which row is being bound.
            doSubTotal();
            return row;
        }
    }
}
