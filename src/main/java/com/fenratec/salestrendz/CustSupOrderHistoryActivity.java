/*
 * Shows the history of one order as a list of status events, with an action menu for the order as
 * a whole. On every resume it reads the order's details from the launching Intent and fetches the
 * order's edit form from the server on a worker thread. It parses the products and order_history
 * arrays and builds one row model for each recognised history status, with quantities and values
 * summed from the product list. It sorts the models and hands them to the inner adapter on the UI
 * thread. Fields such as product_list, current_status and total_amount are written by that load
 * and read later by the row click handlers and the bottom-sheet menu, which pass them as extras to
 * follow-up activities.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Custom.CustomComparatorOrder;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.OrderHistoryInfo;
import com.fenratec.salestrendz.model.ProductModel;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button, the jump-to-last image and the more button, and
 * onClick tells them apart by view id.
 */
public class CustSupOrderHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * mdf_dt is overwritten by each entry of the server result, so it ends with the last entry's
     * value. add_date comes from the Intent and is passed on to the detail and cancel screens.
     */
    String mdf_dt,add_date;
    String comp_id,user_fname ;
    /**
     * product_list and string_order_history hold JSON array text copied from the last server
     * result entry. They stay null until a load returns at least one entry, and the parsing code
     * treats null as an empty array.
     */
    String user_id,string_order_history,order_mdf_by,current_status,product_list;

    ImageView iv_last;
    private TextView tvtitle,txt_date,txt_order_status;
    /**
     * Parsed from the server's total_price and sent only as the total_amount extra when a
     * cancelled or pre-closed row is tapped.
     */
    Double total_amount;
    /**
     * Both come from Intent extras and default to 0 when the extra is missing. order_id is also
     * part of the request URL.
     */
    int  order_id,total_qty;
    String order_fname,assign_sup_name,order_cust_sup_name;
    private SharedPreferences mPRefs;
    /**
     * Replaced with the freshly built list on the UI thread after each successful load. The
     * jump-to-last button uses its size.
     */
    List<Object> models = new ArrayList<>();
    private ListView listviewordersupplieddetail;

    /**
     * Hosts the action sheet that popupOrderAction inflates, and is dismissed from the sheet's
     * item handlers.
     */
    private BottomSheetLayout bottomsheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_sup_order_history);
        // Must be assigned before init and onResume, because the worker thread in updateOrders
        // reads COMPANY_ID, USER_ID and TOKEN from this field when it builds the request.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        init();
    }

    /**
     * Looks up the header views and list, and registers this activity as the click listener for
     * the three header controls.
     */
    void init(){

        bottomsheet= (BottomSheetLayout)findViewById(R.id.bottomsheet);

        listviewordersupplieddetail=(ListView)findViewById(R.id.listview_order_supplied_detail);

        ImageButton iv_more= (ImageButton) findViewById(R.id.iv_more);
        tvtitle=(TextView)findViewById(R.id.tv_title);
        txt_order_status=(TextView)findViewById(R.id.txt_order_status);
        txt_date=(TextView)findViewById(R.id.txt_date);
        iv_last=(ImageView)findViewById(R.id.iv_last);
        iv_last.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);;
        iv_more.setOnClickListener(this);;

        // Reads the user id, company id and first name from the default shared preferences, with
        // an empty string when a key is absent.
        SharedPreferences mPRefs =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        user_fname = mPRefs.getString("USER_FNAME", "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard hidden each time the screen comes to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Because setData runs on every resume, returning from any activity launched here
        // refetches the order and rebuilds the list, so a status change made elsewhere shows up.
        setData();
    }

    /**
     * Copies the order's extras into fields, fills the header and starts the network load. Missing
     * string extras become null and missing int extras become 0.
     */
    void setData(){
        order_id = getIntent().getIntExtra("order_id",0);
        total_qty =getIntent().getIntExtra("total_qty",0);
        add_date = getIntent().getStringExtra("add_date");
        current_status = getIntent().getStringExtra("current_status");
        order_fname = getIntent().getStringExtra("order_fname");
        assign_sup_name =getIntent().getStringExtra("assign_sup_name");
        order_cust_sup_name =getIntent().getStringExtra("order_cust_sup_name");
        // String.valueOf keeps MessageFormat from applying locale number grouping. Passed as an
        // int, order 12345 would show as "12,345" instead of "12345".
        tvtitle.setText(MessageFormat.format("Order # {0}",String.valueOf(order_id)));
        txt_date.setText(Utils.getDate(add_date));
        updateOrders(order_id);
    }

     /**
      * Shows a progress dialog and then runs the GET request on a new thread, since Android does
      * not allow network calls on the main thread. The success, success-false, JSON-error and
      * null-response outcomes each dismiss the dialog through the UI thread.
      */
     void updateOrders(final int order_id) {
        Utils.showProgressDialog(this, "");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The company id, user id and order id go into the query string. The stored token
                // is passed separately as the second argument to WebAccess.executeGetRequest. A
                // null response counts as a failed load.
                String response = WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" +order_id ,mPRefs.getString("TOKEN",""));
                if (response != null) {
                    // The list is built here on the worker thread and published to the field only
                    // inside runOnUiThread. The adapter therefore never sees a list that is still
                    // being filled.
                    final List<Object> models = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean is_success = jsonObject.getBoolean("success");
                        if (is_success) {
                            JSONObject responce = jsonObject.getJSONObject("response");
                            JSONArray result = responce.getJSONArray("result");
                            Log.d("timer", "Response:" + result.toString());
                            // Each result entry overwrites the same fields, so the last entry
                            // wins. The products and order_history arrays are kept as text and
                            // parsed again below.
                            for(int i=0;i<result.length();i++)
                            {
                                JSONObject jsonObjectResult=result.getJSONObject(i);
                                product_list =jsonObjectResult.getJSONArray("products").toString();
                                string_order_history =jsonObjectResult.getJSONArray("order_history").toString();
                                mdf_dt=jsonObjectResult.getString("mdf_dt");
                                order_mdf_by=jsonObjectResult.getString("mdf_by_name");
                                // The server's status name replaces the one from the Intent. The
                                // header shows it after the load, and popupOrderAction uses it to
                                // choose the menu options.
                                current_status =jsonObjectResult.getString("status_name");
                                total_amount =Double.valueOf(jsonObjectResult.optString("total_price"));

                            }
                            // A null history becomes "[]", so the loop below does nothing instead
                            // of failing to parse.
                            JSONArray result_order_history=new JSONArray(string_order_history == null ? "[]" : string_order_history);
                            // total_order_qty sums pending_qty, and order_qty_price counts the
                            // products with any supplied quantity. For example, take product A
                            // with qty 5, supplied 2, pending 3, price 10, and product B with qty
                            // 4, supplied 0, pending 4, price 2.5. That gives total_supplied_qty
                            // 2, order_qty_total_price 60, total_suppliedprice 20, total_order_qty
                            // 7, total_pendingprice 40 and order_qty_price 1.
                            int total_order_qty=0;
                            Double total_pendingprice = 0.0;
                            Double total_suppliedprice = 0.0;
                            int order_qty_price =0;
                            JSONArray result_product_list=new JSONArray(product_list == null ? "[]" : product_list);
                            int total_supplied_qty=0;
                            Double order_qty_total_price = 0.0;
                            for(int i=0;i<result_product_list.length();i++)
                            {
                                JSONObject jsonObjectResult=result_product_list.getJSONObject(i);
                                total_supplied_qty=total_supplied_qty+jsonObjectResult.getInt("supplied_qty");
                                // prod_price arrives as a string and is parsed to a Double. Each
                                // quantity read as an int is multiplied by it to build the value
                                // totals.
                                Double prod_price=Double.valueOf(jsonObjectResult.getString("prod_price"));
                                order_qty_total_price=order_qty_total_price+ jsonObjectResult.getInt("qty") *prod_price ;
                                total_suppliedprice=total_suppliedprice+ jsonObjectResult.getInt("supplied_qty") *prod_price ;
                                total_order_qty=total_order_qty+jsonObjectResult.getInt("pending_qty");
                                total_pendingprice=total_pendingprice+ jsonObjectResult.getInt("pending_qty") *prod_price ;
                                if(jsonObjectResult.getInt("supplied_qty") > 0){
                                    order_qty_price++;
                                }
                            }
                            // Each history entry's status_name is compared case-insensitively with
                            // five labels. Because the labels differ, at most one branch matches,
                            // and entries matching none are skipped. Each model gets the canonical
                            // label spelling whatever casing the server sent.
                            for(int i=0;i<result_order_history.length();i++)
                            {
                                JSONObject jsonObject1=result_order_history.getJSONObject(i);

                                // Pre-closed rows use the order-wide totals. With the example
                                // above they get 1 product with supply, 7 pending, a supplied
                                // value of 20 and a pending value of 40.
                                if(jsonObject1.getString("status_name").toLowerCase().contentEquals("Pre-Closed".toLowerCase())) {
                                    OrderHistoryInfo.PreClosedModel preClosedModel=new OrderHistoryInfo.PreClosedModel();
                                    preClosedModel.setMdf_by_name(jsonObject1.optString("mdf_by_name"));
                                    preClosedModel.setMdf_dt(jsonObject1.optString("mdf_dt"));
                                    preClosedModel.setMark_supplied_qty(order_qty_price);
                                    preClosedModel.setPending_qty(total_order_qty);
                                    preClosedModel.setProd_supplied_price_new(total_suppliedprice);
                                    preClosedModel.setProd_pending_price_new(total_pendingprice);
                                    preClosedModel.setStatus_name("Pre-Closed");
                                    models.add(preClosedModel);
                                }
                                // Cancelled rows take the total supplied units (2 in the example)
                                // and the full ordered value (60) as their supplied figures, plus
                                // the pending totals.
                                if(jsonObject1.getString("status_name").toLowerCase().contentEquals("Cancelled".toLowerCase())) {
                                    OrderHistoryInfo.CancelledModel cancelledModel=new OrderHistoryInfo.CancelledModel();
                                    cancelledModel.setMdf_by_name(jsonObject1.optString("mdf_by_name"));
                                    cancelledModel.setMdf_dt(jsonObject1.optString("mdf_dt"));
                                    cancelledModel.setMark_supplied_qty(total_supplied_qty);
                                    cancelledModel.setPending_qty(total_order_qty);
                                    cancelledModel.setProd_supplied_price_new(order_qty_total_price);
                                    cancelledModel.setProd_pending_price_new(total_pendingprice);
                                    cancelledModel.setStatus_name("Cancelled");
                                    models.add(cancelledModel);
                                }
                                // The timestamp is shifted one second later through addSecond
                                // before it is stored. The quantity is the Intent's total_qty and
                                // the pending quantity is zero.
                                if(jsonObject1.getString("status_name").toLowerCase().contentEquals("Supplied".toLowerCase())) {
                                    OrderHistoryInfo.SuppliedModel suppliedModel=new OrderHistoryInfo.SuppliedModel();
                                    suppliedModel.setMdf_by_name(jsonObject1.optString("mdf_by_name"));
                                    suppliedModel.setMdf_dt(addSecond(jsonObject1.optString("mdf_dt")));
                                    suppliedModel.setMark_supplied_qty(total_qty);
                                    suppliedModel.setPending_qty(0);
                                    suppliedModel.setProd_supplied_price_new(total_suppliedprice);
                                    suppliedModel.setProd_pending_price(0);
                                    suppliedModel.setStatus_name("Supplied");
                                    models.add(suppliedModel);
                                }
                                // Part-supplied rows are summed from the event's own products
                                // array, not the order's. The mark-supplied count is the number of
                                // product rows in the event, not units. An event with one product
                                // of mark_supplied_qty 2, pending_qty 3 and price 10 gives count
                                // 1, supplied value 20 and pending value 30.
                                if(jsonObject1.getString("status_name").toLowerCase().contentEquals("Part Supplied".toLowerCase())) {
                                    OrderHistoryInfo.PartSuppliedModel partSuppliedModel=new OrderHistoryInfo.PartSuppliedModel();
                                    partSuppliedModel.setUser_name(jsonObject1.optString("user_name"));
                                    partSuppliedModel.setMdf_dt(jsonObject1.optString("mdf_dt"));
                                    partSuppliedModel.setStatus_name("Part Supplied");
                                    partSuppliedModel.setLr_no(jsonObject1.optString("lr_no"));
                                    partSuppliedModel.setComments(jsonObject1.optString("comments"));
                                    partSuppliedModel.setCommon_id(jsonObject1.optInt("common_id"));
                                    partSuppliedModel.setInvoice_amount(jsonObject1.optString("invoice_amount"));
                                    partSuppliedModel.setInvoice_date(jsonObject1.optString("invoice_date"));
                                    partSuppliedModel.setInvoice_no(jsonObject1.optString("invoice_no"));
                                    JSONArray products = jsonObject1.optJSONArray("products");
                                    // Stored as JSON text, with "[]" when the array is absent, and
                                    // handed to the supplied-item screen on click.
                                    partSuppliedModel.setProducts(products != null ? products.toString() : "[]");
                                    Double prod_supplied_price_new= 0.0,prod_pending_price_new=0.0;
                                    int total_mark_supplied_qty=0,total_pending_qty=0;
                                    // The setters run inside the loop, so after the last product
                                    // they hold the full sums. With no products they are never
                                    // called and the model keeps its own defaults. optInt yields 0
                                    // for a missing quantity.
                                    if(products != null && products.length() > 0){
                                        partSuppliedModel.setMark_supplied_qty(products.length());
                                        for(int j=0;j<products.length();j++) {
                                            JSONObject jsonObject2=products.getJSONObject(j);
                                            Double prod_price = Double.valueOf(jsonObject2.getString("prod_price"));
                                            prod_supplied_price_new = prod_supplied_price_new + jsonObject2.optInt("mark_supplied_qty") * prod_price;
                                            prod_pending_price_new = prod_pending_price_new + jsonObject2.optInt("pending_qty") * prod_price;
                                            total_mark_supplied_qty = total_mark_supplied_qty + jsonObject2.optInt("mark_supplied_qty");
                                            total_pending_qty = total_pending_qty + jsonObject2.optInt("pending_qty");
                                            partSuppliedModel.setProd_supplied_price_new(prod_supplied_price_new);
                                            partSuppliedModel.setProd_pending_price_new(prod_pending_price_new);
                                            partSuppliedModel.setTotal_mark_supplied_qty(total_mark_supplied_qty);
                                            partSuppliedModel.setTotal_pending_qty(total_pending_qty);
                                        }
                                    }
                                    models.add(partSuppliedModel);
                                }
                                // Placed rows show the full ordered value (60 in the example) and
                                // the Intent's total_qty.
                                if(jsonObject1.getString("status_name").toLowerCase().contentEquals("Placed".toLowerCase())) {
                                    OrderHistoryInfo.OrderPlacedModel orderPlacedModel=new OrderHistoryInfo.OrderPlacedModel();
                                    orderPlacedModel.setAdd_by_name(jsonObject1.optString("add_by_name"));
                                    orderPlacedModel.setAdd_dt(jsonObject1.optString("add_dt"));
                                    orderPlacedModel.setMdf_dt(jsonObject1.optString("mdf_dt"));
                                    orderPlacedModel.setOrd_id(jsonObject1.optInt("ord_id"));
                                    // This second call replaces the id read from the history
                                    // entry, so the model carries the order_id passed to
                                    // updateOrders.
                                    orderPlacedModel.setOrd_id(order_id);
                                    orderPlacedModel.setTotal_price_new(order_qty_total_price);
                                    orderPlacedModel.setQty(total_qty);
                                    orderPlacedModel.setStatus_name("Placed");
                                    models.add(orderPlacedModel);
                                }
                            }
                            // Rows appear in whatever order CustomComparatorOrder defines, because
                            // the adapter shows them in list order.
                            Collections.sort(models,new CustomComparatorOrder());
                            // View updates must run on the main thread. This block dismisses
                            // the progress dialog after a successful load.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Publishing the list to the field lets the jump-to-last
                                    // button use the current row count.
                                    CustSupOrderHistoryActivity.this.models = models;
                                    Utils.dismissProgressDialog();
                                    txt_order_status.setText(current_status);
                                    // A new adapter is built for every load instead of reusing the
                                    // previous one.
                                    customAdapter cA=new customAdapter(getApplicationContext(),models);
                                    listviewordersupplieddetail.setAdapter(cA);
                                    cA.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // When success is false, the progress dialog is dismissed and a
                            // message is shown.
                            showLoadFailed();
                            return;
                        }

                    } catch (JSONException e) {
                        // A JSONException from any required key read with get* aborts the whole
                        // load, so no partial list is shown.
                        e.printStackTrace();
                        showLoadFailed();
                    }
                } else {
                    showLoadFailed();
                }
            }
        });
        thread.start();
    }

    /**
     * Called from the worker thread, so it posts the dialog dismissal and the toast to the UI
     * thread.
     */
    private void showLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgressDialog();
                Toast.makeText(getApplicationContext(), "Unable to load order history", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Parses the text with Utils.convertDate1, adds one second through Calendar and formats the
     * result as yyyy-MM-dd HH:mm:ss. Minutes, hours and days carry over, so 23:59:59 becomes
     * 00:00:00 of the next day.
     */
    public String addSecond(String inputDate) {
        SimpleDateFormat inputFmdfter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Utils.convertDate1(inputDate));
        calendar.add(Calendar.SECOND, 1);
        System.out.println("Time here " + calendar.getTime());
        String newTime = inputFmdfter.format(calendar.getTime());
        return newTime;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view. Ids other than the three listed are ignored.
        switch (view.getId())
        {
            case R.id.iv_last:
                // Scrolls to the last row of the history list.
                listviewordersupplieddetail.setSelection(models.size()-1);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_more:
                popupOrderAction();
                break;
        }
    }

    /**
     * Builds the bottom sheet from current_status using exact, case-sensitive matches. Supplied,
     * Cancelled and Pre-Closed offer only cloning, Part Supplied adds Pre-Close, and Placed adds
     * Cancel This Order. Any other status gets all three options.
     */
    void popupOrderAction(){
        View sheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_order, null);
        TextView btn_cancel=(TextView)sheetView.findViewById(R.id.btn_cancel);
        // Closes the sheet only if it is currently showing.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomsheet.isSheetShowing()) {
                    bottomsheet.dismissSheet();
                }
            }
        });
        final ListView lv = (ListView) sheetView.findViewById(R.id.listview);
        String arrays[] ;
        if(current_status.contentEquals("Supplied")){
            arrays = new String[] {"Clone This Order"};
        }
        else if(current_status.contentEquals("Cancelled")){
            arrays = new String[] {"Clone This Order"};
        }
        else if(current_status.contentEquals("Part Supplied")){
            arrays = new String[] {"Clone This Order", "Pre-Close"};
        }
        else if(current_status.contentEquals("Pre-Closed")){
            arrays = new String[] {"Clone This Order"};
        }else if(current_status.contentEquals("Placed")){
            arrays = new String[] {"Clone This Order","Cancel This Order"};
        }
        else
        {
            arrays = new String[] {"Clone This Order","Pre-Close","Cancel This Order"};
        }
        // Because no text view id is given, ArrayAdapter requires row_popup_order to be a TextView
        // layout.
        ArrayAdapter mArrayAdapter = new ArrayAdapter(this, R.layout.row_popup_order, arrays);
        lv.setAdapter( mArrayAdapter );
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handlers below match on the option text, so these strings must stay
                // identical to the labels in the arrays above.
                String selectedItem= (String)lv.getItemAtPosition(position);
                if(selectedItem.contentEquals("Clone This Order"))
                {
                    try {
                        // Rebuilds the ordered products from product_list as ProductModel objects.
                        // Each one is marked selected and has its ordered quantity copied from
                        // qty, and the list goes to the booking screen as the itemslist extra.
                        JSONArray jsonArray_item = new JSONArray(product_list);
                        ArrayList<ProductModel> productModels = new ArrayList<>();
                        for (int j = 0; j < jsonArray_item.length(); j++) {
                            JSONObject jsonObject_item = jsonArray_item.getJSONObject(j);
                            ProductModel productModel = new ProductModel();
                            productModel.setPending_qty(jsonObject_item.getInt("pending_qty"));
                            productModel.setProd_id(jsonObject_item.getInt("prod_id"));
                            productModel.setProd_image(jsonObject_item.getString("prod_image"));
                            productModel.setProd_name(jsonObject_item.getString("prod_name"));
                            // setProd_price takes an int, and getInt coerces a numeric string by
                            // dropping its fraction, so a price of "12.5" arrives as 12.
                            productModel.setProd_price(jsonObject_item.getInt("prod_price"));
                            productModel.setQty(jsonObject_item.getInt("qty"));
                            productModel.setProd_no_of_qty_order(jsonObject_item.getInt("qty"));
                            productModel.setSupplied_qty(jsonObject_item.getInt("supplied_qty"));
                            productModel.setUom_name(jsonObject_item.getString("uom_name"));
                            productModel.setUom_qty(jsonObject_item.getString("uom_qty"));
                            productModel.setProd_sku(jsonObject_item.getString("sku"));
                            productModel.setSelected(true);
                            productModels.add(productModel);
                        }
                        Intent intent = new Intent(CustSupOrderHistoryActivity.this, CustSupBookOrderActivity.class);
                        intent.putExtra("itemslist", productModels);
                        Log.e("Order Detail",String.valueOf(productModels.get(0).getProd_no_of_qty_order()));
                        startActivity(intent);

                        // The sheet is closed after the booking screen is started. A JSONException
                        // skips both steps and leaves the sheet open.
                        if (bottomsheet.isSheetShowing())
                        {
                            bottomsheet.dismissSheet();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(selectedItem.contentEquals("Pre-Close"))
                {
                    // Pre-Close acts only while the sheet is showing. It closes the sheet and
                    // opens the cancel screen with the order's details and product_list.
                    if (bottomsheet.isSheetShowing())
                    {
                        bottomsheet.dismissSheet();
                        Intent intent =new Intent(CustSupOrderHistoryActivity.this,CustSupOrderCancelActivity.class);
                        intent.putExtra("order_id",order_id);
                        intent.putExtra("add_date",add_date);
                        intent.putExtra("order_fname",order_fname);
                        intent.putExtra("current_status",current_status);
                        intent.putExtra("assign_sup_name",assign_sup_name);
                        intent.putExtra("order_cust_sup_name",order_cust_sup_name);
                        intent.putExtra("product_list",product_list);
                        startActivity(intent);
                    }
                }
                if(selectedItem.contentEquals("Cancel This Order"))
                {
                    // Sends the same extras to the same activity as Pre-Close, but without
                    // checking whether the sheet is showing.
                    bottomsheet.dismissSheet();
                    Intent intent =new Intent(CustSupOrderHistoryActivity.this,CustSupOrderCancelActivity.class);
                    intent.putExtra("order_id",order_id);
                    intent.putExtra("add_date",add_date);
                    intent.putExtra("order_fname",order_fname);
                    intent.putExtra("current_status",current_status);
                    intent.putExtra("assign_sup_name",assign_sup_name);
                    intent.putExtra("order_cust_sup_name",order_cust_sup_name);
                    intent.putExtra("product_list",product_list);
                    startActivity(intent);
                }
            }
        });
        bottomsheet.showWithSheetView(sheetView);
    }

    /**
     * Caches the row's child views on the row's tag. Model rows fill every field except
     * header_name, and header rows fill only header_name.
     */
    private class ViewHolder {
        TextView txt_order_name, txt_orderby, txt_order_status,txt_date,txt_for,txt_order_qty,txt_assign_supplier,header_name;
        LinearLayout ll_order;
        ImageView iv_more;
    }

    /**
     * Maps each of the five history model classes to its own view type. Any other object is drawn
     * as a header row whose text is the object's string form. The models list is the one passed to
     * the constructor.
     */
    private class customAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private static final int TYPE_ITEM1 = 0;
        private static final int TYPE_ITEM2 = 1;
        private static final int TYPE_ITEM3 = 2;
        private static final int TYPE_ITEM4 = 3;
        private static final int TYPE_ITEM5 = 4;
        private static final int TYPE_HEADER = 5;
        List<Object> models;
        ViewHolder holder;
        public customAdapter(Context context, List<Object> results) {
            models = results;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Android needs each returned type to be in the range 0 to getViewTypeCount() minus 1. The
         * six constants 0 to 5 fit the count of 6.
         */
        public int getItemViewType(int position) {
            if (getItem(position) instanceof OrderHistoryInfo.OrderPlacedModel) {
                return TYPE_ITEM1;
            } else if(getItem(position) instanceof OrderHistoryInfo.PartSuppliedModel){
                return TYPE_ITEM2;
            } else if(getItem(position) instanceof OrderHistoryInfo.SuppliedModel){
                return TYPE_ITEM3;
            }else if(getItem(position) instanceof OrderHistoryInfo.CancelledModel){
                return TYPE_ITEM4;
            }
            else if(getItem(position) instanceof OrderHistoryInfo.PreClosedModel){
                return TYPE_ITEM5;
            }
            else {
                return TYPE_HEADER;
            }

        }

        public int getViewTypeCount() {
            return 6;
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The list position doubles as the row id, since the models have no id used here.
            return position;
        }

        /**
         * Inflates and caches views only when ListView has no recycled row. Because distinct view
         * types are declared, a recycled row always matches rowType, so its tagged holder has the
         * fields this type needs. The five model types share one layout and one set of lookups,
         * and headers use their own layout.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view=convertView;
            getItemViewType(position);
            final int rowType = getItemViewType(position);
            final Object item = getItem(position);
            if (convertView == null) {

                holder = new ViewHolder();
                switch (rowType) {
                    case TYPE_ITEM1:
                        view = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) view.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) view.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) view.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) view.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) view.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
                        view.setTag(holder);
                        break;
                    case TYPE_ITEM2:
                        view = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);

                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) view.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) view.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) view.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) view.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) view.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
                        view.setTag(holder);
                        break;
                    case TYPE_ITEM3:
                        view = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) view.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) view.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) view.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) view.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) view.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
                        view.setTag(holder);
                        break;
                    case TYPE_ITEM4:
                        view = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) view.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) view.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) view.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) view.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) view.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
                        view.setTag(holder);
                        break;
                    case TYPE_ITEM5:
                        view = mInflater.inflate(R.layout.new_order_ui_rowview, parent, false);
                        holder.txt_date = (TextView) view.findViewById(R.id.txt_date);
                        holder.txt_order_name = (TextView) view.findViewById(R.id.txt_order_name);
                        holder.txt_orderby = (TextView) view.findViewById(R.id.txt_orderby);
                        holder.txt_order_status = (TextView) view.findViewById(R.id.txt_order_status);
                        holder.txt_for = (TextView) view.findViewById(R.id.txt_for);
                        holder.txt_order_qty = (TextView) view.findViewById(R.id.txt_order_qty);
                        holder.txt_assign_supplier = (TextView) view.findViewById(R.id.txt_assign_supplier);
                        holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
                        holder.ll_order = (LinearLayout) view.findViewById(R.id.ll_order);
                        view.setTag(holder);
                        break;
                    case TYPE_HEADER:
                        view = mInflater.inflate(R.layout.listivew_header_row, parent, false);
                        holder.header_name = (TextView) view.findViewById(R.id.text1);
                        view.setTag(holder);
                        break;
                }
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The click listener is set again on every bind, so a recycled row always opens the
            // screen for the item it now shows.
            switch (rowType) {
                case TYPE_ITEM1:
                    final OrderHistoryInfo.OrderPlacedModel orderPlacedModel = (OrderHistoryInfo.OrderPlacedModel) item;
                    // Placed rows are dated by add_dt, and every other model row by mdf_dt.
                    holder.txt_date.setText(Utils.getDate(orderPlacedModel.getAdd_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}",String.valueOf(order_id)));
                    holder.txt_order_status.setText(orderPlacedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}",assign_sup_name));
                    // MessageFormat formats the Double with the locale's grouping and up to three
                    // fraction digits, so a total of 1234.5 shows as "1,234.5". This row uses a
                    // literal bullet, while the other rows use the dots string resource.
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items \u2022 {1} {2}", orderPlacedModel.getQty(),getString(R.string.Rs), orderPlacedModel.getTotal_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the placed-order detail with the order id, date, product list
                            // and orderer's name.
                            Intent intent=new Intent(getApplicationContext(),CustSupOrderPlacedDetailActivity.class);
                            intent.putExtra("order_id",order_id);
                            intent.putExtra("add_date",add_date);
                            intent.putExtra("product_list",product_list);
                            intent.putExtra("order_fname",order_fname);
                            startActivity(intent);

                        }
                    });
                    holder.txt_for.setText(MessageFormat.format("{0}",order_cust_sup_name));
                    holder.iv_more.setVisibility(View.GONE);
                    break;
                case TYPE_ITEM2:
                    final OrderHistoryInfo.PartSuppliedModel partSuppliedModel = (OrderHistoryInfo.PartSuppliedModel) item;
                    holder.txt_date.setText(Utils.getDate(partSuppliedModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
                    holder.txt_order_status.setText(partSuppliedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", assign_sup_name));
                    // For part-supplied rows the first figure is the number of product rows in the
                    // event, and the amount is that event's supplied value.
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items {1} {2} {3}", partSuppliedModel.getMark_supplied_qty(),getString(R.string.dots),getString(R.string.Rs), partSuppliedModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this event's own supplier, time, products and invoice fields,
                            // not the order-wide values.
                            Intent intent=new Intent(getApplicationContext(),CustSupOrderSuppliedItemHistoryActivity.class);
                            intent.putExtra("order_id",order_id);
                            intent.putExtra("order_supplied_by",partSuppliedModel.getUser_name());
                            intent.putExtra("mdf_dt",partSuppliedModel.getMdf_dt());
                            intent.putExtra("product",partSuppliedModel.getProducts());
                            intent.putExtra("invoice_no",partSuppliedModel.getInvoice_no());
                            intent.putExtra("invoice_date",partSuppliedModel.getInvoice_date());
                            intent.putExtra("comments",partSuppliedModel.getComments());
                            intent.putExtra("lr_no",partSuppliedModel.getLr_no());
                            intent.putExtra("invoice_amount",partSuppliedModel.getInvoice_amount());
                            startActivity(intent);

                        }
                    });
                    holder.txt_for.setText(MessageFormat.format("{0}",order_cust_sup_name));
                    holder.iv_more.setVisibility(View.GONE);
                    break;
                case TYPE_ITEM3:
                    final OrderHistoryInfo.SuppliedModel suppliedModel = (OrderHistoryInfo.SuppliedModel) item;
                    holder.txt_date.setText(Utils.getDate(suppliedModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
                    holder.txt_order_status.setText(suppliedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", assign_sup_name));
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items {1} {2} {3}", suppliedModel.getMark_supplied_qty(),getString(R.string.dots),getString(R.string.Rs), suppliedModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the supplied history with the shifted mdf_dt set on the model,
                            // together with the order's product list.
                            Intent intent=new Intent(getApplicationContext(),CustSupOrderSuppliedHistoryActivity.class);
                            intent.putExtra("order_id",order_id);
                            intent.putExtra("mdf_dt",suppliedModel.getMdf_dt());
                            intent.putExtra("product_list",product_list);
                            intent.putExtra("order_fname",order_fname);
                            startActivity(intent);
                        }
                    });
                    holder.txt_for.setText(MessageFormat.format("{0}",order_cust_sup_name));
                    holder.iv_more.setVisibility(View.GONE);
                    break;
                case TYPE_ITEM4:
                    final OrderHistoryInfo.CancelledModel cancelledModel = (OrderHistoryInfo.CancelledModel) item;
                    holder.txt_date.setText(Utils.getDate(cancelledModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
                    holder.txt_order_status.setText(cancelledModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}", assign_sup_name));
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items {1} {2} {3}", cancelledModel.getMark_supplied_qty(),getString(R.string.dots),getString(R.string.Rs), cancelledModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The status goes under the key order_status here, unlike the
                            // current_status key used when opening CustSupOrderCancelActivity.
                            Intent intent =new Intent(getApplicationContext(),CustSupOrderCancelDetailActivity.class);
                            intent.putExtra("order_id",order_id);
                            intent.putExtra("add_date",add_date);
                            intent.putExtra("order_fname",order_fname);
                            intent.putExtra("mdf_dt",cancelledModel.getMdf_dt());
                            intent.putExtra("add_date",add_date);
                            intent.putExtra("order_mdf_by",order_mdf_by);
                            intent.putExtra("order_status",current_status);
                            intent.putExtra("assign_sup_name",assign_sup_name);
                            intent.putExtra("order_cust_sup_name",order_cust_sup_name);
                            intent.putExtra("total_amount",total_amount);
                            startActivity(intent);
                        }
                    });
                    holder.txt_for.setText(MessageFormat.format("{0}",order_cust_sup_name));
                    holder.iv_more.setVisibility(View.GONE);
                    break;
                case TYPE_ITEM5:
                    final OrderHistoryInfo.PreClosedModel preClosedModel = (OrderHistoryInfo.PreClosedModel) item;
                    holder.txt_date.setText(Utils.getDate(preClosedModel.getMdf_dt()));
                    holder.txt_order_name.setText(MessageFormat.format("Order # {0}", String.valueOf(order_id)));
                    holder.txt_order_status.setText(preClosedModel.getStatus_name());
                    holder.txt_orderby.setText(Utils.fromHtml("<u><font color=#757575>Order placed by</font></u> " + order_fname));
                    holder.txt_assign_supplier.setText(MessageFormat.format("{0}",assign_sup_name));
                    holder.txt_order_qty.setText(MessageFormat.format("{0} items {1} {2} {3}", preClosedModel.getMark_supplied_qty(),getString(R.string.dots),getString(R.string.Rs), preClosedModel.getProd_supplied_price_new()));
                    holder.ll_order.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Pre-closed rows open the same detail screen as cancelled rows with
                            // the same extras, except that mdf_dt comes from this model.
                            Intent intent =new Intent(getApplicationContext(),CustSupOrderCancelDetailActivity.class);
                            intent.putExtra("order_id",order_id);
                            intent.putExtra("add_date",add_date);
                            intent.putExtra("order_fname",order_fname);
                            intent.putExtra("mdf_dt",preClosedModel.getMdf_dt());
                            intent.putExtra("add_date",add_date);
                            intent.putExtra("order_mdf_by",order_mdf_by);
                            intent.putExtra("order_status",current_status);
                            intent.putExtra("assign_sup_name",assign_sup_name);
                            intent.putExtra("order_cust_sup_name",order_cust_sup_name);
                            intent.putExtra("total_amount",total_amount);
                            startActivity(intent);
                        }
                    });
                    holder.iv_more.setVisibility(View.GONE);
                    holder.txt_for.setText(MessageFormat.format("{0}",order_cust_sup_name));
                    break;
                case TYPE_HEADER:

                    // The header text is the item's string form converted by
                    // Utils.getConvertDate1. The rectangle background is applied only when that
                    // string is not empty.
                    holder.header_name.setText(Utils.getConvertDate1(String.valueOf(getItem(position))));

                    if (!String.valueOf(getItem(position)).equals("")) {
                        holder.header_name.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle));
                    }
                    break;
            }

            return view;
        }

    }

}
