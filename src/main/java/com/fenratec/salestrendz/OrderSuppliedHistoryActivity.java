/*
 * Shows one supplied order loaded from the local database by the id passed in the launching
 * intent. It lists the order's products with supplied against ordered cases and units, and shows
 * price totals after discounts, tax and handling charges. onCreate binds the views, reads the
 * preferences, loads the order model, fills the header and attaches the adapter. Each getView call
 * in the adapter draws one row and then calls doSubTotal, which sums every product in the adapter
 * using the model's discount percentages. doSubTotal relies on model, adapter and mPRefs, and the
 * first two are set only when the order is found.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderHistoryInfo;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

public class OrderSuppliedHistoryActivity extends AppCompatActivity implements View.OnClickListener {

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

    private TextView textMain, textSubTitle, textRightTitle, tv_cust_discount, tv_discount_percentage, tv_total_amount_after_discount, cust_sup_discount;

    private ImageButton btnBack;

    /**
     * Default shared preferences; the adapter also reads them to format each row's currency
     * values.
     */
    private SharedPreferences mPRefs;

    private CustomAdapter adapter;

    int ord_id;

    String user_id, comp_id;

    List<OrderHistoryInfo.OrderProducts> orderProductses;

    /**
     * Order loaded in onCreate; stays null when the database has no order for ord_id, and then no
     * adapter is attached.
     */
    OrderDetailModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_supplied_history);
        // A single shared handler instance built on the application context.
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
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
        tv_cust_discount = (TextView) findViewById(R.id.tv_cust_discount);
        tv_discount_percentage = (TextView) findViewById(R.id.tv_discount_percentage);
        tv_total_amount_after_discount = (TextView) findViewById(R.id.tv_total_amount_after_discount);
        cust_sup_discount = (TextView) findViewById(R.id.textView22);
        textRightTitle.setVisibility(View.GONE);
        textMain.setText("Supplied");
        btnBack.setOnClickListener(this);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both ids fall back to an empty string when the key is absent.
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // A missing "order_id" extra yields 0, which is then looked up like any other id.
        ord_id = getIntent().getIntExtra("order_id", 0);
        model = db.getOrderDetails(ord_id);

        if (model != null) {

            // Only the exact value "customer" picks the customer label; any other order type gets
            // the supplier label. Either label comes from preferences, with a plain default.
            if (model.getOrder_type().equals("customer")) {
                cust_sup_discount.setText(MessageFormat.format("{0} Discount(%)", mPRefs.getString("lbl_Customer", "Customer")));
            } else {
                cust_sup_discount.setText(MessageFormat.format("{0} Discount(%)", mPRefs.getString("lbl_Supplier", "Supplier")));
            }
            // A company order number of 0 means none was assigned, so the order's own id is shown;
            // for example comp_ord_id 0 and order_id 57 shows "Order # 57".
            textSubTitle.setText(MessageFormat.format("Order # {0}", String.valueOf(model.getComp_ord_id() == 0 ? model.getOrder_id() : model.getComp_ord_id())));
            txtsuppliedhistorybyname.setText(Utils.fromHtml("<u><font color=#84837a>Order Placed by</font></u> " + model.getUser_fname()));
            txtsuppliedhistorydate.setText(Utils.getDate(model.getMdf_date()));
            tv_cust_discount.setText(MessageFormat.format("{0} %", model.getCust_sup_discount_percentage()));
            tv_discount_percentage.setText(MessageFormat.format("{0} %", model.getDiscount_percentage()));
            adapter = new CustomAdapter(getApplicationContext(), model.getProductModels());
            listviewordersuppliedhistory.setAdapter(adapter);
            // Expanded mode lets the list take the full height of all its rows instead of
            // scrolling on its own.
            listviewordersuppliedhistory.setExpanded(true);
            // Shown in place of the list when the order has no products.
            listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Recomputes every total from all products in the adapter, not just the row being drawn, so
     * repeated calls give the same figures. Each price passes through Float.valueOf and its string
     * form before becoming a Double, so it keeps the float's short decimal form; for example 0.1
     * rather than 0.10000000149. Example: price 100, qty 2, customer discount 10%, order discount
     * 5%, GST 18%. Customer discount 10 leaves 90, order discount 4.5 leaves 85.5, subTotal gains
     * 200, taxableValue gains 171, and tax gains 15.39 × 2 = 30.78.
     */
    void doSubTotal() {

        Double subTotal = 0.0;
        // Double is immutable, so the later += operations rebind each variable and the three
        // totals never share a value.
        Double tax = subTotal;
        Double taxableValue = subTotal;
        Iterator<OrderDetailModel.OrderProductDetail> itr = adapter.getAllModels().iterator();
        while (itr.hasNext()) {
            OrderDetailModel.OrderProductDetail productDetail = itr.next();
            int qty = productDetail.getQty();
            Double mrp = Double.valueOf(Float.valueOf(productDetail.getProd_price()).toString());
            // customer/supplier discount first, then the order discount on the reduced price
            Double custDiscountAmount = (Double.valueOf(Float.valueOf(productDetail.getProd_price()).toString())) / 100 * model.getCust_sup_discount_percentage();
            Double discountedFromMRP = Double.valueOf(Float.valueOf(productDetail.getProd_price()).toString()) - custDiscountAmount;
            Double discountAmount = discountedFromMRP / 100 * model.getDiscount_percentage();
            Double taxableRate = discountedFromMRP - discountAmount;
            Double gstPercent = Double.valueOf(Float.valueOf(productDetail.getGst()).toString());
            // The subtotal uses the undiscounted product price and the ordered quantity, not the
            // supplied quantity.
            subTotal += mrp * qty;
            taxableValue += taxableRate * qty;
            // GST is charged on the rate left after both discounts, not on the original price.
            Double taxAmount = taxableRate / 100 * gstPercent;
            tax += taxAmount * qty;
        }

        txtsuppliedhistorysubtotalvalue.setText(Utils.getFormattedCurrencyString(mPRefs, subTotal));
        // Handling charge is one amount for the whole order, added once rather than per line.
        float handlingCharges = model.getHandling_charge();
        txtsuppliedhistoryhandlingchargesvalue.setText(Utils.getFormattedCurrencyString(mPRefs, handlingCharges));
        txtsuppliedhistoryservicetaxvalue.setText(Utils.getFormattedCurrencyString(mPRefs, tax));
        // The grand total is the discounted value plus handling plus tax; the undiscounted
        // subTotal is shown but not summed in.
        Double totalAmount = taxableValue + handlingCharges + tax;
        tv_total_amount_after_discount.setText(Utils.getFormattedCurrencyString(mPRefs, taxableValue));
        txtsuppliedhistorytotalcostvalue.setText(Utils.getFormattedCurrencyString(mPRefs, totalAmount));
    }

    /**
     * Caches a row's text views in the row's tag, so a recycled row skips repeated findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView txt_prod_name, txt_cases, txt_unit, txt_rupees, txt_product_orgprice, txt_supplied;
    }

    /**
     * Adapter over the order's product details; the list it is given is also the one doSubTotal
     * iterates.
     */
    private class CustomAdapter extends BaseAdapter {

        private List<OrderDetailModel.OrderProductDetail> orderProductses;
        private Context mContext;

        /**
         * Hands out the stored list itself, so doSubTotal sees exactly the rows the adapter shows.
         */
        List<OrderDetailModel.OrderProductDetail> getAllModels() {
            return orderProductses;
        }

        public CustomAdapter(Context context, List<OrderDetailModel.OrderProductDetail> orderProductses) {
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
            return orderProductses.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row is inflated only when there is no recycled view to reuse; otherwise the
            // holder saved in its tag is used.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_view_new_order_history, null);

                holder = new ViewHolder();


                holder.txt_prod_name = (TextView) convertView.findViewById(R.id.txt_product_name);
                holder.txt_cases = (TextView) convertView.findViewById(R.id.txt_cases);

                holder.txt_unit = (TextView) convertView.findViewById(R.id.txt_unit);

                holder.txt_rupees = (TextView) convertView.findViewById(R.id.txt_product_rupees);

                holder.txt_supplied = (TextView) convertView.findViewById(R.id.txt_supplied);

                holder.txt_product_orgprice = (TextView) convertView.findViewById(R.id.txt_product_orgprice);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            OrderDetailModel.OrderProductDetail data = (OrderDetailModel.OrderProductDetail) getItem(position);
            holder.txt_prod_name.setText(data.getProd_name());
            // The row price is the product price, while the original-price field below shows the
            // MRP.
            holder.txt_rupees.setText(Utils.getFormattedCurrencyString(mPRefs, data.getProd_price()));
            holder.txt_supplied.setVisibility(View.VISIBLE);
            // The strike-through flag is OR'd onto the existing paint flags, so other text styling
            // is kept; it is set on every row, recycled or new.
            holder.txt_prod_name.setPaintFlags(holder.txt_prod_name.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // With whole-number quantities this shows full cases as supplied / ordered; for
            // example 12 units per case, 30 supplied and 40 ordered gives "2 / 3".
            holder.txt_cases.setText(MessageFormat.format("{0} / {1}", data.getSupplied_qty() / data.getUnit_per_cases(), data.getQty() / data.getUnit_per_cases()));
            // Shows the units left over beyond full cases; in the same example this gives "6 / 4".
            holder.txt_unit.setText(MessageFormat.format("{0} / {1}", data.getSupplied_qty() % data.getUnit_per_cases(), data.getQty() % data.getUnit_per_cases()));
            System.out.println("MRPRobinSSS " + data.getMrp());
            holder.txt_product_orgprice.setText(Utils.getFormattedCurrencyString(mPRefs, data.getMrp()));
            // Totals are refreshed each time a row is drawn, so they appear once the list first
            // renders its rows.
            doSubTotal();
            return convertView;
        }


    }
}
