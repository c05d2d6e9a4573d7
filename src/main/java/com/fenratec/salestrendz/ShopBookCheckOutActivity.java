/*
 * Runs the checkout step of a shop order for one customer or supplier. It takes the chosen
 * products from the intent and shows them in a list whose rows can change price, GST, cases, units
 * and selection. After every change doSubTotal recomputes the subtotal, the party discount, the
 * extra discount, GST and the grand total. The adapter's ProductModel list is shared by the rows,
 * doSubTotal, checkout and back navigation, so a row edit changes the objects later sent on.
 * doSubTotal needs the adapter and the party discount percentage, so onCreate sets both before its
 * first call.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.SupplierModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopBookCheckOutActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the ProductModel list from the intent; doSubTotal, onClick and onBackPressed all read
     * the products through it.
     */
    private CustomAdapter adapter;
    private ImageButton btn_back;
    private RelativeLayout rr_footer;
    private RelativeLayout rr_signature;
    private EditText txt_discount, txt_handling_charges_qty;
    /**
     * txt_discount holds an extra discount percentage applied after the party discount;
     * txt_handling_charges_qty holds an amount added once to the grand total.
     */
    private TextView txt_subtitle, txt_sub_total, txt_total_cost, cust_sup_discount, tv_cust_discount, tv_total_amount_after_discount,
            txt_discount_minus, txt_discount_plus, txt_handling_charges_minus, txt_handling_charges_plus;

    ListView listview;

    SharedPreferences mPrefs;

    private CustomerModel customerModel;
    private SupplierModel supplierModel;

    private DatabaseHandler db;
    private String selected_user_id, selected_user_type;

    /**
     * Written only by doSubTotal, as the subtotal before any discount, and read at checkout.
     */
    Double price = 0.0;
    /**
     * Set in onCreate from the customer or supplier record and used for every selected product in
     * doSubTotal; it is null before that point.
     */
    Double cust_sup_discount_percentage;
    /**
     * Sum over selected products of price after both discounts times quantity, written by
     * doSubTotal.
     */
    Double total_amount_after_discount = 0.0;
    /**
     * Sum over selected products of GST on the discounted price times quantity, written by
     * doSubTotal.
     */
    Double total_gst = 0.0;

    private TextView tv_gst;
    Point point = new Point();


    /**
     * Builds the screen. It resolves the party and its discount, binds the list, and then computes
     * the first totals. init must run before the intent is read because it binds
     * cust_sup_discount, which is written below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_book_check_out);

        // Reads the customer or supplier record used for the special discount percentage.
        db = DatabaseHandler.getInstance(this.getApplicationContext());

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

        init();

        //Getting selected items from intent
        ArrayList<ProductModel> listItem = (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist");

        // user_type must be present, because equals is called on it. Any value other than exactly
        // "customer" takes the supplier branch.
        selected_user_id = getIntent().getStringExtra("user_id");
        selected_user_type = getIntent().getStringExtra("user_type");

        if (selected_user_type.equals("customer")) {
            // The id extra must be an integer string, or parseInt throws.
            customerModel = db.getCustomerDetails(Integer.parseInt(selected_user_id));


            // Converts the record's special discount to a Double. For example, 5 gives a 5%
            // per-unit reduction in doSubTotal.
            cust_sup_discount_percentage = Double.valueOf(customerModel.getCust_special_disc_per());

            // The label comes from preferences with "Customer" as the default, giving text such as
            // "Customer Discount(5%)".
            cust_sup_discount.setText(
                    MessageFormat.format(
                            "{0} Discount({1}%)",
                            mPrefs.getString("lbl_Customer", "Customer"),
                            customerModel.getCust_special_disc_per()
                    )
            );
        } else {
            // Supplier path, mirroring the customer one, with the label taken from "lbl_Supplier".
            supplierModel = db.getSupplierDetails(Integer.parseInt(selected_user_id));

            cust_sup_discount_percentage = Double.valueOf(supplierModel.getSup_special_disc_per());
            cust_sup_discount.setText(
                    MessageFormat.format(
                            "{0} Discount({1}%)",
                            mPrefs.getString("lbl_Supplier", "Supplier"),
                            supplierModel.getSup_special_disc_per()
                    )
            );
        }


        // The adapter wraps the same list object from the intent, so row edits change those
        // ProductModel instances directly.
        adapter = new CustomAdapter(getApplicationContext(), listItem);

        listview.setAdapter(adapter);

        //Binding subtotal values
        doSubTotal();

        //Binding listview height
        Utils.updateListViewHeight(listview);
        // Shows the ll_empty view when the list has no rows.
        listview.setEmptyView(findViewById(R.id.ll_empty));

        btn_back.setOnClickListener(this);
        rr_footer.setOnClickListener(this);

        // The signature row only opens the signature dialog; nothing from the dialog feeds the
        // totals or the checkout intent.
        rr_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUp();
            }
        });
    }

    /**
     * Inflates signature_layout into an AlertDialog and shows it; no buttons or result handling
     * are attached here.
     */
    public void showPopUp() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

        View alertLayout = getLayoutInflater().inflate(R.layout.signature_layout, null);

        helpBuilder.setView(alertLayout);

        AlertDialog alertDialog = helpBuilder.create();

        alertDialog.show();

    }


    /**
     * Binds all header and footer views and wires the handling charge and discount fields. It must
     * run after setContentView, or findViewById returns null. The watchers call doSubTotal only on
     * later edits, so the adapter is in place by the time they fire.
     */
    void init() {
        listview = (ListView) findViewById(R.id.listview);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        rr_footer = (RelativeLayout) findViewById(R.id.rr_footer);
        rr_signature = (RelativeLayout) findViewById(R.id.rr_signature);
        txt_sub_total = (TextView) findViewById(R.id.txt_sub_total);
        txt_total_cost = (TextView) findViewById(R.id.txt_total_cost);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        cust_sup_discount = (TextView) findViewById(R.id.textView22);
        tv_cust_discount = (TextView) findViewById(R.id.tv_cust_discount);
        tv_total_amount_after_discount = (TextView) findViewById(R.id.tv_total_amount_after_discount);
        txt_handling_charges_minus = (TextView) findViewById(R.id.txt_handling_charges_minus);
        txt_handling_charges_plus = (TextView) findViewById(R.id.txt_handling_charges_plus);
        txt_handling_charges_qty = (EditText) findViewById(R.id.txt_handling_charges_qty);
        txt_discount = (EditText) findViewById(R.id.txt_discount);
        txt_discount_minus = (TextView) findViewById(R.id.txt_discount_minus);
        txt_discount_plus = (TextView) findViewById(R.id.txt_discount_plus);

        // The subtitle shows the user_name extra passed from the previous screen.
        txt_subtitle.setText(getIntent().getStringExtra("user_name"));

        tv_gst = (TextView) findViewById(R.id.tv_gst);


        //Plus minus button for Handling Charges
        txt_handling_charges_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field does not recompute, so the shown totals keep their last
                // values until a number is typed again.
                if (!s.toString().isEmpty()) {
                    doSubTotal();
                }

            }
        });
        // Steps the handling charge down by one and recomputes.
        txt_handling_charges_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text counts as 0; other non-numeric text throws here. Minus stops at 0.
                if (Float.parseFloat(orZero(txt_handling_charges_qty.getText().toString())) > 0) {
                    // No orZero is needed here because the check above already proved the text is
                    // non-empty. The float result is written back, so "5" becomes "4.0". setText
                    // also fires the watcher, so doSubTotal runs twice for one press.
                    txt_handling_charges_qty.setText(String.valueOf(Float.parseFloat(txt_handling_charges_qty.getText().toString()) - 1));
                    doSubTotal();
                }
            }
        });
        txt_handling_charges_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound is checked before the step, so "99.5" still passes and becomes
                // "100.5".
                if (Float.parseFloat(orZero(txt_handling_charges_qty.getText().toString())) < 100) {
                    txt_handling_charges_qty.setText(String.valueOf(Float.parseFloat(orZero(txt_handling_charges_qty.getText().toString())) + 1));
                    doSubTotal();
                }


            }
        });


        //Plus minus buttons for Discount(%) bar
        txt_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().isEmpty()) {
                    doSubTotal();
                }
            }
        });
        txt_discount_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The discount is stepped only while above 0 and, below, only while under 100. As
                // with the handling charge, setText fires the watcher and doSubTotal runs twice
                // per press.
                if (Float.parseFloat(orZero(txt_discount.getText().toString())) > 0) {
                    txt_discount.setText(String.valueOf(Float.parseFloat(txt_discount.getText().toString()) - 1));
                    doSubTotal();
                }
            }
        });
        txt_discount_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For example, "10" becomes "11.0". Typed text is not limited to this range.
                if (Float.parseFloat(orZero(txt_discount.getText().toString())) < 100) {
                    txt_discount.setText(String.valueOf(Float.parseFloat(orZero(txt_discount.getText().toString())) + 1));
                    doSubTotal();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed, which returns the selected items to the
        // order screen instead of just closing.
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }

        // Footer tap is the checkout. Only selected products go on, with their quantity normalised
        // into whole cases and leftover units.
        if (v.getId() == R.id.rr_footer) {


            //Get the updated product list and set to intent
            ArrayList<ProductModel> listItem = new ArrayList<>();
            for (ProductModel p : adapter.getAllModels()) {
                if (p.isSelected()) {
                    // unit_per_cases must be non-zero, since it divides below. For example, 2
                    // cases of 12 plus 15 units gives 39, then 3 cases and 3 units.
                    int no_of_qty = (p.getCases() * p.getUnit_per_cases()) + p.getUnits();
                    int cases = no_of_qty / p.getUnit_per_cases();
                    int units = no_of_qty % p.getUnit_per_cases();
                    // These setters change the shared models, so the adapter rows show the
                    // normalised values if this screen stays open.
                    p.setProd_no_of_qty_order(no_of_qty);
                    p.setUnits(units);
                    p.setCases(cases);
                    listItem.add(p);
                }
            }

            // An order needs at least one selected product; otherwise only a toast is shown.
            if (listItem.size() == 0) {
                Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), ShopBookDeliveryDetailsActivity.class);

                intent.putExtra("itemslist", listItem);
                intent.putExtra("user_id", selected_user_id);
                intent.putExtra("user_type", selected_user_type);
                intent.putExtra("user_name", getIntent().getStringExtra("user_name"));

                // Passes on whichever type id the incoming intent carried, checking supplier
                // first.
                if (getIntent().hasExtra("selected_sup_type_id")) {
                    intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                } else if (getIntent().hasExtra("selected_cust_type_id")) {
                    intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                }

                // These totals are the ones doSubTotal last stored. They match the screen as long
                // as every edit reached doSubTotal, which is not the case for a cleared field.
                intent.putExtra("after_discount_total_price", String.valueOf(total_amount_after_discount));
                intent.putExtra("before_discount_total_price", String.valueOf(price));
                // Uses the same formula as txt_total_cost: after-discount total plus GST plus the
                // handling charge, with an empty handling field counting as 0.
                intent.putExtra("total_amount", String.valueOf(total_amount_after_discount + total_gst + Double.parseDouble(orZero(txt_handling_charges_qty.getText().toString()))));

                intent.putExtra("cust_sup_discount_applicable_percentage", String.valueOf(cust_sup_discount_percentage));

                // The discount and handling texts are passed as typed, so they may be empty
                // strings.
                intent.putExtra("discount_applicable_pecentage", txt_discount.getText().toString());

                intent.putExtra("handling_charge", txt_handling_charges_qty.getText().toString());

                startActivity(intent);

                // Finishing removes the checkout from the back stack; the next screen gets all of
                // its state from this intent.
                finish();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the soft keyboard hidden when the screen returns, even though rows hold EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /*
     * Calculate the input values, after the editing the cost
     */
    void doSubTotal() {
        // The locals shadow the fields of the same names; the fields are updated only after the
        // loop. Worked example with price 200, party discount 10%, extra 5%, GST 18% and quantity
        // 2: per unit 200−20=180, 180−9=171, and GST 30.78. The totals are subtotal 400, discount
        // 40, after-discount 342 and GST 61.56.
        Double price = 0.0, total_gst = 0.0, total_amount_after_discount = 0.0, discount = 0.0;
        for (ProductModel p : adapter.getAllModels()) {
            if (p.isSelected()) {
                int cases_not_empty = p.getCases();
                double units_not_empty = p.getUnits();
                // Quantity in units. For example, 2 cases of 12 plus 3 units gives 27; unselected
                // products add nothing.
                double no_of_qty = cases_not_empty * p.getUnit_per_cases() + units_not_empty;
                // Passing through String.valueOf keeps the float's short decimal form, so 0.1f
                // becomes 0.1 rather than 0.10000000149011612.
                Double price_value = Double.valueOf(String.valueOf(Float.valueOf(p.getProd_price())));

                // Per-unit party discount. For example, 200 / 100 × 10 = 20.
                Double cust_sup_discount_amount = (
                        Double.valueOf(String.valueOf(Float.valueOf(p.getProd_price())))
                                / 100
                ) * cust_sup_discount_percentage;
                // Only the party discount is summed into the discount shown on screen; the extra
                // percentage is not included in it.
                discount = discount + (cust_sup_discount_amount * no_of_qty);

                Double total_price_after_cust_sup_discount = (
                        Double.valueOf(String.valueOf(Float.valueOf(p.getProd_price())))
                        - cust_sup_discount_amount
                );

                // txt_discount is parsed for every selected product, so it must hold a number or
                // be empty whenever this method runs, including calls made from row buttons. Empty
                // text counts as 0 here.
                Double discount_percentage_val = Double.valueOf(orZero(txt_discount.getText().toString()));
                // The extra percentage applies to the price already reduced by the party discount,
                // so the two compound. For example, 10% then 5% gives 14.5% off, not 15%.
                Double total_discount_price = (total_price_after_cust_sup_discount / 100) * discount_percentage_val;

                Double product_price_after_discount = total_price_after_cust_sup_discount - total_discount_price;

                Double gst_value = Double.valueOf(String.valueOf(Float.valueOf(p.getGst())));
                price = price + (price_value * no_of_qty);
                total_amount_after_discount = total_amount_after_discount + (product_price_after_discount * no_of_qty);
                // GST is charged on the fully discounted unit price and then scaled by quantity.
                Double gst_amount = (product_price_after_discount / 100) * gst_value;
                total_gst = total_gst + (gst_amount * no_of_qty);
            }
        }

        // Stored so the checkout tap sends the same figures that are shown here.
        this.price = price;
        this.total_gst = total_gst;
        this.total_amount_after_discount = total_amount_after_discount;

        //Set all values


        txt_sub_total.setText(Utils.getFormattedCurrencyString(mPrefs, price));
        tv_cust_discount.setText(Utils.getFormattedCurrencyString(mPrefs, discount));
        tv_gst.setText(Utils.getFormattedCurrencyString(mPrefs, total_gst));

        tv_total_amount_after_discount.setText(Utils.getFormattedCurrencyString(mPrefs, total_amount_after_discount));
        // The handling charge is added once to the whole order, not per product.
        txt_total_cost.setText(Utils.getFormattedCurrencyString(mPrefs, total_amount_after_discount + total_gst + Double.parseDouble(orZero(txt_handling_charges_qty.getText().toString()))));
    }

    /**
     * Only an exactly empty string becomes "0"; whitespace or other text passes through to the
     * parse that follows.
     */
    private static String orZero(String text) {
        return text.isEmpty() ? "0" : text;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only on API levels above 29; older devices get the plain
        // context.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else {
            super.attachBaseContext(newBase);
        }

    }

    /**
     * Replaces the default back behaviour without calling super. It reopens the order screen with
     * only the selected products and the user data in a map, then finishes this screen.
     */
    @Override
    public void onBackPressed() {

        ArrayList<ProductModel> updatedlist = new ArrayList<>();
        for (ProductModel p : adapter.getAllModels()) {
            if (p.isSelected()) {
                updatedlist.add(p);
            }
        }

        HashMap<String, String> map = new HashMap<>();
        Intent intent = new Intent(this, ShopBookOrderNewActivity.class);
        // String.valueOf turns a missing user_id into the text "null" rather than null.
        map.put("user_id", String.valueOf(getIntent().getStringExtra("user_id")));
        map.put("user_name", getIntent().getStringExtra("user_name"));
        // This match ignores case, unlike the exact equals in onCreate, and any value other than
        // "customer" is treated as a supplier. The type id defaults to 0 when absent.
        if (selected_user_type.toLowerCase().equalsIgnoreCase("customer")) {
            map.put("user_type", "customer");
            intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));

        } else {
            map.put("user_type", "supplier");
            intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
        }
        intent.putExtra("map", map);

        intent.putExtra("itemslist", updatedlist);
        startActivity(intent);

        finish();

    }

    /**
     * Binds each ProductModel to a row. Every control changes its model, then calls
     * notifyDataSetChanged to rebind the rows and doSubTotal to refresh the totals.
     */
    private class CustomAdapter extends BaseAdapter {
        ArrayList<ProductModel> models;
        /**
         * Reassigned on every getView call; the listeners capture the final model, not this field.
         */
        ViewHolder holder;
        private LayoutInflater mInflater;

        /**
         * Returns the adapter's own list object, so callers see and change the same models the
         * rows show.
         */
        List<ProductModel> getAllModels() {
            return models;
        }

        /**
         * models must be non-null, since getCount calls size on it.
         */
        public CustomAdapter(Context ctx, ArrayList<ProductModel> models) {
            this.models = models;
            mInflater = LayoutInflater.from(ctx);
        }


        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ProductModel getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no stable ids.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates and caches views only for a new row; recycled rows reuse the holder stored
            // in the tag.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.row_view_order_check_out_new, parent, false);

                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_title);

                holder.txt_price = (EditText) convertView.findViewById(R.id.txt_price);
                holder.txt_gst_minus = (TextView) convertView.findViewById(R.id.txt_gst_minus);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);

                holder.txt_gst_plus = (TextView) convertView.findViewById(R.id.txt_gst_plus);
                holder.txt_cases_minus = (TextView) convertView.findViewById(R.id.txt_cases_minus);
                holder.txt_cases_plus = (TextView) convertView.findViewById(R.id.txt_cases_plus);
                holder.txt_units_minus = (TextView) convertView.findViewById(R.id.txt_units_minus);
                holder.txt_units_plus = (TextView) convertView.findViewById(R.id.txt_units_plus);

                holder.txt_gst = (EditText) convertView.findViewById(R.id.txt_gst);
                holder.txt_cases_qty = (EditText) convertView.findViewById(R.id.txt_cases_qty);
                holder.txt_units_qty = (EditText) convertView.findViewById(R.id.txt_units_qty);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ProductModel model = getItem(position);

            // Checkbox state comes from the model on each bind, so recycled rows do not keep a
            // previous product's check.
            holder.ck1.setChecked(model.isSelected());

            holder.txt_cases_plus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cases stop at 99999 from the button; a typed value is not capped.
                    if (model.getCases() < 99999) {
                        model.setCases(model.getCases() + 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }

                }
            });
            // Created on each bind and shared only by this binding's cases and units minus
            // buttons. Since every press triggers notifyDataSetChanged, a rebind can start it
            // again at 0.
            final int[] min_unit = new int[]{0};
            holder.txt_cases_minus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // With min_unit at 0, a row about to lose its last case while its units are 0
                    // is given 1 unit. This means taking away cases, or pressing minus at zero
                    // cases, does not leave the row at zero quantity.
                    if (model.getCases() > 0) {
                        // Trace with 1 case and 0 units: units become 1 and cases drop to 0,
                        // leaving 0 cases and 1 unit.
                        if (min_unit[0] == 0) {
                            if (model.getCases() == 1 && model.getUnits() == 0) {
                                model.setUnits(1);
                            }

                        }

                        min_unit[0] = 1;

                    } else {
                        min_unit[0] = 0;
                    }

                    // Cases never go below 0.
                    if (model.getCases() > 0) {
                        model.setCases(model.getCases() - 1);
                    }

                    // Trace with 0 cases and 0 units: min_unit is 0 here, so units become 1.
                    if (min_unit[0] == 0) {
                        if (model.getUnits() == 0) {
                            model.setUnits(1);
                        }
                    }


                    notifyDataSetChanged();
                    doSubTotal();

                }
            });
            holder.txt_units_plus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (model.getUnits() < 99999) {
                        model.setUnits(model.getUnits() + 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }


                }
            });
            holder.txt_units_minus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no cases, units of 0 are raised to 1 before the checks and the ">1"
                    // test then keeps the press from going below one unit.
                    if (model.getCases() > 0) {
                        min_unit[0] = 1;
                    } else {
                        min_unit[0] = 0;
                        if (model.getUnits() == 0) {
                            model.setUnits(1);
                        }
                    }

                    // Traces: 2 cases and 0 units stay at 0 units; 0 cases and 3 units go to 2; 0
                    // cases and 1 unit stays at 1.
                    if (min_unit[0] > 0) {
                        if (model.getUnits() > 0) {
                            model.setUnits(model.getUnits() - 1);
                        }
                    } else if (model.getUnits() > 1) {
                        model.setUnits(model.getUnits() - 1);
                    }

                    if (min_unit[0] == 0) {
                        if (model.getUnits() == 0) {
                            model.setUnits(1);
                        }
                    }
                    notifyDataSetChanged();
                    doSubTotal();

                }
            });

            holder.txt_gst_plus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The buttons keep GST between 1 and 100, but the typed field accepts any
                    // float.
                    if (model.getGst() < 100) {

                        model.setGst(model.getGst() + 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }


                }
            });
            holder.txt_gst_minus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The minus button never takes GST below 1, even from a higher typed value.
                    if (model.getGst() > 1) {
                        model.setGst(model.getGst() - 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }


                }
            });

            //Update check box value
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unselected products stay in the list but are left out of the totals, the
                    // checkout and the back navigation.
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });

            // The old watcher is removed before setText. Otherwise, on a recycled row, it would
            // write this product's price into the previous product's model.
            if (holder.priceWatcher != null) {
                holder.txt_price.removeTextChangedListener(holder.priceWatcher);
            }
            holder.txt_price.setText(String.valueOf(model.getProd_price()));
            holder.txt_price.addTextChangedListener(holder.priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty or unparseable price text leaves the model and the totals unchanged.
                    if (!s.toString().isEmpty()) {
                        try {
                            model.setProd_price(Float.parseFloat(s.toString()));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        doSubTotal();
                    }
                }
            });

            if (holder.gstWatcher != null) {
                holder.txt_gst.removeTextChangedListener(holder.gstWatcher);
            }
            holder.txt_gst.setText(String.valueOf(model.getGst()));
            holder.txt_gst.addTextChangedListener(holder.gstWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()) {
                        try {
                            model.setGst(Float.parseFloat(s.toString()));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        doSubTotal();
                    }
                }
            });

            if (holder.casesWatcher != null) {
                holder.txt_cases_qty.removeTextChangedListener(holder.casesWatcher);
            }
            holder.txt_cases_qty.setText(String.valueOf(model.getCases()));
            holder.txt_cases_qty.addTextChangedListener(holder.casesWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()) {
                        // Text that Integer.parseInt rejects throws from here, because there is no
                        // catch like the one in the price watcher. The same holds for units.
                        model.setCases(Integer.parseInt(s.toString()));
                        doSubTotal();
                    }
                }
            });

            if (holder.unitsWatcher != null) {
                holder.txt_units_qty.removeTextChangedListener(holder.unitsWatcher);
            }
            holder.txt_units_qty.setText(String.valueOf(model.getUnits()));
            holder.txt_units_qty.addTextChangedListener(holder.unitsWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()) {
                        model.setUnits(Integer.parseInt(s.toString()));
                        doSubTotal();
                    }
                }
            });

            // Names longer than 33 characters are cut to 33 and followed by an ellipsis.
            if (model.getProd_name().length() > 33) {
                holder.txt_name.setText(
                        MessageFormat.format(
                                "{0}…",
                                model.getProd_name().substring(0, 33)
                        )
                );
            } else {
                holder.txt_name.setText(model.getProd_name());
            }

            return convertView;
        }

        /**
         * Caches a row's views and the watchers last attached, so the next bind can detach them
         * before setting text.
         */
        private class ViewHolder {
            TextView txt_name;
            EditText txt_price;
            TextView txt_gst_minus;
            TextView txt_gst_plus;
            TextView txt_cases_minus;
            TextView txt_cases_plus;
            TextView txt_units_minus;
            TextView txt_units_plus;

            EditText txt_gst;

            EditText txt_cases_qty;
            EditText txt_units_qty;
            CheckBox ck1;
            TextWatcher priceWatcher, gstWatcher, casesWatcher, unitsWatcher;
        }
    }
}
