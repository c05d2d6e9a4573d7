/*
 * Shows the detail screen for one placed order, loaded from the local database by the order id
 * passed in the launching intent. onCreate binds the views, reads the order through
 * DatabaseHandler and fills in the header fields, then attaches a list adapter over the order's
 * products. After that, doSubTotal walks the same product list to compute the gross subtotal, the
 * discounted total, GST and the final cost. The activity closes at once if no order is found, so
 * every later step can assume the model is non-null. Currency text is formatted through Utils
 * using the default shared preferences held in mPRefs.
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
import java.util.List;

public class OrderPlacedDetailActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView cust_sup_discount;
    private LinearLayout activitymain;
    private TextView txtsuppliedhistorytotalcostvalue;
    private TextView txtsuppliedhistorytotalcost;
    private TextView txtsuppliedhistoryhandlingchargesvalue;
    private TextView txtsuppliedhistoryhandlingcharges;
    private TextView txtsuppliedhistoryservicetaxvalue;
    private TextView txtsuppliedhistoryservicetax;
    private TextView txtsuppliedhistorysubtotalvalue;
    private TextView txtsuppliedhistorysubtotal;
    private TextView tv_cust_discount,tv_discount_percentage,tv_total_amount_after_discount;
    private ExpandableHeightListView listviewordersuppliedhistory;
    private RoundedImageView imgsuppliedhistory;
    private TextView txtsuppliedhistorydate;
    private TextView txtsuppliedhistorybyname;
    private TextView txt_supplied_sgst_details;
    private TextView txt_supplied_cgst_details;
    List<OrderHistoryInfo.OrderProducts> orderProductses;
    private SharedPreferences mPRefs;
    String comp_id,user_id;
    private ImageButton btnBack;
    private TextView textMain;
    private TextView textSubTitle;
    private TextView textRightTitle;
    int ord_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_placed_detail);
        DatabaseHandler dbHandler = DatabaseHandler.getInstance(getApplicationContext());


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
        txt_supplied_sgst_details = (TextView) findViewById(R.id.txt_supplied_sgst_details);
        txt_supplied_cgst_details = (TextView) findViewById(R.id.txt_supplied_cgst_details);
        textMain = (TextView) findViewById(R.id.tv_title);
        textSubTitle = (TextView) findViewById(R.id.tv_subtitle);
        textRightTitle = (TextView) findViewById(R.id.txt_right_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        tv_cust_discount = (TextView) findViewById(R.id.tv_cust_discount);
        tv_discount_percentage = (TextView) findViewById(R.id.tv_discount_percentage);
        tv_total_amount_after_discount = (TextView) findViewById(R.id.tv_total_amount_after_discount);
        // The view found here is the label for the customer or supplier discount row; its text is
        // set below according to the order type.
        cust_sup_discount = (TextView) findViewById(R.id.textView22);

        listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));
        textRightTitle.setVisibility(View.GONE);
        textMain.setText("Placed");
        btnBack.setOnClickListener(this);
        // The default preferences are also passed to every currency formatting call in the adapter
        // and in doSubTotal, so they must be loaded before the adapter is built.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // A missing extra gives 0, and the order is then looked up with id 0.
        ord_id = getIntent().getIntExtra("order_id", 0);
        System.out.println("Order Id in OrderPlace Details "+ord_id);


        // A null result means the order is not stored locally, which sends control to the finish()
        // call at the end of this method instead of filling the screen.
        model = dbHandler.getOrderDetails(ord_id);
        if (model != null) {
            // The label prefix comes from preferences, with "Customer" or "Supplier" as the
            // fallback, so a renamed party label shows up here; any type other than "customer"
            // takes the supplier branch.
            if (model.getOrder_type().equals("customer")){
                cust_sup_discount.setText(MessageFormat.format("{0} Discount(%)", mPRefs.getString("lbl_Customer", "Customer")));
            }else {
                cust_sup_discount.setText(MessageFormat.format("{0} Discount(%)", mPRefs.getString("lbl_Supplier", "Supplier")));
            }
            // The company-specific order number is shown when it is set; a value of 0 falls back
            // to the internal order id, so order 57 with company number 0 shows "Order # 57".
            textSubTitle.setText(MessageFormat.format("Order # {0}", String.valueOf(model.getComp_ord_id() == 0 ?
                    model.getOrder_id() : model.getComp_ord_id())));
            txtsuppliedhistorybyname.setText(Utils.fromHtml("<u><font color=#84837a>Order Placed by</font></u> " +
                    (model.getAdd_by_name())));
            txtsuppliedhistorydate.setText(Utils.getDate(model.getOrder_add_date()));
            tv_cust_discount.setText(MessageFormat.format("{0} %", model.getCust_sup_discount_percentage()));
            tv_discount_percentage.setText(MessageFormat.format("{0} %", model.getDiscount_percentage()));
            // The adapter keeps the product list it is given, and doSubTotal reads that same list
            // back through getAllModels, so the rows and the totals always come from one source.
            adapter = new CustomAdapter(getApplicationContext(), model.getProductModels());
            listviewordersuppliedhistory.setAdapter(adapter);
            // Expanding the list lets it take the full height of its rows inside the scrolling
            // layout instead of scrolling on its own.
            listviewordersuppliedhistory.setExpanded(true);
            listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));
            // Totals are computed only after the adapter exists, because doSubTotal iterates over
            // the adapter's list.
            if (adapter != null)
                doSubTotal();
        } else
            finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }
    /**
     * Assigned in onCreate; doSubTotal depends on both this and the model being set before it
     * runs.
     */
    private CustomAdapter adapter;
    OrderDetailModel model;

    /**
     * Binds each ordered product to a row that shows its name, selling price, MRP and the quantity
     * split into whole cases and loose units.
     */
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        private List<OrderDetailModel.OrderProductDetail> orderProductses;


        List<OrderDetailModel.OrderProductDetail> getAllModels() {
            return orderProductses;
        }

        public CustomAdapter(Context context, List<OrderDetailModel.OrderProductDetail> orderProductses) {
            this.orderProductses = orderProductses;
            mContext = context;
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
            // Returns the item's position found by searching the list, used as the row id.
            return orderProductses.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            // Rows are reused: a new row is inflated and its views are cached in a ViewHolder tag
            // only when no recycled view is given, otherwise the cached holder is read back.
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
            OrderDetailModel.OrderProductDetail orderProducts = (OrderDetailModel.OrderProductDetail) getItem(position);
            holder.txt_prod_name.setText(orderProducts.getProd_name());
            holder.txt_rupees.setText(Utils.getFormattedCurrencyString(mPRefs, orderProducts.getProd_price()));
            holder.txt_product_orgprice.setText(Utils.getFormattedCurrencyString(mPRefs, orderProducts.getMrp()));
            System.out.println("MRP AAAASampleeeee " + orderProducts.getMrp());
            // The total quantity is split by the units per case. With integer counts, 25 units at
            // 12 per case shows 2 cases here and 1 loose unit on the next line.
            holder.txt_cases.setText(String.valueOf(orderProducts.getQty() / orderProducts.getUnit_per_cases()));
            holder.txt_unit.setText(String.valueOf(orderProducts.getQty() % orderProducts.getUnit_per_cases()));
            return convertView;
        }
    }

    /**
     * Caches a row's views so a recycled row skips repeated findViewById lookups.
     */
    private class ViewHolder {
        TextView txt_cases, txt_prod_name, txt_unit, txt_rupees, txt_supplied, txt_product_orgprice;
    }

    // Applies the customer/supplier discount, then the order discount, and adds GST on the discounted price
    void doSubTotal() {

        // Accumulates the price times quantity before any discount, shown as the subtotal.
        Double subTotal = 0.00;
        Double totalAfterDiscount = 0.00;
        Double price_after_custdiscount_value;

        Double custDiscountAmountPerProduct=0.00;
        Double normalDiscountAmountPerProduct=0.00;

        int total_qty;

        Double total_gst = 0.00;
        Double gst;
        Double one_prod_gst;
        Double value;
        Double price_after_normal_discount_value;
        for (OrderDetailModel.OrderProductDetail orderProductDetail : adapter.getAllModels()) {
            total_qty = (orderProductDetail.getQty());

            // Each price goes through Float's text form before becoming a Double, so the Double
            // holds the short decimal the float prints.
            value = Double.valueOf(Float.valueOf(orderProductDetail.getProd_price()).toString());

            // The two discounts compound rather than add. For price 100 with a 10% party discount
            // and a 5% order discount: 100 minus 10 is 90, then 90 minus 4.5 is 85.5 per unit.
            custDiscountAmountPerProduct = (Double.valueOf(Float.valueOf(orderProductDetail
                    .getProd_price()).toString())/100.00)*model.getCust_sup_discount_percentage();
            price_after_custdiscount_value= Double.valueOf(Float.valueOf(orderProductDetail
                    .getProd_price()).toString()) - custDiscountAmountPerProduct;

            normalDiscountAmountPerProduct = (price_after_custdiscount_value/100.00)*(double)model.getDiscount_percentage();
            price_after_normal_discount_value = price_after_custdiscount_value - normalDiscountAmountPerProduct;

            // A GST rate of 0 passes through as 0, so untaxed products add nothing to total_gst.
            if (orderProductDetail.getGst() != 0) {
                gst = Double.valueOf(Float.valueOf(orderProductDetail.getGst()).toString());
                System.out.println("gst$$ " + gst.toString());

            } else {
                gst = Double.valueOf(Float.valueOf(orderProductDetail.getGst()).toString());
                System.out.println("GST00Set$$ " + gst);
            }
            // With the example above and quantity 2, the subtotal grows by 200 and the discounted
            // total by 171.
            subTotal = subTotal + (value * total_qty);
            totalAfterDiscount = totalAfterDiscount +
                    (price_after_normal_discount_value * total_qty);

            // GST is charged on the price after both discounts. At 18% the example gives 15.39 per
            // unit, so 30.78 for quantity 2.
            one_prod_gst = (price_after_normal_discount_value / 100.00) * gst;
            total_gst = total_gst + (one_prod_gst * total_qty);
            System.out.println("Values " +
                    "Price= " + subTotal + "\n" +
                    " total_qty= " + total_qty + "\n" +
                    " value= " + value + "\n" +
                    " one_prod_gst= " + one_prod_gst + "price_after_normal_discount_value= " + price_after_normal_discount_value + "\n" +
                    "gst= " + gst + "\total_gst=" + total_gst);
        }
        txtsuppliedhistorysubtotalvalue.setText(Utils.getFormattedCurrencyString(mPRefs, subTotal));
        // The handling charge comes straight from the order; it is added to the final cost without
        // discount or GST.
        double handling_charges_value = model.getHandling_charge();
        txtsuppliedhistoryhandlingchargesvalue.setText(Utils.getFormattedCurrencyString(mPRefs, handling_charges_value));
        txtsuppliedhistoryservicetaxvalue.setText(Utils.getFormattedCurrencyString(mPRefs, total_gst));
        // The final cost is the discounted total plus handling plus GST; in the example with a
        // handling charge of 20, that is 171 + 20 + 30.78 = 221.78.
        Double totalCost = totalAfterDiscount + handling_charges_value + total_gst;
        // The discounted total is shown apart from the final cost, so both the amount after
        // discount and the taxed total are visible.
        tv_total_amount_after_discount.setText(Utils.getFormattedCurrencyString(mPRefs, totalAfterDiscount));
        txtsuppliedhistorytotalcostvalue.setText(Utils.getFormattedCurrencyString(mPRefs, totalCost));
    }
}
