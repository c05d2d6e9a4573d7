/*
 * Shows the chosen customer or supplier order as an editable list with a running cost summary,
 * then hands the selected items and totals to the delivery screen. onCreate reads the item list,
 * the user's id, type and discount from the launching intent, and binds the list through the inner
 * adapter. Every change to a row's quantity, price, GST or tick, and to the discount or
 * handling-charge fields, ends in doSubTotal. doSubTotal rebuilds the three running totals in
 * fields and writes them to the summary views. The footer click reads those fields, so it forwards
 * whatever the last recalculation produced.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ProductModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CustSupBookCheckOutActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView txt_sub_total;
    private TextView txt_total_cost;
    private TextView txt_subtitle;
    private TextView cust_sup_discount;
    /**
     * Gross total at list price over all ticked rows; reset and rebuilt by each doSubTotal run,
     * then read by onClick.
     */
    Double price = 0.0;
    /**
     * GST summed over ticked rows, charged on the price left after both discounts.
     */
    Double total_gst = 0.0;
    /**
     * Sum over ticked rows of the price after both discounts, times quantity; GST and handling
     * charge are added on top of it.
     */
    Double total_amount_after_discount = 0.0;
    private EditText txt_discount, txt_handling_charges_qty;
    private TextView txt_handling_charges_plus;
    private TextView txt_handling_charges_minus;
    private TextView txt_discount_plus;
    private TextView txt_discount_minus;
    ListView listview;
    private ImageButton btn_back;
    private RelativeLayout rr_footer;
    private CustomAdapter adapter;
    private TextView tv_cust_discount;
    private TextView tv_gst;
    private TextView tv_total_amount_after_discount;
    private String selected_user_id;
    private String selected_user_type;
    /**
     * Percentage from the launching intent; 0 when the extra is absent.
     */
    float user_discount_percentage;
    /**
     * Set once in onCreate from user_discount_percentage and applied to every row's price in
     * doSubTotal before the manual discount.
     */
    Double cust_sup_discount_percentage;
    SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_book_check_out);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
        // The adapter calls size() on this list, so the launching intent must supply "itemslist".
        ArrayList<ProductModel> list = (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist");
        selected_user_id = getIntent().getStringExtra("user_id");
        selected_user_type = getIntent().getStringExtra("user_type");
        user_discount_percentage=getIntent().getFloatExtra("user_discount_percentage",0);
        // user_type is compared with equals, so the intent must carry it. Both branches apply the
        // same percentage; only the label's user word differs.
        if(selected_user_type.equals("customer")){
            cust_sup_discount_percentage= (double) user_discount_percentage;
            // Label text comes from preferences with a fixed fallback, e.g. "Customer
            // Discount(10%)" when the preference is unset and the percentage is 10.
            cust_sup_discount.setText(MessageFormat.format("{0} Discount({1}%)", mPrefs.getString("lbl_Customer", "Customer"),user_discount_percentage));
        }
        else{
            cust_sup_discount_percentage=(double) user_discount_percentage;
            cust_sup_discount.setText(MessageFormat.format("{0} Discount({1}%)", mPrefs.getString("lbl_Supplier", "Supplier"),user_discount_percentage));
        }
        // The adapter keeps this list object, so ticks and quantity edits go straight into the
        // ProductModel objects that are later forwarded.
        adapter = new CustomAdapter(getApplicationContext(), list);
        listview.setAdapter(adapter);
        // Runs once the adapter exists, because doSubTotal reads the rows through it; this fills
        // the summary before any user input.
        doSubTotal();
        Utils.updateListViewHeight(listview);
        listview.setEmptyView(findViewById(R.id.ll_empty));
        btn_back.setOnClickListener(this);
        rr_footer.setOnClickListener(this);
    }

    /*
       Initialization method of view objects
    */
    void init() {
        // Binds every view used by the listeners and by doSubTotal. onCreate calls it before
        // reading the intent, so the label view is ready for onCreate's text.
        listview = (ListView) findViewById(R.id.listview);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        rr_footer = (RelativeLayout) findViewById(R.id.rr_footer);
        txt_sub_total = (TextView) findViewById(R.id.txt_sub_total);
        txt_total_cost = (TextView) findViewById(R.id.txt_total_cost);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        cust_sup_discount=(TextView)findViewById(R.id.textView22);
        tv_cust_discount = (TextView) findViewById(R.id.tv_cust_discount);
        tv_total_amount_after_discount = (TextView) findViewById(R.id.tv_total_amount_after_discount);
        txt_handling_charges_minus = (TextView) findViewById(R.id.txt_handling_charges_minus);
        txt_handling_charges_plus = (TextView) findViewById(R.id.txt_handling_charges_plus);

        txt_handling_charges_qty = (EditText) findViewById(R.id.txt_handling_charges_qty);

        txt_discount = (EditText) findViewById(R.id.txt_discount);
        txt_discount_minus = (TextView) findViewById(R.id.txt_discount_minus);
        txt_discount_plus = (TextView) findViewById(R.id.txt_discount_plus);
        // The screen subtitle shows the name passed by the previous screen.
        txt_subtitle.setText(getIntent().getStringExtra("user_name"));
        tv_gst = (TextView) findViewById(R.id.tv_gst);

        // Apply listener for handling charges
        txt_handling_charges_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is skipped, so clearing it leaves the summary unchanged until a
                // value is typed; doSubTotal itself reads empty as 0.
                if (!editable.toString().isEmpty()) {
                    doSubTotal();
                }
            }
        });

        // Logic minus button(-)
        // Note : To decrease the Handling charge value
        txt_handling_charges_minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // orZero makes an empty field count as 0. The raw parse on the next line is
                // reached only when the text parsed above 0, so it is never empty there.
                if (Float.parseFloat(orZero(txt_handling_charges_qty.getText().toString())) > 0) {
                    // String.valueOf on a float writes a decimal form, so 5 becomes "4.0" after
                    // one press.
                    txt_handling_charges_qty.setText(String.valueOf(Float.parseFloat(txt_handling_charges_qty.getText().toString()) - 1F));
                    doSubTotal();
                }
            }
        });

        // Logic plus button(+)
        // Note : To increase the Handling charge value, up to 100
        txt_handling_charges_plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The limit is checked before adding 1, so a value of 99.5 can step to 100.5.
                // Typed values are not capped.
                if (Float.parseFloat(orZero(txt_handling_charges_qty.getText().toString())) < 100) {
                    txt_handling_charges_qty.setText(String.valueOf(Float.parseFloat(orZero(txt_handling_charges_qty.getText().toString())) + 1F));
                    doSubTotal();
                }
            }
        });

        // Apply listener for Discount
        // Note : Discount value applied in percentage(%)
        txt_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty()) {
                    doSubTotal();
                }
            }
        });

        // Logic minus button(-) for discount
        // Note : To decrease the Discount value
        txt_discount_minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same guards as the handling-charge minus button: an empty field counts as 0 and
                // is never parsed raw.
                if (Float.parseFloat(orZero(txt_discount.getText().toString())) > 0) {
                    txt_discount.setText(String.valueOf(Float.parseFloat(txt_discount.getText().toString()) - 1F));
                    doSubTotal();
                }
            }
        });

        // Logic plus button(+) for discount
        // Note : To increase the Discount value, up to 100
        txt_discount_plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Caps the button steps near 100%. A typed value above 100 is still used by
                // doSubTotal and would drive row prices negative.
                if (Float.parseFloat(orZero(txt_discount.getText().toString())) < 100) {
                    txt_discount.setText(String.valueOf(Float.parseFloat(orZero(txt_discount.getText().toString())) + 1F));
                    doSubTotal();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both ids are tested against the same view, so at most one branch runs per click.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.rr_footer) {
            // Collects only ticked rows and normalises each one's quantity into whole cases plus
            // leftover units. Example: 2 cases of 12 plus 15 units gives 39 units, stored as 3
            // cases and 3 units, with 39 as the order quantity.
            ArrayList<ProductModel> models = new ArrayList<>();
            for (ProductModel p : adapter.getAllModels()) {
                if (p.isSelected()) {
                    int units = p.getCases() * p.getUnit_per_cases() + p.getUnits();
                    // Divides by units per case, so every ticked product needs a non-zero case
                    // size here.
                    int cases = units / p.getUnit_per_cases();
                    int u = units % p.getUnit_per_cases();
                    p.setProd_no_of_qty_order(units);
                    p.setUnits(u);
                    p.setCases(cases);
                    models.add(p);
                }
            }
            // An order with no ticked row never leaves this screen.
            if (models.size() == 0) {
                Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), CustSupBookDeliveryActivity.class);
                intent.putExtra("itemslist", models);
                intent.putExtra("user_id", selected_user_id);
                intent.putExtra("user_type", selected_user_type);
                intent.putExtra("user_name", getIntent().getStringExtra("user_name"));
                // At most one type id is forwarded, the supplier one taking precedence when both
                // are present.
                if(getIntent().hasExtra("selected_sup_type_id")){
                    intent.putExtra("selected_sup_type_id",getIntent().getIntExtra("selected_sup_type_id",0));
                }
                else if(getIntent().hasExtra("selected_cust_type_id")){
                    intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id",0));
                }
                // Totals are sent as strings taken from the fields doSubTotal last filled, not
                // recomputed here.
                intent.putExtra("after_discount_total_price", String.valueOf(total_amount_after_discount));
                intent.putExtra("before_discount_total_price", String.valueOf(price));
                // Same formula as the total shown in txt_total_cost: price after discount, plus
                // GST, plus handling charge, with an empty handling field counting as 0.
                intent.putExtra("total_amount", String.valueOf((total_amount_after_discount + total_gst) + Double.parseDouble(orZero(txt_handling_charges_qty.getText().toString()))));
                intent.putExtra("cust_sup_discount_applicable_percentage", String.valueOf(cust_sup_discount_percentage));
                // Forwarded as raw text, so it may be an empty string or a decimal such as "5.0".
                intent.putExtra("discount_applicable_pecentage", (txt_discount.getText().toString()));
                intent.putExtra("handling_charge",txt_handling_charges_qty.getText().toString());
                intent.putExtra("user_discount_percentage",getIntent().getFloatExtra("user_discount_percentage",0));
                startActivity(intent);
                // Finishing keeps this screen off the back stack; returning goes through
                // onBackPressed's explicit intent.
                finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the screen returns to the foreground, even
        // though the layout contains editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    // This method is responsible to calculate all cost related to order booking
    // Note : All cost for example Total customer discount, Total GST, Total Price After Discount
    void doSubTotal() {
        // Recomputes all totals from scratch on every call, walking only ticked rows. Example:
        // price 200, customer discount 10%, manual discount 5%, GST 18, 2 cases of 12 plus 3 units
        // gives qty 27. The customer cut is 20, leaving 180; 5% of that is 9, leaving 171; GST per
        // unit is 30.78. Totals come to 5400 gross, 540 customer discount, 4617 after discount and
        // 831.06 GST, plus the handling charge.
        Double temp_discount_price=0.0;
        // The running totals are fields, so they must be zeroed before summing or each call would
        // add onto the last result.
        price = 0.0;
        total_gst = 0.0;
        total_amount_after_discount = 0.0;
        for (ProductModel productModel : adapter.getAllModels()) {
            if (productModel.isSelected()) {
                // Quantity in single units; this pass reads cases and units without normalising
                // them.
                int qty = productModel.getCases() * productModel.getUnit_per_cases() + productModel.getUnits();

                // Calculate the product unit cost
                Double product_total_cost = Double.valueOf(Float.valueOf(productModel.getProd_price()).toString());
                // The customer/supplier percentage applies to the list price, and its amount per
                // unit is added to the discount total below.
                Double cust_sup_discount_amount = Double.valueOf(Float.valueOf(productModel.getProd_price()).toString()) / 100 * cust_sup_discount_percentage;
                temp_discount_price=temp_discount_price+(cust_sup_discount_amount*qty);

                // The manual discount below is taken from this already reduced price, so the two
                // percentages compound rather than add.
                product_total_cost = product_total_cost - cust_sup_discount_amount;

                // The actual price of product
                Double price = Double.valueOf(Float.valueOf(productModel.getProd_price()).toString());

                // Calculate the discount applied on the product
                // Note : Discount value applied in percentage
                Double discount_amount = Double.valueOf(orZero(txt_discount.getText().toString()));
                Double paid_amount = (product_total_cost / 100.0) * discount_amount;


                // Calculate the product cost after discount
                Double price_affter_discount = (product_total_cost - paid_amount);


                // GST is a percentage of the price after both discounts, not of the list price.
                Double gst = Double.valueOf(Float.valueOf(productModel.getGst()).toString());

                // Total Price = Quantity * Market Price (M.R.P)
                // Update the Total Price
                this.price = this.price + (price * qty);

                // Total Cost After Discount = Quantity * Price After Discount
                // Update the Total Cost After Discount
                total_amount_after_discount = total_amount_after_discount + (price_affter_discount * qty);
                Double gst_amount = (price_affter_discount / 100.0) * gst;

                // Note : Total GST applied on Quantity
                total_gst = total_gst + (gst_amount * qty);
            }
        }
        // The local price shadows the field only inside the loop; here price refers to the field
        // again, the gross total.
        txt_sub_total.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), price));
        tv_cust_discount.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), temp_discount_price));
        tv_gst.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), total_gst));
        tv_total_amount_after_discount.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), total_amount_after_discount));
        // The handling charge is a flat amount added once to the grand total, not per unit or per
        // item.
        txt_total_cost.setText(MessageFormat.format("{0} {1}", getString(R.string.Rs), (total_amount_after_discount + total_gst) + (Double.parseDouble(orZero(txt_handling_charges_qty.getText().toString())))));

    }

    private static String orZero(String text) {
        // Lets empty fields parse as 0; any other non-numeric text still reaches the parse call
        // unchanged.
        return text.isEmpty() ? "0" : text;
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The ViewPump wrapper is applied only above API level 29; older versions use the plain
        // context.
        if (android.os.Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
        } else {
            super.attachBaseContext(context);
        }
    }


    @Override
    public void onBackPressed() {
        // Sends back only the ticked rows, with their current edits, and starts a new order screen
        // with them instead of popping the stack. No user or total extras are passed.
        ArrayList<ProductModel> models = new ArrayList<>();
        for (ProductModel p : adapter.getAllModels()) {
            if (p.isSelected()) {
                models.add(p);
            }
        }
        Intent intent = new Intent(this, CustSupBookOrderActivity.class);
        intent.putExtra("itemslist", models);
        startActivity(intent);
        finish();
    }

    /**
     * Caches a row's views. It also keeps the watchers last attached to each field, so a recycled
     * row can detach them before showing another product.
     */
    private class ViewHolder {
        CheckBox ck1;
        TextView txt_cases_minus;
        TextView txt_cases_plus;
        EditText txt_cases_qty;
        EditText txt_gst;
        TextView txt_gst_minus;
        TextView txt_gst_plus;
        TextView txt_name;
        EditText txt_price;
        TextView txt_units_minus;
        TextView txt_units_plus;
        EditText txt_units_qty;
        /**
         * Each watcher captures one ProductModel. If it stayed attached while the row is rebound,
         * setText for the new product would write that value into the old product.
         */
        TextWatcher price_watcher, gst_watcher, cases_watcher, units_watcher;

    }

    private class CustomAdapter extends BaseAdapter {
        /**
         * The same list object passed in by onCreate; getView and doSubTotal both change and read
         * these models.
         */
        ArrayList<ProductModel> models;
        private LayoutInflater mInflater;
        /**
         * Reassigned on each getView call, so it points at whichever row was bound last; listeners
         * use the captured model instead.
         */
        ViewHolder holder;

        List<ProductModel> getAllModels() {
            return models;
        }

        public CustomAdapter(Context mContext, ArrayList<ProductModel> al) {
            this.models = al;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public ProductModel getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row position is used as the id, because the models carry no id the adapter reads.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates and looks up views only for a new row; a recycled row reuses the holder
            // stored in its tag.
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
            // Each listener below captures this model, so a click changes the product now shown in
            // the row even when the view is recycled.
            final ProductModel model = getItem(position);
            holder.ck1.setChecked(model.isSelected());

            holder.txt_cases_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getCases() < 99999) {
                        model.setCases(model.getCases() + 1);
                        // Rebinding the rows calls setText on the quantity fields with their
                        // watchers detached, so doSubTotal runs only here.
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            holder.txt_cases_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cases cannot be stepped below 1 with the buttons, though typing 0 in the
                    // field is accepted.
                    if (model.getCases() > 1) {
                        model.setCases(model.getCases() - 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            holder.txt_units_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getUnits() < 99999) {
                        model.setUnits(model.getUnits() + 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            holder.txt_units_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Units likewise stop at 1 with the buttons, while a typed 0 is kept.
                    if (model.getUnits() > 1) {
                        model.setUnits(model.getUnits() - 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            holder.txt_gst_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GST steps stay between 1 and 100 inclusive; typed values bypass these
                    // limits.
                    if (model.getGst() < 100) {
                        model.setGst(model.getGst() + 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            holder.txt_gst_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model.getGst() > 1) {
                        model.setGst(model.getGst() - 1);
                        notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the model rather than reading the box's state, then rebinds so the
                    // box matches the model. A change in selection alters which rows doSubTotal
                    // counts.
                    model.setSelected(!model.isSelected());
                    notifyDataSetChanged();
                    doSubTotal();
                }
            });
            // The old watcher is removed before setText and the new one added after, so binding a
            // row neither changes a model nor triggers a recalculation.
            holder.txt_price.removeTextChangedListener(holder.price_watcher);
            holder.txt_price.setText(String.valueOf(model.getProd_price()));
            holder.price_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text that does not parse, such as a lone ".", leaves the model price
                    // unchanged and skips recalculation until the text becomes a valid number.
                    if (!s.toString().isEmpty()) {
                        try {
                            model.setProd_price(Float.parseFloat(s.toString()));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        doSubTotal();
                    }
                }
            };
            holder.txt_price.addTextChangedListener(holder.price_watcher);
            holder.txt_gst.removeTextChangedListener(holder.gst_watcher);
            // Shown as a float's text, e.g. "18.0", so the field shows a decimal even for whole
            // percentages.
            holder.txt_gst.setText(String.valueOf(model.getGst()));
            holder.gst_watcher = new TextWatcher() {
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
            };
            holder.txt_gst.addTextChangedListener(holder.gst_watcher);
            holder.txt_cases_qty.removeTextChangedListener(holder.cases_watcher);
            holder.txt_cases_qty.setText(String.valueOf(model.getCases()));
            holder.cases_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!s.toString().isEmpty()) {
                        // Writes the typed count straight into the model; cases and units are only
                        // normalised when the order is submitted.
                        model.setCases(Integer.parseInt(s.toString()));
                        doSubTotal();
                    }
                }
            };
            holder.txt_cases_qty.addTextChangedListener(holder.cases_watcher);
            holder.txt_units_qty.removeTextChangedListener(holder.units_watcher);
            holder.txt_units_qty.setText(String.valueOf(model.getUnits()));
            holder.units_watcher = new TextWatcher() {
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
            };
            holder.txt_units_qty.addTextChangedListener(holder.units_watcher);
            // Names longer than 33 characters are cut to their first 33 and end with an ellipsis.
            if (model.getProd_name().length() > 33) {
                holder.txt_name.setText(MessageFormat.format("{0}…", model.getProd_name().substring(0, 33)));
            } else
                holder.txt_name.setText(model.getProd_name());
            return convertView;
        }
    }
}
