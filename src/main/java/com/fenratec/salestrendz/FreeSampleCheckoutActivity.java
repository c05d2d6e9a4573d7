/*
 * Shows the free-sample products passed in the launching intent as a checklist, where the user
 * ticks items and changes quantities while a running total is kept. Row buttons change the shared
 * ProductModel objects directly, then refresh the list and call doSubTotal, so the rows, the
 * totals and the later hand-off all read the same models. Tapping the footer forwards only the
 * selected models, with user id, type, name and a type id, to the delivery-details screen. Back
 * sends the selected models to NewFreeSampleActivity instead, and each navigation finishes this
 * activity.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.ProductModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreeSampleCheckoutActivity extends AppCompatActivity implements View.OnClickListener {
    ExpandableHeightListView listview;
    private ImageButton btn_back;
    private RelativeLayout rr_footer;
    private TextView txt_sub_total;
    private CustomAdapter adapter;
    private SharedPreferences mPRefs;
    private TextView txt_subtitle,txt_total_cost;
    private String selected_user_id;
    private String selected_user_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_sample_checkout);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
        // The adapter keeps this same list reference, so quantity and selection edits made in rows
        // change these objects.
        ArrayList<ProductModel> arrayList = (ArrayList<ProductModel>) getIntent().getSerializableExtra("itemslist");
        selected_user_id = getIntent().getStringExtra("user_id");
        selected_user_type = getIntent().getStringExtra("user_type");
        // The adapter must exist before doSubTotal, which reads adapter.getAllModels() and would
        // hit a null adapter if called earlier.
        adapter = new CustomAdapter(getApplicationContext(), arrayList);
        listview.setAdapter(adapter);
        doSubTotal();
        listview.setExpanded(true);
        // The ll_empty view replaces the list whenever the adapter reports zero rows.
        listview.setEmptyView(findViewById(R.id.ll_empty));
        btn_back.setOnClickListener(this);
        rr_footer.setOnClickListener(this);
    }

    void init() {
        listview = (ExpandableHeightListView) findViewById(R.id.listview);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        rr_footer = (RelativeLayout) findViewById(R.id.rr_footer);
        txt_sub_total = (TextView) findViewById(R.id.txt_sub_total);
        txt_total_cost = (TextView) findViewById(R.id.txt_total_cost);
        txt_subtitle = (TextView) findViewById(R.id.txt_subtitle);
        txt_subtitle.setText(getIntent().getStringExtra("user_name"));
    }

    @Override
    public void onClick(View view) {
        // Back delegates to onBackPressed, which builds its own navigation intent rather than
        // simply popping the screen.
        if (view.getId() == R.id.btn_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.rr_footer) {
            // Only ticked models go forward; with three models and just the second ticked, the
            // list holds one entry.
            ArrayList<ProductModel> arrayList = new ArrayList<>();
            for (ProductModel p : adapter.getAllModels()) {
                if (p.isSelected()) {
                    arrayList.add(p);
                }
            }
            if (arrayList.size() == 0) {
                Toast.makeText(this, "Please Select item!", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getApplicationContext(), FreeSampleDeliveryDetailsActivity.class);
                intent.putExtra("itemslist", arrayList);
                intent.putExtra("user_id",selected_user_id);
                intent.putExtra("user_type",selected_user_type);
                intent.putExtra("user_name",getIntent().getStringExtra("user_name"));
                // The comparison ignores case, so "Customer" matches; any other type is treated as
                // a supplier and forwards selected_sup_type_id, defaulting to 0 when that extra is
                // absent.
                if(selected_user_type.toLowerCase().equalsIgnoreCase("customer")){
                    intent.putExtra("selected_cust_type_id",getIntent().getIntExtra("selected_cust_type_id",0));
                }else{
                    intent.putExtra("selected_sup_type_id",getIntent().getIntExtra("selected_sup_type_id",0));
                }
                startActivity(intent);
                // Finishing after the start removes this screen from the back stack.
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the soft keyboard stays hidden when returning to the
        // screen.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Adds price times quantity for selected models only; with two ticked rows at price 25 qty 4
     * and price 10 qty 3, the total is 130, shown in both labels with ".00" appended.
     */
    void doSubTotal() {
        int subtotal = 0;
        for (ProductModel p : adapter.getAllModels()) {
            if (p.isSelected()) {
                subtotal += p.getProd_free_sample_price() * p.getProd_no_of_qty();
            }
        }
        txt_sub_total.setText(Utils.getFormattedCurrencyString(mPRefs,subtotal)+".00");
        txt_total_cost.setText(Utils.getFormattedCurrencyString(mPRefs,subtotal)+".00");
    }

    /**
     * Holds the intent's list by reference, and getAllModels returns that same list, so the
     * activity's totals and hand-offs see every row edit.
     */
    private class CustomAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * One holder field is reused across all getView calls; the click listeners capture the
         * row's model, not this field.
         */
        ViewHolder holder;
        ArrayList<ProductModel> models;
        List<ProductModel> getAllModels() {
            return models;
        }
        public CustomAdapter(Context context, ArrayList<ProductModel> arrayList) {
            models = arrayList;
            mInflater = LayoutInflater.from(context);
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated and its views cached in a ViewHolder tag only when no
            // recycled view is supplied.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.rowview_book_order_checkout, parent, false);

                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
                holder.txt_min_qty = (TextView) convertView.findViewById(R.id.txt_min_qty);
                holder.ib_add = (ImageButton) convertView.findViewById(R.id.ib_add);
                holder.ck1 = (CheckBox) convertView.findViewById(R.id.checkBox1);
                holder.ib_minus = (ImageButton) convertView.findViewById(R.id.ib_minus);
                holder.txt_level = (TextView) convertView.findViewById(R.id.txt_level);
                holder.txt_pack_content = (TextView) convertView.findViewById(R.id.txt_pack_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set again on every bind, so a recycled row always acts on the model
            // for its current position.
            final ProductModel model = getItem(position);
            final int qty = model.getProd_no_of_qty();
            final boolean isChecked = model.isSelected();
            holder.ck1.setChecked(isChecked);
            holder.txt_level.setText(String.valueOf(qty));
            holder.ib_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increasing has no upper bound; notifyDataSetChanged redraws txt_level with
                    // the new quantity, then the totals are recomputed.
                    model.setProd_no_of_qty(model.getProd_no_of_qty() + 1);
                    adapter.notifyDataSetChanged();
                    doSubTotal();
                }
            });

            holder.ib_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decreasing stops at the minimum, which is stored as a string and must parse
                    // as an integer; with minimum "5", a quantity of 6 drops to 5 and later taps
                    // do nothing.
                    if (model.getProd_no_of_qty() > Integer.parseInt(model.getProd_free_sample_min_qty())) {
                        model.setProd_no_of_qty(model.getProd_no_of_qty() - 1);
                        adapter.notifyDataSetChanged();
                        doSubTotal();
                    }
                }
            });

            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click listener is used rather than a change listener, so the setChecked
                    // call during binding does not flip the selection.
                    model.setSelected(!model.isSelected());
                    adapter.notifyDataSetChanged();
                    doSubTotal();
                }
            });

            holder.txt_level.setText(String.valueOf(model.getProd_no_of_qty()));
            holder.txt_min_qty.setText("Min qty. " + model.getProd_free_sample_min_qty());
            holder.txt_pack_content.setText(MessageFormat.format("Pkg content: {0} {1}",model.getUom_qty(),model.getUom_name()));
            holder.txt_price.setText(Utils.getFormattedCurrencyString(mPRefs,model.getProd_free_sample_price()));

            // Names longer than 33 characters are cut to their first 33 and given an ellipsis; a
            // 40-character name shows 33 characters plus "…".
            if (model.getProd_name().length() > 33) {
                holder.txt_name.setText(model.getProd_name().substring(0,33)+"\u2026");
            } else {
                holder.txt_name.setText(model.getProd_name());
            }
            return convertView;
        }
    }

    /**
     * Caches the row's views so a recycled row skips repeated findViewById lookups.
     */
    private class ViewHolder {
        TextView txt_name, txt_price, txt_min_qty, txt_level, txt_pack_content;
        ImageButton ib_add, ib_minus;
        CheckBox ck1;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump only above Android Q; older versions get the base
        // context unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }
    @Override
    public void onBackPressed() {
        // Passes the selected models back together with a map whose user_type is normalised to
        // "customer" or "supplier".
        ArrayList<ProductModel> arrayList = new ArrayList<>();
        for (ProductModel p : adapter.getAllModels()) {
            if (p.isSelected()) {
                arrayList.add(p);
            }
        }
        HashMap<String,String> map=new HashMap<>();
        Intent intent = new Intent(FreeSampleCheckoutActivity.this, NewFreeSampleActivity.class);
        // String.valueOf turns a missing user_id extra into the text "null" rather than a null
        // value.
        map.put("user_id",String.valueOf(getIntent().getStringExtra("user_id")));
        map.put("user_name",getIntent().getStringExtra("user_name"));
        if(selected_user_type.toLowerCase().equalsIgnoreCase("customer")){
            map.put("user_type","customer");
                intent.putExtra("selected_cust_type_id",getIntent().getIntExtra("selected_cust_type_id",0));
            }else{
            map.put("user_type","supplier");
            intent.putExtra("selected_sup_type_id",getIntent().getIntExtra("selected_sup_type_id",0));
        }
        intent.putExtra("map",map);
        intent.putExtra("itemslist", arrayList);
        startActivity(intent);
        finish();
    }

}
