/*
 * Shows one placed order as a read-only list of its products, with a sub total, tax and total
 * underneath. onCreate reads the order id, date, placer's name and a JSON array of product objects
 * from the launching Intent. It builds one OrderProductDetail per array element and hands the list
 * to CustomAdapter. Each time the adapter draws a row it calls doSubTotal, which walks the same
 * list through getAllModels and rewrites the money fields. The totals therefore depend on the
 * adapter field being assigned before the list view first asks for rows. The back button closes
 * the screen.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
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
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderDetailModel.OrderProductDetail;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustSupOrderPlacedDetailActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Assigned only after every product element parses. doSubTotal reads it, but is reached only
     * through this adapter's getView, so a null adapter means no rows and no totals are ever
     * drawn.
     */
    private CustomAdapter adapter;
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
    private TextView textMain;
    private TextView textSubTitle;
    private TextView textRightTitle;
    private ImageButton btnBack;


    String user_id, comp_id;

    private SharedPreferences mPRefs;
    String product_list;
    String add_date, order_fname;
    int ord_id;

    /**
     * Caches a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {

        TextView txt_prod_name, txt_prod_desc, tv_qty, txt_rupees, txt_pending, txt_supplied;
        Button btn_details, btn_supplied;
    }

    /**
     * Serves the product list to the list view. getAllModels exposes the same list object, so
     * doSubTotal totals exactly the items shown.
     */
    private class CustomAdapter extends BaseAdapter {
        private List<OrderDetailModel.OrderProductDetail> orderProductses;
        private Context mContext;

        List<OrderProductDetail> getAllModels() {
            return orderProductses;
        }

        public CustomAdapter(Context mContext, List<OrderProductDetail> orderProductses) {
            this.orderProductses = orderProductses;
            this.mContext = mContext;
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

            // indexOf returns the first index holding an equal item, so when the list has equal
            // entries the id can differ from the position.
            return orderProductses.indexOf(getItem(position));
        }


        @Override
        public View getView(int pos, View inView, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A null inView means there is no row to recycle, so one is inflated and its holder
            // attached. Otherwise the holder saved in the tag is reused.
            if (inView == null) {
                inView = inflater.inflate(R.layout.row_order_supplied_history, null);
                holder = new ViewHolder();

                holder.txt_prod_name = inView.findViewById(R.id.txt_product_name);
                holder.txt_prod_desc = inView.findViewById(R.id.txt_product_desc);
                holder.tv_qty = inView.findViewById(R.id.txt_product_qty);
                holder.txt_rupees = inView.findViewById(R.id.txt_product_rupees);
                holder.txt_pending = inView.findViewById(R.id.txt_pending);
                holder.txt_supplied = inView.findViewById(R.id.txt_supplied);


                inView.setTag(holder);
            } else {
                holder = (ViewHolder) inView.getTag();
            }
            final OrderProductDetail data = (OrderProductDetail) this.getItem(pos);

            holder.txt_prod_name.setText(data.getProd_name());
            // MessageFormat formats the float with locale digit grouping and at most three
            // decimals, so 1234.5 shows as 1,234.5 in an English locale.
            holder.txt_rupees.setText(MessageFormat.format("{0} {1}", getResources().getString(R.string.Rs), data.getProd_price()));
            holder.txt_prod_desc.setText(MessageFormat.format("Package Content: {0} {1}", data.getUom_qty(), data.getUom_name()));

            // The pending badge is hidden on every row, and the quantity shows only the ordered
            // count, with no supplied or pending split.
            holder.txt_pending.setVisibility(View.GONE);
            holder.tv_qty.setText(MessageFormat.format("Qty {0}", data.getQty()));

            // Totals are recomputed from the full list on every row draw. They are correct from
            // the first drawn row on, and later draws write the same values because the list is
            // not modified here.
            doSubTotal();

            return inView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_placed_detail);
        DatabaseHandler.getInstance(this.getApplicationContext());


        activitymain = findViewById(R.id.activity_main);
        txtsuppliedhistorytotalcostvalue = findViewById(R.id.txt_supplied_history_total_cost_value);
        txtsuppliedhistorytotalcost = findViewById(R.id.txt_supplied_history_total_cost);
        txtsuppliedhistoryhandlingchargesvalue = findViewById(R.id.txt_supplied_history_handling_charges_value);
        txtsuppliedhistoryhandlingcharges = findViewById(R.id.txt_supplied_history_handling_charges);
        txtsuppliedhistoryservicetaxvalue = findViewById(R.id.txt_supplied_history_service_tax_value);
        txtsuppliedhistoryservicetax = findViewById(R.id.txt_supplied_history_service_tax);
        txtsuppliedhistorysubtotalvalue = findViewById(R.id.txt_supplied_history_sub_total_value);
        txtsuppliedhistorysubtotal = findViewById(R.id.txt_supplied_history_sub_total);
        listviewordersuppliedhistory = findViewById(R.id.listview_order_supplied_history);
        imgsuppliedhistory = findViewById(R.id.img_supplied_history);
        txtsuppliedhistorydate = findViewById(R.id.txt_supplied_history_date);
        txtsuppliedhistorybyname = findViewById(R.id.txt_supplied_history_byname);


        textMain = findViewById(R.id.tv_title);
        textSubTitle = findViewById(R.id.tv_subtitle);
        textRightTitle = findViewById(R.id.txt_right_title);


        btnBack = findViewById(R.id.btn_back);
        // Attached before parsing, so the empty view still appears if parsing throws and no
        // adapter is ever set; a list view with no adapter counts as empty.
        listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));
        textRightTitle.setVisibility(View.GONE);

        textMain.setText("Placed");
        btnBack.setOnClickListener(this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // Both values fall back to an empty string when the preference was never stored.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        Intent intent = getIntent();
        // getIntExtra yields 0 when the extra is absent, so the subtitle then reads Order # 0.
        ord_id = intent.getIntExtra("order_id", 0);
        add_date = getIntent().getStringExtra("add_date");
        order_fname = getIntent().getStringExtra("order_fname");
        product_list = getIntent().getStringExtra("product_list");


        textSubTitle.setText(MessageFormat.format("Order # {0}", String.valueOf(ord_id)));

        txtsuppliedhistorybyname.setText(Utils.fromHtml("<u><font color=#84837a>Order Placed by</font></u> " + order_fname));


        txtsuppliedhistorydate.setText(Utils.getDate(add_date));
        List<OrderProductDetail> lst_order_fields = new ArrayList<>();

        JSONArray array;
        try {
            // product_list must be JSON array text. Each element needs every key read below, and
            // any missing key or non-numeric value aborts the whole list, not just that item.
            array = new JSONArray(product_list);

            for (int i = 0; i < array.length(); i++) {

                JSONObject obj = array.getJSONObject(i);


                OrderProductDetail pojo_order_details_list = new OrderProductDetail();

                pojo_order_details_list.setPending_qty(obj.getInt("pending_qty"));
                pojo_order_details_list.setProd_id(obj.getInt("prod_id"));
                pojo_order_details_list.setProd_image(obj.getString("prod_image"));
                pojo_order_details_list.setProd_name(obj.getString("prod_name"));
                // The price is read as text and parsed, so a malformed number throws
                // NumberFormatException, which the catch below also handles.
                pojo_order_details_list.setProd_price(Float.parseFloat(obj.getString("prod_price")));
                pojo_order_details_list.setQty(obj.getInt("qty"));
                pojo_order_details_list.setSupplied_qty(obj.getInt("supplied_qty"));
                pojo_order_details_list.setUom_name((obj.getString("uom_name")));
                pojo_order_details_list.setUom_qty(obj.getString("uom_qty"));
                pojo_order_details_list.setProd_sku(obj.getString("sku"));
                // optString returns an empty string for an absent gst, which parseFloat rejects,
                // so an item without gst ends parsing like any other bad field.
                pojo_order_details_list.setGst(Float.parseFloat(obj.optString("gst")));
                pojo_order_details_list.setSelected(true);

                lst_order_fields.add(pojo_order_details_list);

            }

            // Reached only if every element parsed. setExpanded makes the list take its full
            // height inside the page instead of scrolling on its own.
            adapter = new CustomAdapter(getApplicationContext(), lst_order_fields);
            listviewordersuppliedhistory.setAdapter(adapter);
            listviewordersuppliedhistory.setExpanded(true);
            listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));

        } catch (JSONException | NumberFormatException e) {
            // Any failure leaves the list without an adapter, so the empty view shows and the
            // total fields are never written.
            e.printStackTrace();
        }


    }


    @Override
    public void onClick(View view) {
        // Only the back button registers this listener, so any other id falls through with no
        // effect.
        switch (view.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

        }
    }

    /**
     * Requires adapter to be non-null; its only caller is getView, which runs after the adapter is
     * set.
     */
    void doSubTotal() {
        // Recomputes sub total, tax and total over all listed products
        Double subtotal = 0d, service_tax = 0d;
        for (OrderProductDetail p : adapter.getAllModels()) {
            // Going through the float's decimal string turns a float price of 0.1 into the double
            // 0.1. Widening the float directly would give 0.10000000149011612.
            Double price = Double.valueOf(Float.valueOf(p.getProd_price()).toString());
            subtotal += (price * p.getQty());
            // Each line adds price / 100 × gst × qty of tax. For example, price 200, gst 18 and
            // qty 3 give 2 × 18 × 3 = 108 of tax on a line sub total of 600.
            service_tax += ((price / 100) * Double.valueOf(Float.valueOf(p.getGst()).toString()) * p.getQty());
        }

        txtsuppliedhistorysubtotalvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), subtotal));
        // Handling charges are shown as zero and are not added to the total.
        txtsuppliedhistoryhandlingchargesvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), 0));
        txtsuppliedhistoryservicetaxvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), service_tax));
        // Adds the tax to the sub total, giving 708 in the example above. MessageFormat then
        // groups digits and rounds the Double to three decimals.
        subtotal += 0 + service_tax;
        txtsuppliedhistorytotalcostvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), subtotal));

    }

}
