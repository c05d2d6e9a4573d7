/*
 * Shows the supplied items of one stored order, each line's supplied and ordered quantities, and
 * the order's cost summary. onCreate loads the order from DatabaseHandler by the intent's order id
 * and fills the header and invoice fields from intent extras. It then hands the product data to
 * one of two loaders: one takes a serialized product list, the other a JSON string. Each loader
 * builds a ProductModel list on a worker thread, taking GST from the stored order through gstOf,
 * and then binds a CustomAdapter on the UI thread. Binding each row calls doSubTotal, which totals
 * every adapter item with the order's discounts, so the stored order must be loaded before either
 * loader starts.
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
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.Visit_OrderSupply;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only to handle the back button in onClick.
 */
public class OrderSuppliedItemHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView
            txtsuppliedhistorytotalcostvalue,
            txtsuppliedhistorytotalcost,
            txtsuppliedhistoryhandlingchargesvalue,
            txtsuppliedhistoryhandlingcharges,
            txtsuppliedhistoryservicetaxvalue,
            txtsuppliedhistoryservicetax,
            txtsuppliedhistorysubtotalvalue,
            txtsuppliedhistorysubtotal, tv_cust_discount, tv_discount_percentage, tv_total_amount_after_discount, cust_sup_discount,
            tv_order_start_supply_invoice_no, tv_order_start_supply_invoice_date, tv_order_start_supply_invoice_amount, tv_order_start_supply_comments;
    private ExpandableHeightListView listviewordersuppliedhistory;
    private RoundedImageView imgsuppliedhistory;
    private TextView txtsuppliedhistorydate, txtsuppliedhistorybyname, textMain, textSubTitle, textRightTitle, tv_order_start_supply_lr_no;
    private ImageButton btnBack;
    /**
     * Replaced by a fresh list at the start of each loader's worker thread, then handed to the
     * adapter inside runOnUiThread.
     */
    List<ProductModel> models;
    private CustomAdapter
            adapter;
    private SharedPreferences mPRefs;
    private LinearLayout activitymain;
    int ord_id;
    /**
     * The stored order read in onCreate, which supplies the order type, both discount percentages,
     * the handling charge and each product line's GST.
     */
    OrderDetailModel model;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_supplied_item);
        DatabaseHandler databases = DatabaseHandler.getInstance(getApplicationContext());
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

        tv_order_start_supply_invoice_no = (TextView) findViewById(R.id.tv_order_start_supply_invoice_no);
        tv_order_start_supply_invoice_date = (TextView) findViewById(R.id.tv_order_start_supply_invoice_date);
        tv_order_start_supply_invoice_amount = (TextView) findViewById(R.id.tv_order_start_supply_invoice_amount);
        tv_order_start_supply_comments = (TextView) findViewById(R.id.tv_order_start_supply_comments);
        tv_order_start_supply_lr_no = (TextView) findViewById(R.id.tv_order_start_supply_lr_no);

        textRightTitle.setVisibility(View.GONE);

        textMain.setText("Supplied");
        btnBack.setOnClickListener(this);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        // Falls back to 0 when the extra is absent, and that id is then passed to getOrderDetails.
        ord_id = getIntent().getIntExtra("order_id", 0);
        textSubTitle.setText(MessageFormat.format("Order # {0}", String.valueOf(getIntent().getIntExtra("comp_order_id", 0))));
        model = databases.getOrderDetails(ord_id);

        // An order of type "customer" labels the discount with the customer label from
        // preferences. Any other type uses the supplier label, and each label has a default when
        // the preference is unset.
        if (model.getOrder_type().equals("customer")) {
            cust_sup_discount.setText(MessageFormat.format("{0} Discount(%)", mPRefs.getString("lbl_Customer", "Customer")));
        } else {
            cust_sup_discount.setText(MessageFormat.format("{0} Discount(%)", mPRefs.getString("lbl_Supplier", "Supplier")));
        }
        txtsuppliedhistorybyname.setText(Utils.fromHtml("<u><font color=#84837a>Order Placed by</font></u> " + getIntent().getStringExtra("order_supplied_by")));
        txtsuppliedhistorydate.setText(Utils.getDate(getIntent().getStringExtra("mdf_dt")));
        tv_cust_discount.setText(MessageFormat.format("{0} %", model.getCust_sup_discount_percentage()));
        tv_discount_percentage.setText(MessageFormat.format("{0} %", model.getDiscount_percentage()));

        // An empty invoice number or one equal to "0", in any case, is shown as N/A.
        if (getIntent().getStringExtra("invoice_no").isEmpty() || getIntent().getStringExtra("invoice_no").equalsIgnoreCase("0")) {
            tv_order_start_supply_invoice_no.setText("N/A");
        } else {
            tv_order_start_supply_invoice_no.setText(getIntent().getStringExtra("invoice_no"));
        }

        if (getIntent().getStringExtra("invoice_date").isEmpty()) {
            tv_order_start_supply_invoice_date.setText("N/A");
        } else {
            tv_order_start_supply_invoice_date.setText(getIntent().getStringExtra("invoice_date"));
        }

        // The amount shows N/A when the amount extra is empty or when the invoice number extra is
        // "0".
        if (getIntent().getStringExtra("invoice_amount").isEmpty() || getIntent().getStringExtra("invoice_no").equalsIgnoreCase("0")) {
            tv_order_start_supply_invoice_amount.setText("N/A");
        } else {
            tv_order_start_supply_invoice_amount.setText(getIntent().getStringExtra("invoice_amount"));
        }

        if (getIntent().getStringExtra("comments").isEmpty()) {
            tv_order_start_supply_comments.setText("No Comments");
        } else {
            tv_order_start_supply_comments.setText(getIntent().getStringExtra("comments"));
        }

        if (getIntent().getStringExtra("lr_no").isEmpty() || getIntent().getStringExtra("invoice_no").equalsIgnoreCase("0")) {
            tv_order_start_supply_lr_no.setText("N/A");
        } else {
            tv_order_start_supply_lr_no.setText(getIntent().getStringExtra("lr_no"));
        }


        // A serialized "product2" list takes precedence, and the JSON string in "product" is read
        // only when that extra is absent.
        if (getIntent().getSerializableExtra("product2") != null) {
            List<Visit_OrderSupply.Product> string_order_product = (List<Visit_OrderSupply.Product>) getIntent().getSerializableExtra("product2");
            get_order_history_Arraylist(string_order_product);
        } else {
            String string_order_product = getIntent().getStringExtra("product");
            get_order_history_list(string_order_product);

        }
    }

    String comp_id, user_id;

    /**
     * Converts the serialized products into ProductModel rows off the UI thread while a progress
     * dialog is shown. A null list gives an empty adapter, which then shows the ll_empty view.
     */
    void get_order_history_Arraylist(final List<Visit_OrderSupply.Product> string_order_product) {
        Utils.showProgressDialog(this, "");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                models = new ArrayList<>();
                try {
                    if (string_order_product != null) {
                        for (int i = 0; i < string_order_product.size(); i++) {

                            // unit_per_cases is taken from the product's own qty here, not from a
                            // cases field. A missing, blank, "null" or "0" qty falls back to 1 so
                            // the per-case division in getView never divides by zero.
                            int cases = 1;
                            if (string_order_product.get(i).getQty() == null || string_order_product.get(i).getQty().equals("null") || string_order_product.get(i).getQty().isEmpty() || string_order_product.get(i).getQty().equals("0")) {
                                cases = 1;
                            } else {
                                cases = Integer.parseInt(string_order_product.get(i).getQty());
                            }
                            ProductModel productModel = new ProductModel();
                            // Product id and price arrive as strings here and are parsed into the
                            // model's numeric fields.
                            productModel.setProd_id(Integer.parseInt(string_order_product.get(i).getProd_id()));
                            productModel.setProd_name(string_order_product.get(i).getProd_name());

                            // When qty is null, empty or "null", setQty is not called. A qty of
                            // "0" passes this check and is stored as 0, while unit_per_cases falls
                            // back to 1.
                            if (string_order_product.get(i).getQty() != null && !string_order_product.get(i).getQty().isEmpty() && !string_order_product.get(i).getQty().equals("null")) {
                                productModel.setQty(Integer.parseInt(string_order_product.get(i).getQty()));
                            }
                            productModel.setProd_price(Float.parseFloat(string_order_product.get(i).getProd_price()));

                            productModel.setUnit_per_cases(cases);
                            // GST is not in the serialized product and comes from the stored
                            // order's line with the same product id.
                            productModel.setGst(gstOf(productModel.getProd_id()));
                            if (string_order_product.get(i).getQty() != null && !string_order_product.get(i).getQty().isEmpty() && !string_order_product.get(i).getQty().equals("null")) {
                                productModel.setSupplied_qty(Integer.parseInt(string_order_product.get(i).getQty()));
                            }
                            models.add(productModel);
                        }
                    }

                    // The progress dialog is dismissed here when the loop finished, and in the
                    // catches below after an exception.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();

                            // Runs on the UI thread because the list view may only be touched
                            // there. The adapter keeps a reference to the models list just built.
                            adapter = new CustomAdapter(getApplicationContext(), models);
                            listviewordersuppliedhistory.setAdapter(adapter);
                            listviewordersuppliedhistory.setExpanded(true);
                            listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));
                        }
                    });
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                        }
                    });
                }
            }
        });
        thread.start();
    }


    /**
     * Parses a JSON array of products into ProductModel rows on a worker thread, with a progress
     * dialog shown. A null string gives an empty adapter.
     */
    void get_order_history_list(final String string_order_product) {
        Utils.showProgressDialog(this, "");

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                models = new ArrayList<>();
                JSONArray jsonArray;
                try {
                    if (string_order_product != null) {
                        jsonArray = new JSONArray(string_order_product);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            int cases = 1;
                            // optString returns "" for a missing key, and optInt returns 0 for a
                            // non-numeric or zero value, so each of these cases uses 1. For
                            // example, "cases_per_unit": 12 keeps 12, while "abc" becomes 1.
                            if (object.optString("cases_per_unit").equals("null") || object.optString("cases_per_unit").isEmpty() || object.optInt("cases_per_unit") == 0) {
                                cases = 1;
                            } else {
                                cases = object.optInt("cases_per_unit");
                            }
                            ProductModel productModel = new ProductModel();
                            productModel.setProd_id(object.optInt("prod_id"));
                            productModel.setProd_name(object.optString("prod_name"));
                            productModel.setPending_qty(object.optInt("pending_qty"));
                            productModel.setQty(object.optInt("qty"));
                            // A missing or non-numeric price becomes 0.
                            productModel.setProd_price((float) object.optDouble("prod_price", 0));
                            productModel.setUnit_per_cases(cases);
                            productModel.setGst(gstOf(productModel.getProd_id()));
                            // When the object has no mark_supplied_qty key, the ordered qty is
                            // used, so the row shows everything as supplied.
                            if (object.has("mark_supplied_qty")) {
                                productModel.setSupplied_qty(object.optInt("mark_supplied_qty"));
                            } else {
                                productModel.setSupplied_qty(object.optInt("qty"));
                            }
                            models.add(productModel);
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            adapter = new CustomAdapter(getApplicationContext(), models);
                            listviewordersuppliedhistory.setAdapter(adapter);
                            listviewordersuppliedhistory.setExpanded(true);
                            listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /** The GST of the product's line in the stored order; 0 when the order has no such line. */
    float gstOf(int prod_id) {
        // Returns the GST of the first order line whose product id matches. The order's product
        // list must be non-null for this loop.
        for (OrderDetailModel.OrderProductDetail line : model.getProductModels()) {
            if (line.getProd_id() == prod_id) return line.getGst();
        }
        return 0;
    }

    /**
     * Caches a row's TextViews in the view's tag so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        TextView
                txt_prod_name,
                txt_cases,
                txt_unit,
                txt_rupees,
                txt_product_orgprice,
                txt_supplied;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * Binds the loaded ProductModel list to rows showing name, price, MRP, and supplied versus
     * ordered cases and units.
     */
    private class CustomAdapter extends BaseAdapter {
        private Context mContext;
        private List<ProductModel> orderProductses;

        List<ProductModel> getAllModels() {
            return orderProductses;
        }

        public CustomAdapter(Context context, List<ProductModel> list) {
            orderProductses = list;
            mContext = context;
        }

        public int getCount() {
            return orderProductses.size();
        }

        public Object getItem(int i) {
            return orderProductses.get(i);
        }

        /**
         * Returns the position of the first list entry equal to the item at i, which is i when the
         * entries are distinct.
         */
        public long getItemId(int i) {
            return (long) orderProductses.indexOf(getItem(i));
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder;
            // Inflates and tags a new row only when there is no recycled view. Otherwise the
            // holder is taken back from the tag.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.row_view_new_order_history, null);
                viewHolder = new ViewHolder();
                viewHolder.txt_prod_name = (TextView) view.findViewById(R.id.txt_product_name);
                viewHolder.txt_cases = (TextView) view.findViewById(R.id.txt_cases);
                viewHolder.txt_unit = (TextView) view.findViewById(R.id.txt_unit);
                viewHolder.txt_rupees = (TextView) view.findViewById(R.id.txt_product_rupees);
                viewHolder.txt_product_orgprice = (TextView) view.findViewById(R.id.txt_product_orgprice);
                viewHolder.txt_supplied = (TextView) view.findViewById(R.id.txt_supplied);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ProductModel productsmodel = (ProductModel) getItem(i);
            viewHolder.txt_prod_name.setText(productsmodel.getProd_name());
            viewHolder.txt_rupees.setText(Utils.getFormattedCurrencyString(mPRefs, productsmodel.getProd_price()));

            System.out.println("MRPTestSSS " + productsmodel.getMrp());

            viewHolder.txt_product_orgprice.setText(Utils.getFormattedCurrencyString(mPRefs, productsmodel.getMrp()));


            // Splits quantities into whole cases and leftover units. With supplied 25, ordered 30
            // and unit_per_cases 12, cases show "2 / 2" and units "1 / 6". In the serialized path
            // unit_per_cases equals qty, so qty 30 shows "1 / 1" and "0 / 0". unit_per_cases is at
            // least 1 only where the loaders set it.
            viewHolder.txt_cases.setText(MessageFormat.format("{0} / {1}", productsmodel.getSupplied_qty() / productsmodel.getUnit_per_cases(), productsmodel.getQty() / productsmodel.getUnit_per_cases()));
            viewHolder.txt_unit.setText(MessageFormat.format("{0} / {1}", productsmodel.getSupplied_qty() % productsmodel.getUnit_per_cases(), productsmodel.getQty() % productsmodel.getUnit_per_cases()));


            // Recomputes the whole order summary every time any row is bound, not once per load.
            doSubTotal();
            return view;
        }
    }

    /**
     * Walks every adapter item and accumulates three figures. The subtotal uses list price times
     * ordered qty. The discounted total applies the order's two discounts one after the other. Tax
     * is GST on the discounted price. All of them use getQty, the ordered quantity, not the
     * supplied quantity.
     */
    void doSubTotal() {
        Double dbl_subtotal = 0.0, dbl_servicetax = 0.0, dbl_total = 0.0;

        for (ProductModel model : adapter.getAllModels()) {
//           product price * total product = sub total
            int quantity = model.getQty();
            // Going through the float's string turns it into the Double with the same shown
            // decimal, so 0.1f becomes 0.1 and not 0.10000000149.
            Double price = Double.valueOf(Float.valueOf(model.getProd_price()).toString());
            // discount percentages come from the order, gst from the product
            Double cust_disc_per = (Double.valueOf(Float.valueOf(model.getProd_price()).toString()) / 100) * this.model.getCust_sup_discount_percentage();
            // The discounts stack: with price 100, a customer or supplier discount of 10 and a
            // discount of 5, 100 becomes 90, then 90 minus 4.5 gives 85.5.
            Double cust_sup_disc = (Double.valueOf(Float.valueOf(model.getProd_price()).toString())) - cust_disc_per;
            Double custdiscounttotal = (cust_sup_disc / 100) * this.model.getDiscount_percentage();
            Double discount_total = cust_sup_disc - custdiscounttotal;
            Double servicetax = Double.valueOf(Float.valueOf(model.getGst()).toString());

            // The subtotal ignores discounts, so price 100 at qty 2 adds 200 here, while the
            // discounted total adds 171.
            dbl_subtotal += price * quantity;
            dbl_total += discount_total * quantity;

            // Tax per unit is the percentage of the discounted price, so 85.5 at 18 GST gives
            // 15.39 per unit, or 30.78 for qty 2.
            Double dbl_percent = ((discount_total) / 100) * servicetax;

            dbl_servicetax += dbl_percent * quantity;
        }

// SUB TOTAL Calculation:
        txtsuppliedhistorysubtotalvalue.setText(Utils.getFormattedCurrencyString(mPRefs, dbl_subtotal));

//        Handling Charges Calculation:
        float handlingCharges = model.getHandling_charge();
        // The handling charge is taken once from the stored order, not per line, and is added only
        // to the grand total.
        txtsuppliedhistoryhandlingchargesvalue.setText(Utils.getFormattedCurrencyString(mPRefs, handlingCharges));


// Service Tax Calculation:
        txtsuppliedhistoryservicetaxvalue.setText(Utils.getFormattedCurrencyString(mPRefs, dbl_servicetax));

        // Total Calculation:

        Double total_amount = dbl_total + handlingCharges + dbl_servicetax;
        // Shows the discounted line total alone, without handling charge or tax.
        tv_total_amount_after_discount.setText(Utils.getFormattedCurrencyString(mPRefs, dbl_total));
        // The grand total is the discounted line total plus handling charge plus tax, so 171 +
        // 30.78 + handling in the example above.
        txtsuppliedhistorytotalcostvalue.setText(Utils.getFormattedCurrencyString(mPRefs, total_amount));

    }

}
