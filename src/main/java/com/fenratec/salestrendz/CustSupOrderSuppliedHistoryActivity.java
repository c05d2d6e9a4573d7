/*
 * Shows one order's supply history. Each product row marks whether it is fully supplied or still
 * pending, and the totals underneath count supplied quantities only. onCreate takes the order id,
 * placer's name, modified date and a JSON array of products from the launching Intent. It turns
 * each element into an OrderProductDetail and gives the list to CustomAdapter. getView styles each
 * row from its pending quantity, then calls doSubTotal, which reads the same list through
 * getAllModels and rewrites the money fields. The adapter field must therefore be set before the
 * list asks for rows. The back button closes the screen.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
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
import com.fenratec.salestrendz.model.OrderDetailModel.OrderProductDetail;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustSupOrderSuppliedHistoryActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Set only when the whole product array parses. doSubTotal reads it and is reached only
     * through this adapter's getView.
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
    String mdf_dt, order_fname;
    int ord_id;

    /**
     * Holds one row's child views and travels as the row's tag, so recycled rows reuse earlier
     * lookups.
     */
    private class ViewHolder {

        TextView txt_prod_name, txt_prod_desc, tv_qty, txt_rupees, txt_pending, txt_supplied;
        Button btn_details, btn_supplied;
    }

    /**
     * Both the list view and doSubTotal read the single list held here, so totals always cover the
     * rows shown.
     */
    private class CustomAdapter extends BaseAdapter {
        private List<OrderProductDetail> orderProductses;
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

            // indexOf finds the first equal entry, so with equal items in the list the id may not
            // match the position.
            return orderProductses.indexOf(getItem(position));
        }


        @Override
        public View getView(int pos, View inView, ViewGroup parent) {
            final ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With no row to recycle, one is inflated and a fresh holder tagged onto it. Otherwise
            // the tagged holder is taken back.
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
            holder.txt_rupees.setText(MessageFormat.format("{0} {1}", getResources().getString(R.string.Rs), data.getProd_price()));
            holder.txt_prod_desc.setText(MessageFormat.format("Package Content: {0} {1}", data.getUom_qty(), data.getUom_name()));
            // pending_qty alone picks the style. Zero means fully supplied, and any other value,
            // including a negative one, takes the pending branch.
            int remainingQty = data.getPending_qty();

            // For a fully supplied row, the supplied badge shows, the name is struck through and
            // the background uses order_list_item. The quantity reads supplied/ordered, for
            // example Qty 5/5.
            if (remainingQty == 0) {
                holder.txt_supplied.setVisibility(View.VISIBLE);
                holder.txt_pending.setVisibility(View.GONE);
                inView.setBackgroundColor(ContextCompat.getColor(CustSupOrderSuppliedHistoryActivity.this.getApplicationContext(), R.color.order_list_item));
                holder.txt_prod_name.setPaintFlags(holder.txt_prod_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tv_qty.setText(MessageFormat.format("Qty {0}/{1}", data.getSupplied_qty(), data.getQty()));

            } else if (remainingQty != 0) {


                holder.txt_pending.setVisibility(View.VISIBLE);
                holder.txt_supplied.setVisibility(View.GONE);
                // The strike-through is cleared and the background reset to white because a
                // recycled row may still carry another product's supplied styling.
                holder.txt_prod_name.setPaintFlags(holder.txt_prod_name.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                // Here the numerator is the pending count, so an order of 10 with 4 pending reads
                // Qty 4/10, unlike the supplied/ordered form above.
                holder.tv_qty.setText(MessageFormat.format("Qty {0}/{1}", data.getPending_qty(), data.getQty()));
                inView.setBackgroundColor(ContextCompat.getColor(CustSupOrderSuppliedHistoryActivity.this.getApplicationContext(), R.color.white));

            }

            // Runs on every row draw. The list does not change, so each call writes the same
            // totals.
            doSubTotal();


            return inView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_order_supplied_history);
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
        textRightTitle.setVisibility(View.GONE);

        textMain.setText("Supplied");
        btnBack.setOnClickListener(this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        // Both fall back to an empty string when never stored.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        Intent intent = getIntent();
        // A missing extra gives 0, shown as Order # 0.
        ord_id = intent.getIntExtra("order_id", 0);
        order_fname = getIntent().getStringExtra("order_fname");
        product_list = getIntent().getStringExtra("product_list");
        // The date under the title comes from this extra. A missing extra yields null, which is
        // passed on to Utils.getDate unchanged.
        mdf_dt = getIntent().getStringExtra("mdf_dt");


        // The id is passed as text so MessageFormat does not group its digits.
        textSubTitle.setText(MessageFormat.format("Order # {0}", String.valueOf(ord_id)));

        txtsuppliedhistorybyname.setText(Utils.fromHtml("<u><font color=#84837a>Order Placed by</font></u> " + order_fname));


        txtsuppliedhistorydate.setText(Utils.getDate(mdf_dt));

        List<OrderProductDetail> lst_order_fields = new ArrayList<>();

        JSONArray array;
        try {
            // Every element must carry each key read below. A missing key, or a non-numeric value
            // for an int field, throws JSONException and stops before any adapter is set.
            array = new JSONArray(product_list);

            for (int i = 0; i < array.length(); i++) {

                JSONObject obj = array.getJSONObject(i);


                OrderProductDetail pojo_order_details_list = new OrderProductDetail();

                pojo_order_details_list.setPending_qty(obj.getInt("pending_qty"));
                pojo_order_details_list.setProd_id(obj.getInt("prod_id"));
                pojo_order_details_list.setProd_image(obj.getString("prod_image"));
                pojo_order_details_list.setProd_name(obj.getString("prod_name"));
                // getDouble keeps the fractional part, so a price of 12.5 is stored as 12.5.
                pojo_order_details_list.setProd_price((float) obj.getDouble("prod_price"));
                // The gst key is not read on this screen.
                pojo_order_details_list.setQty(obj.getInt("qty"));
                pojo_order_details_list.setSupplied_qty(obj.getInt("supplied_qty"));
                pojo_order_details_list.setUom_name((obj.getString("uom_name")));
                pojo_order_details_list.setUom_qty(obj.getString("uom_qty"));
                pojo_order_details_list.setProd_sku(obj.getString("sku"));
                pojo_order_details_list.setSelected(true);
                lst_order_fields.add(pojo_order_details_list);

            }

            adapter = new CustomAdapter(getApplicationContext(), lst_order_fields);
            // setExpanded lets the list grow to its full height inside the page instead of
            // scrolling separately.
            listviewordersuppliedhistory.setAdapter(adapter);
            listviewordersuppliedhistory.setExpanded(true);
            // Attached only after a successful parse, so a JSONException leaves the list with
            // neither adapter nor empty view.
            listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));

        } catch (JSONException e) {
            // Only JSONException is caught here. The totals stay unwritten because no row is ever
            // drawn.
            e.printStackTrace();
        }


    }


    @Override
    public void onClick(View view) {
        // Only the back button is wired to this listener; other ids do nothing.
        switch (view.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;

        }
    }

    /**
     * Needs adapter to be set; getView is its only caller.
     */
    void doSubTotal() {
        // Totals are based on the supplied quantities; no tax is applied here
        Double subtotal = 0d, service_tax = 0d;
        for (OrderProductDetail p : adapter.getAllModels()) {
            // Each line adds price × supplied_qty, using the float's decimal string so a price of
            // 0.1 counts as 0.1. For example, price 50 with 4 of 10 supplied adds 200, not 500.
            subtotal += (Double.valueOf(Float.valueOf(p.getProd_price()).toString()) * p.getSupplied_qty());
        }

        txtsuppliedhistorysubtotalvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), subtotal));
        // Handling charges and tax are written as zero regardless of the products.
        txtsuppliedhistoryhandlingchargesvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), 0));
        txtsuppliedhistoryservicetaxvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), 0));
        // service_tax never leaves 0, so the total equals the supplied sub total, such as 200
        // above. MessageFormat groups the digits and rounds to three decimals.
        subtotal += 0 + service_tax;
        txtsuppliedhistorytotalcostvalue.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), subtotal));


    }

}
