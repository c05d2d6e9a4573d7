/*
 * Shows the products of one placed free sample and a cost summary in which every amount reads
 * zero. onCreate fills the header from Intent extras, then picks a loader: a serialized product
 * list under "product_detail2" if present, otherwise a JSON string under "product_detail". Each
 * loader builds OrderDetailModel.OrderProductDetail items on a background thread, then hands them
 * to the UI thread, which creates CustomAdapter and attaches it to the list. The adapter's getView
 * calls doSubTotal for each rendered row. doSubTotal reads the list back through the adapter
 * field, so that field must be assigned before the list is first drawn.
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
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.OrderHistoryInfo;
import com.fenratec.salestrendz.model.VisitFreeSampleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeSamplePlacedDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView textMain, textSubTitle, textRightTitle;


    private LinearLayout activitymain;
    private TextView txtsuppliedhistorytotalcostvalue, txtsuppliedhistorytotalcost, txtsuppliedhistoryhandlingchargesvalue, txtsuppliedhistoryhandlingcharges, txtsuppliedhistoryservicetaxvalue, txtsuppliedhistoryservicetax, txtsuppliedhistorysubtotalvalue, txtsuppliedhistorysubtotal;
    private ExpandableHeightListView listviewordersuppliedhistory;
    private CustomAdapter adapter;
    private RoundedImageView imgsuppliedhistory;
    private TextView txtsuppliedhistorydate, txtsuppliedhistorybyname;
    private ImageButton btnBack;

    int free_sample_id;
    List<OrderHistoryInfo.OrderProducts> orderProductses;
    private SharedPreferences mPRefs;
    String user_id,comp_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_sample_placed_detail);
        DatabaseHandler.getInstance(getApplicationContext());

        // Every view field used below is assigned here, so this call has to come before any
        // setText or listener call.
        findId();

        textRightTitle.setVisibility(View.GONE);
        textMain.setText("Placed");

        btnBack.setOnClickListener(this);

        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // Defaults to 0 when the extra is absent, giving a subtitle of "Free Sample # 0".
        free_sample_id=getIntent().getIntExtra("free_sample_id",0);
        textSubTitle.setText("Free Sample # "+free_sample_id);
        // The label part is HTML markup passed to Utils.fromHtml; a missing "user_fname" extra is
        // joined by Java string concatenation as the text "null".
        txtsuppliedhistorybyname.setText(Utils.fromHtml("<u><font color=#84837a>Order Placed by</font></u> "+getIntent().getStringExtra("user_fname")));
        txtsuppliedhistorydate.setText(Utils.getDate(getIntent().getStringExtra("add_dt")));

        // The serialized form wins when both extras exist. The cast is unchecked, so a list of
        // another element type fails only when an element is read inside the loader.
        if (getIntent().getSerializableExtra("product_detail2")!=null) {
            get_product_detail_ListData((List<VisitFreeSampleModel.products>) getIntent().getSerializableExtra("product_detail2"));
        }else{
            get_product_detail_list(getIntent().getStringExtra("product_detail"));
        }
    }

    /**
     * Converts string-typed products by parsing the id and quantity with Integer.parseInt and the
     * price with Float.parseFloat. For example "12", "25.5", "3" become id 12, price 25.5, qty 3.
     * A non-numeric value throws NumberFormatException, which neither catch below handles, so it
     * propagates out of run().
     */
    void get_product_detail_ListData( final List<VisitFreeSampleModel.products> string_product_detail){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<OrderDetailModel.OrderProductDetail> listOfOrderProduct = new ArrayList<>();
                try {
                    int length =  string_product_detail == null ? string_product_detail.size() : string_product_detail.size();
                    OrderDetailModel.OrderProductDetail product;
                    List<OrderDetailModel.OrderProductDetail> orderProducts = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        product = new OrderDetailModel.OrderProductDetail();
                        product.setProd_id(Integer.parseInt(string_product_detail.get(i).getProd_id()));
                        product.setProd_name(string_product_detail.get(i).getProd_name());
                        product.setProd_image(string_product_detail.get(i).getProd_image());
                        product.setProd_price(Float.parseFloat(string_product_detail.get(i).getProd_price()));
                        // The quantity comes from the unit-of-measure quantity field of the source
                        // model.
                        product.setQty(Integer.parseInt(string_product_detail.get(i).getUom_qty()));

                        orderProducts.add(product);
                    }

                    // Views may only be changed on the UI thread, so the finished list is posted
                    // there instead of being set from the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A new adapter is built for every load, and it holds the very list
                            // that doSubTotal later reads through getAllModels.
                            adapter = new CustomAdapter(getApplicationContext(), orderProducts);
                            listviewordersuppliedhistory.setAdapter(adapter);
                            // Lets the ExpandableHeightListView measure all its rows instead of
                            // scrolling inside a fixed height.
                            listviewordersuppliedhistory.setExpanded(true);
                            listviewordersuppliedhistory.setEmptyView(FreeSamplePlacedDetailActivity.this.findViewById(R.id.ll_empty));
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (IndexOutOfBoundsException ignored) {
                    ignored.printStackTrace();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * Parses a JSON array of product objects, either flat or wrapped one level deep. For
     * [[{…},{…}]] the inner array at index 0 gives length 2. For [{…}] optJSONArray(0) returns
     * null because element 0 is an object, so the outer array's length is used. In the wrapped
     * form only the first inner array is read.
     */
    void get_product_detail_list(final String string_product_detail){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<OrderDetailModel.OrderProductDetail> listOfOrderProduct = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(string_product_detail);
                    // the product list may be wrapped in an extra outer array
                    JSONArray jsonObject1=jsonArray.optJSONArray(0);
                    int length = jsonObject1 != null ? jsonObject1.length() : jsonArray.length();
                    JSONObject jsonObject = null;
                    OrderDetailModel.OrderProductDetail product;
                    List<OrderDetailModel.OrderProductDetail> orderProducts = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        if (jsonObject1 != null) {
                            jsonObject = jsonObject1.getJSONObject(i);
                        } else {
                            jsonObject = jsonArray.getJSONObject(i);
                        }
                        product = new OrderDetailModel.OrderProductDetail();
                        product.setProd_id(jsonObject.getInt("prod_id"));
                        product.setProd_name(jsonObject.getString("prod_name"));
                        product.setProd_image(jsonObject.getString("prod_image"));
                        // getInt coerces a decimal price to an int, so 12.5 is stored as 12.
                        product.setProd_price(jsonObject.getInt("prod_price"));
                        // A missing key throws JSONException at that entry, and the whole list is
                        // dropped in the catch below.
                        product.setQty(jsonObject.getInt("qty"));

                        orderProducts.add(product);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new CustomAdapter(getApplicationContext(), orderProducts);
                            listviewordersuppliedhistory.setAdapter(adapter);
                            listviewordersuppliedhistory.setExpanded(true);
                            listviewordersuppliedhistory.setEmptyView(FreeSamplePlacedDetailActivity.this.findViewById(R.id.ll_empty));
                            adapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * Looks up every view of activity_free_sample_placed_detail once; the cast types must match
     * the layout or a ClassCastException is thrown here.
     */
    private void findId() {
        activitymain = (LinearLayout)findViewById(R.id.activity_main);
        txtsuppliedhistorytotalcostvalue = (TextView)findViewById(R.id.txt_supplied_history_total_cost_value);
        txtsuppliedhistorytotalcost = (TextView)findViewById(R.id.txt_supplied_history_total_cost);
        txtsuppliedhistoryhandlingchargesvalue = (TextView)findViewById(R.id.txt_supplied_history_handling_charges_value);
        txtsuppliedhistoryhandlingcharges = (TextView)findViewById(R.id.txt_supplied_history_handling_charges);
        txtsuppliedhistoryservicetaxvalue = (TextView)findViewById(R.id.txt_supplied_history_service_tax_value);
        txtsuppliedhistoryservicetax = (TextView)findViewById(R.id.txt_supplied_history_service_tax);
        txtsuppliedhistorysubtotalvalue = (TextView)findViewById(R.id.txt_supplied_history_sub_total_value);
        txtsuppliedhistorysubtotal = (TextView)findViewById(R.id.txt_supplied_history_sub_total);
        listviewordersuppliedhistory = (ExpandableHeightListView) findViewById(R.id.listview_order_supplied_history);
        imgsuppliedhistory = (RoundedImageView)findViewById(R.id.img_supplied_history);
        txtsuppliedhistorydate = (TextView)findViewById(R.id.txt_supplied_history_date);
        txtsuppliedhistorybyname = (TextView)findViewById(R.id.txt_supplied_history_byname);


        textMain = (TextView) findViewById(R.id.tv_title);
        textSubTitle = (TextView) findViewById(R.id.tv_subtitle);
        textRightTitle = (TextView) findViewById(R.id.txt_right_title);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        // ll_empty is shown while the list has no adapter or an adapter with zero items.
        listviewordersuppliedhistory.setEmptyView(findViewById(R.id.ll_empty));

    }



    @Override
    public void onClick(View v) {
        // Only btn_back is given this listener in onCreate, so its id is the only case handled.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Binds each product to a row_order_supplied_history row and reuses inflated rows through a
     * ViewHolder kept in the view tag.
     */
    private class CustomAdapter extends BaseAdapter {
        private List<OrderDetailModel.OrderProductDetail> orderProduct = new ArrayList<>();
        private Context mContext;

        List<OrderDetailModel.OrderProductDetail> getAllModels() {
            return orderProduct;
        }

        public CustomAdapter(Context context, List<OrderDetailModel.OrderProductDetail> orderProduct) {
            this.orderProduct = orderProduct;
            mContext = context;
        }

        @Override
        public int getCount() {
            return this.orderProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return this.orderProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Equals the position unless an earlier element compares equal, in which case indexOf
            // returns that earlier index.
            return orderProduct.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // With a null parent the row root's layout parameters are not applied; the
                // ListView supplies default ones when it adds the row.
                convertView = mInflater.inflate(R.layout.row_order_supplied_history, null);
                viewHolder = new ViewHolder();
                viewHolder.txt_prod_name = (TextView) convertView.findViewById(R.id.txt_product_name);
                viewHolder.txt_prod_desc = (TextView) convertView.findViewById(R.id.txt_product_desc);
                viewHolder.tv_qty = (TextView) convertView.findViewById(R.id.txt_product_qty);
                viewHolder.txt_rupees = (TextView) convertView.findViewById(R.id.txt_product_rupees);
                viewHolder.txt_pending = (TextView) convertView.findViewById(R.id.txt_pending);
                viewHolder.txt_supplied = (TextView)convertView.findViewById(R.id.txt_supplied);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            OrderDetailModel.OrderProductDetail product = (OrderDetailModel.OrderProductDetail) getItem(position);
            viewHolder.txt_prod_name.setText(product.getProd_name());
            // The price column is fixed at zero regardless of the product's stored price.
            viewHolder.txt_rupees.setText(getResources().getString(R.string.Rs) + "0.00");
            viewHolder.txt_pending.setVisibility(View.GONE);
            viewHolder.tv_qty.setText("Qty " + product.getQty());

            // Re-runs the zero totals each time a row is drawn; it relies on the adapter field,
            // which the loaders set before calling setAdapter.
            doSubTotal();

            return convertView;
        }
    }

    // free samples carry no cost, so every total is shown as zero
    void doSubTotal() {

        double subTotal = 0;
        double shippingTotal = 0;
        double taxTotal = 0;
        double total = 0;
        // Reads through the adapter field, so calling this before a loader has created the adapter
        // throws NullPointerException.
        List<OrderDetailModel.OrderProductDetail> orderProducts = adapter.getAllModels();
        for (OrderDetailModel.OrderProductDetail model : orderProducts) {
        }
        subTotal = 0.00;
        shippingTotal = 0.00;
        taxTotal = 0.00;
        // Locale.US keeps a dot as the decimal separator on every device, giving the Rs string, a
        // space, then "0.00".
        txtsuppliedhistorysubtotalvalue.setText(getString(R.string.Rs) + " " + String.format(Locale.US, "%.2f", subTotal));
        txtsuppliedhistoryhandlingchargesvalue.setText(getString(R.string.Rs) + " " + String.format(Locale.US, "%.2f", shippingTotal));
        txtsuppliedhistoryservicetaxvalue.setText(getString(R.string.Rs) + " " + String.format(Locale.US, "%.2f", taxTotal));
        // Only the tax is added to the zero base, so the total shown also stays 0.00.
        total = 0.00 + taxTotal;
        txtsuppliedhistorytotalcostvalue.setText(getString(R.string.Rs) + " " + String.format(Locale.US, "%.2f", total));
    }

    /**
     * Caches a row's child views so that reused rows skip findViewById.
     */
    private class ViewHolder {
        Button btn_details;
        Button btn_supplied;
        TextView tv_qty, txt_prod_name, txt_prod_desc, txt_rupees, txt_pending, txt_supplied;
    }
}
