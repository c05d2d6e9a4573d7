/*
 * Shows one stored order, looked up by the "order_id" intent extra, as a header, a block of totals
 * and a list of product rows. onCreate first calls init to bind views and get the database handle,
 * then fetches the order model. When the lookup finds an order it fills the text views and
 * attaches the inner adapter, which renders the model's product list. The cancel view goes back
 * through onBackPressed. On devices above SDK 29 the base context is wrapped by ViewPump.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderDetailModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

public class OrderDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    EditText ev_comment;
    ExpandableHeightListView listview;
    TextView txt_cancel;
    ScrollView scrollview;
    private customAdapter adapter;
    private DatabaseHandler db;
    private TextView txt_total_cost, txt_sub_total, txt_handling_charge, tv_servicetax;
    private TextView tv_title, txt_date, txt_order_name, txt_orderby;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        init();
        // A missing "order_id" extra gives 0, which is still passed to the lookup.
        int od_id =  getIntent().getIntExtra("order_id",0);
        OrderDetailModel orderMain = db.getOrderDetails(od_id);

        // With no order found, no text is set and no adapter or empty view is attached; only the
        // cancel listener below is wired.
        if (orderMain != null) {
            tv_title.setText("Order#" + orderMain.getOrder_id());
            txt_date.setText(Utils.getConvertDateAMPM(orderMain.getOrder_add_date()));
            txt_order_name.setText(orderMain.getOrder_cust_name());
            txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order Placed by</font></u> " + orderMain.getOrder_fname()));
            // ".00" is appended to whatever string the amount produces. Subtotal and total show
            // the same figure, and handling charge and service tax are fixed zero strings.
            txt_sub_total.setText(getResources().getString(R.string.Rs) + " " + orderMain.getOrd_total_amount() + ".00");
            txt_total_cost.setText(getResources().getString(R.string.Rs) + " " + orderMain.getOrd_total_amount() + ".00");
            txt_handling_charge.setText(getResources().getString(R.string.Rs) + " " + "00.00");
            tv_servicetax.setText(getResources().getString(R.string.Rs) + " " + "00.00");
            adapter = new customAdapter(getApplicationContext(), orderMain.getProductModels());
            listview.setAdapter(adapter);
            // Expanding makes the list measure every row, so it takes its full height inside the
            // ScrollView.
            listview.setExpanded(true);
            // The ll_empty view is shown instead of the list when the product list has no items.
            listview.setEmptyView(findViewById(R.id.ll_empty));
        }
        txt_cancel.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout.
     */
    void init() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        ev_comment = (EditText) findViewById(R.id.ev_comment);
        listview = (ExpandableHeightListView) findViewById(R.id.listview);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_sub_total = (TextView) findViewById(R.id.txt_sub_total);
        txt_total_cost = (TextView) findViewById(R.id.txt_total_cost);
        txt_handling_charge = (TextView) findViewById(R.id.txt_handling_charge);
        tv_servicetax = (TextView) findViewById(R.id.tv_servicetax);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_order_name = (TextView) findViewById(R.id.txt_order_name);
        txt_orderby = (TextView) findViewById(R.id.txt_orderby);
        // Keeping the list unfocusable stops it from taking focus and pulling the scroll position
        // down to itself.
        listview.setFocusable(false);
        // Posting delays the scroll until after onCreate returns and the list has been laid out,
        // so the screen opens at the top.
        scrollview.post(new Runnable() {
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        ev_comment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // A raw plain-text input type lets the keyboard offer the Done action requested above
        // instead of a newline key.
        ev_comment.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The ViewPump wrapper is applied only above SDK 29. At 29 and below the activity uses the
        // base context unchanged.
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    private class ViewHolder {
        TextView tv_qty, txt_prod_desc, txt_prod_name, txt_rupees;
        Button btn_supplied, btn_details;
    }

    /**
     * Binds each product detail to a rowview_supplied_details row. The item id is simply the
     * position.
     */
    private class customAdapter extends BaseAdapter {
        List<OrderDetailModel.OrderProductDetail> models;
        /**
         * A single holder field is reassigned on every getView call rather than kept per row.
         */
        ViewHolder holder;
        private LayoutInflater mInflater;

        public customAdapter(Context context, List<OrderDetailModel.OrderProductDetail> mainModel) {
            super();
            this.models = mainModel;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public OrderDetailModel.OrderProductDetail getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // New rows are inflated once and their views cached in the tag. Recycled rows reuse
            // the cached holder, so every field must be set again below.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.rowview_supplied_details, parent, false);
                holder.txt_prod_name = (TextView) convertView.findViewById(R.id.txt_prod_name);
                holder.txt_prod_desc = (TextView) convertView.findViewById(R.id.txt_prod_desc);
                holder.tv_qty = (TextView) convertView.findViewById(R.id.tv_qty);
                holder.txt_rupees = (TextView) convertView.findViewById(R.id.txt_rupees);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OrderDetailModel.OrderProductDetail model = getItem(position);
            // The description is a fixed label, and the button fields in the holder are not bound.
            holder.txt_prod_desc.setText("Package Content:");
            holder.txt_prod_name.setText(model.getProd_name());
            holder.tv_qty.setText("Qty " + model.getQty() + "");
            holder.txt_rupees.setText(getResources().getString(R.string.Rs) + " " + model.getProd_price());
            return convertView;

        }
    }

}
