/*
 * Shows one supplied order: the header, invoice fields and comments come from the launching
 * intent's extras, and the product rows are parsed from a JSON array string in the "product"
 * extra. onCreate fills the header views and then calls get_order_history_list, which parses the
 * JSON on a background thread into ProductModel objects and hands them to CustomAdapter on the UI
 * thread. Each time the adapter binds a row it calls doSubTotal, which reads the adapter's whole
 * list and rewrites the sub total, handling, tax and total cost views, so the totals can only be
 * computed once the adapter exists. User and company ids are read from the default shared
 * preferences into fields.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ProductModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustSupOrderSuppliedItemHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout activitymain;
    private TextView txtsuppliedhistorytotalcostvalue;
    private TextView txtsuppliedhistorytotalcost;
    private TextView txtsuppliedhistoryhandlingchargesvalue;
    private TextView txtsuppliedhistoryhandlingcharges;
    private TextView txtsuppliedhistoryservicetaxvalue;
    private TextView txtsuppliedhistoryservicetax;
    private TextView txtsuppliedhistorysubtotalvalue;
    private TextView txtsuppliedhistorysubtotal;
    private ExpandableHeightListView listviewordersuppliedhistory;
    private RoundedImageView imgsuppliedhistory;
    private TextView txtsuppliedhistorydate;
    private TextView txtsuppliedhistorybyname;

    /**
     * Invoice block views, each filled in onCreate from a matching intent extra, with a fallback
     * text when the extra is empty.
     */
    private TextView tv_order_start_supply_invoice_no, tv_order_start_supply_invoice_date, tv_order_start_supply_invoice_amount,
            tv_order_start_supply_comments, tv_order_start_supply_lr_no;
    private ImageButton btnBack;
    private TextView textMain, textSubTitle, textRightTitle;
    private CustomAdapter adapter;
    /**
     * Filled by the background parse in get_order_history_list; the adapter keeps this same list
     * object, and doSubTotal reads it back through getAllModels.
     */
    List<ProductModel> models;
    private SharedPreferences mPRefs;
    String comp_id, user_id;
    /**
     * Stays 0 when the launching intent has no "order_id" extra, because that is the default
     * passed to getIntExtra.
     */
    int ord_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_order_supplied_item_history);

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
        tv_order_start_supply_invoice_no = (TextView) findViewById(R.id.tv_order_start_supply_invoice_no);
        tv_order_start_supply_invoice_date = (TextView) findViewById(R.id.tv_order_start_supply_invoice_date);
        tv_order_start_supply_invoice_amount = (TextView) findViewById(R.id.tv_order_start_supply_invoice_amount);
        tv_order_start_supply_comments = (TextView) findViewById(R.id.tv_order_start_supply_comments);
        tv_order_start_supply_lr_no = (TextView) findViewById(R.id.tv_order_start_supply_lr_no);
        textRightTitle.setVisibility(View.GONE);

        textMain.setText("Supplied");
        btnBack.setOnClickListener(this);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Both ids fall back to an empty string when the preference key has never been written.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        ord_id = getIntent().getIntExtra("order_id", 0);
        // String.valueOf keeps MessageFormat from grouping digits, so 1234 shows as "Order # 1234"
        // rather than "Order # 1,234".
        textSubTitle.setText(MessageFormat.format("Order # {0}", String.valueOf(ord_id)));

        // Only the label is wrapped in the underline and font tags; the name from the extra is
        // appended after the closing tags.
        txtsuppliedhistorybyname.setText(Utils.fromHtml("<u><font color=#84837a>Order Placed by</font></u> " + getIntent().getStringExtra("order_supplied_by")));
        txtsuppliedhistorydate.setText(Utils.getDate(getIntent().getStringExtra("mdf_dt")));

        final String product = getIntent().getStringExtra("product");
        // The invoice number is shown only when it is non-empty and not "0"; an extra of "0" or ""
        // shows N/A.
        if (!getIntent().getStringExtra("invoice_no").isEmpty() && !getIntent().getStringExtra("invoice_no").equalsIgnoreCase("0"))
            tv_order_start_supply_invoice_no.setText(getIntent().getStringExtra("invoice_no"));
        else
            tv_order_start_supply_invoice_no.setText("N/A");

        // The invoice date is tested only for emptiness, so a date is shown even when the invoice
        // number is "0".
        if (getIntent().getStringExtra("invoice_date").isEmpty())
            tv_order_start_supply_invoice_date.setText("N/A");
        else
            tv_order_start_supply_invoice_date.setText(getIntent().getStringExtra("invoice_date"));

        // The amount also depends on invoice_no: with invoice_no "0" and invoice_amount "1500",
        // N/A is shown.
        if (!getIntent().getStringExtra("invoice_amount").isEmpty() && !getIntent().getStringExtra("invoice_no").equalsIgnoreCase("0"))
            tv_order_start_supply_invoice_amount.setText(getIntent().getStringExtra("invoice_amount"));
        else
            tv_order_start_supply_invoice_amount.setText("N/A");

        // An empty comments extra is replaced by "No Comments" instead of leaving the view blank.
        if (getIntent().getStringExtra("comments").isEmpty())
            tv_order_start_supply_comments.setText("No Comments");
        else
            tv_order_start_supply_comments.setText(getIntent().getStringExtra("comments"));

        // Like the amount, the LR number is hidden behind N/A whenever invoice_no is "0", even if
        // lr_no itself is set.
        if (!getIntent().getStringExtra("lr_no").isEmpty() && !getIntent().getStringExtra("invoice_no").equalsIgnoreCase("0"))
            tv_order_start_supply_lr_no.setText(getIntent().getStringExtra("lr_no"));
        else
            tv_order_start_supply_lr_no.setText("N/A");

        // Runs after all header views are filled; the product list is built asynchronously from
        // here on.
        get_order_history_list(product);
    }

    void get_order_history_list(final String string_order_product) {
        // The dialog opened here is dismissed inside the UI runnable once the parse finishes.
        Utils.showProgressDialog(this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new list is assigned on the worker thread; the adapter only receives it after
                // the whole loop completes.
                models = new ArrayList<>();
                try {
                    JSONArray json = new JSONArray(string_order_product);
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj = json.getJSONObject(i);
                        ProductModel productModel = new ProductModel();
                        productModel.setProd_id(obj.optInt("prod_id"));
                        productModel.setProd_name(obj.optString("prod_name"));
                        productModel.setPending_qty(obj.optInt("pending_qty"));
                        // Total quantity is pending plus already supplied, with missing keys
                        // counting as 0: pending_qty 3 and mark_supplied_qty 2 give qty 5.
                        productModel.setQty(obj.optInt("pending_qty") + obj.optInt("mark_supplied_qty"));
                        // prod_price may be a number or a numeric string. optDouble yields 0 when
                        // the key is missing or the value is not numeric.
                        productModel.setProd_price((float) obj.optDouble("prod_price", 0));

                        // A present mark_supplied_qty wins even when it is 0; only when the key is
                        // absent does the item's "qty" value become the supplied quantity, e.g.
                        // {"qty":4} gives supplied 4.
                        if (obj.has("mark_supplied_qty")) {
                            productModel.setSupplied_qty(obj.optInt("mark_supplied_qty"));
                        } else {
                            productModel.setSupplied_qty(obj.optInt("qty"));
                        }
                        models.add(productModel);
                    }

                    // The adapter and list view must be touched on the main thread, so the results
                    // are posted back through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            adapter = new CustomAdapter(CustSupOrderSuppliedItemHistoryActivity.this.getApplicationContext(), models);
                            listviewordersuppliedhistory.setAdapter(adapter);
                            // setExpanded(true) makes the list measure every row, so all items are
                            // laid out at full height instead of scrolling inside the list.
                            listviewordersuppliedhistory.setExpanded(true);
                            // The ll_empty view is shown in place of the list when the parsed
                            // array had no items.
                            listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so any other view id is ignored.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Binds each ProductModel to a row_order_supplied_history row; getAllModels exposes the same
     * list so doSubTotal can total every item, not only the visible rows.
     */
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        private List<ProductModel> orderProductses;

        List<ProductModel> getAllModels() {
            return orderProductses;
        }

        public CustomAdapter(Context context, List<ProductModel> orderProductses) {
            this.orderProductses = orderProductses;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return orderProductses.size();
        }

        @Override
        public Object getItem(int position) {
            return orderProductses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to the item at position, which matches
            // position unless an earlier element is equal to it.
            return orderProductses.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder = null;
            // A row is inflated and its views are looked up only when no recycled view is offered;
            // recycled rows reuse the ViewHolder stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_order_supplied_history, null);
                viewHolder = new ViewHolder();
                viewHolder.txt_prod_name = (TextView) convertView.findViewById(R.id.txt_product_name);
                viewHolder.txt_prod_desc = (TextView) convertView.findViewById(R.id.txt_product_desc);
                viewHolder.tv_qty = (TextView) convertView.findViewById(R.id.txt_product_qty);
                viewHolder.txt_rupees = (TextView) convertView.findViewById(R.id.txt_product_rupees);
                viewHolder.txt_pending = (TextView) convertView.findViewById(R.id.txt_pending);
                viewHolder.txt_supplied = (TextView) convertView.findViewById(R.id.txt_supplied);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ProductModel product = (ProductModel) getItem(position);

            viewHolder.txt_prod_name.setText(product.getProd_name());
            // MessageFormat formats the float with locale grouping, so a price of 1250.5 shows as
            // "1,250.5" in locales that group thousands.
            viewHolder.txt_rupees.setText(MessageFormat.format("{0} {1}",
                    getResources().getString(R.string.Rs),
                    product.getProd_price()));
            // Description and pending labels are always hidden and the supplied label always
            // shown, so each row reports only supplied quantity.
            viewHolder.txt_prod_desc.setVisibility(View.GONE);
            viewHolder.txt_pending.setVisibility(View.GONE);
            viewHolder.txt_supplied.setVisibility(View.VISIBLE);
            // Shows the supplied quantity, not the total qty set during parsing.
            viewHolder.tv_qty.setText(MessageFormat.format("Qty {0}", product.getSupplied_qty()));
            product.getPending_qty();
            // Totals are recomputed over the full list on every row bind, so each bind writes the
            // same sums for all items.
            doSubTotal();
            return convertView;
        }
    }

    private class ViewHolder {
        TextView txt_prod_name;
        TextView txt_prod_desc;
        TextView txt_rupees;
        TextView tv_qty;
        TextView txt_pending;
        TextView txt_supplied;
        Button btn_details;
        Button btn_supplied;
    }

    // Sums price * supplied qty of all items; handling charges and service tax are always zero.
    void doSubTotal() {
        Double subTotal = 0.0;
        for (ProductModel models : adapter.getAllModels()) {
            // Going through Float.toString avoids float widening noise: 0.1f becomes 0.1 rather
            // than 0.10000000149011612.
            Double price = Double.valueOf(Float.valueOf(models.getProd_price()).toString());
            // With items priced 12.5 × 4 supplied and 3.0 × 2 supplied, subTotal becomes 50.0 +
            // 6.0 = 56.0.
            subTotal = subTotal + price * models.getSupplied_qty();
        }
        txtsuppliedhistorysubtotalvalue.setText(MessageFormat.format("{0} {1}",
                getString(R.string.Rs),
                subTotal));

        txtsuppliedhistoryhandlingchargesvalue.setText(MessageFormat.format("{0} {1}",
                getString(R.string.Rs),
                Float.valueOf(0.00f)));

        txtsuppliedhistoryservicetaxvalue.setText(MessageFormat.format("{0} {1}",
                getString(R.string.Rs),
                Float.valueOf(0.00f)));

        // Both added terms are zero, so the total cost always equals subTotal, e.g. 56.0 gives a
        // total of 56.0.
        Double totalcost = subTotal + Float.valueOf(0.00f) + Float.valueOf(0.00f);

        txtsuppliedhistorytotalcostvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), totalcost));

    }
}
