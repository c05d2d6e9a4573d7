package com.fenratec.salestrendz.Fragment;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Custom.CustomComparator;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.ActivityModel;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.RemoteVisitModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.model.VisitModel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists the salesman's activities grouped by date. It refreshes on swipe and
 * receives click callbacks from both the customer and the supplier visit adapters.
 */
public class SalesManAcitivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {
    private ExpandableListView listview;
    private SwipeRefreshLayout swipeRefreshLayout;
    View empty_view;
    /**
     * Supplies the Visit_in_id, Visit_in_Time and Visit_in_Type values stamped onto stored rows. A
     * missing key is stored as an empty string.
     */
    SharedPreferences mPRefs;
    private DatabaseHandler db;
    /**
     * Organisation id written into every stock, return and collection row this fragment stores.
     */
    int org_id;

    // Parses the per-date activity lists, stores stock/return/collection records locally and shows them grouped by date.
    void bindAdapter(JSONObject jObj) throws JSONException {

        ArrayList<ActivityModel> activitiesParents = new ArrayList<ActivityModel>();
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("M/d/yy hh:mm a");

        builder.create();
        // Each top-level key is a date, and its value is an array of activity objects. The order
        // of keys() carries no meaning, so the groups are sorted by date before they are shown.
        Iterator<String> iterator = jObj.keys();
        while (iterator.hasNext()) {

            // One group is made per date key, even when its array is empty. Such a date still
            // appears, with an empty list.
            ActivityModel activitiesDate = new ActivityModel();
            String date = iterator.next();


            activitiesDate.setDate(date);

            List activities = new ArrayList();
            // getJSONArray throws JSONException if a date maps to anything but an array. The
            // exception leaves bindAdapter, so nothing is shown, but rows already written to the
            // database stay written.
            JSONArray activityModels = jObj.getJSONArray(date);

            for (int i = 0; i < activityModels.length(); i++) {

                JSONObject jobj = activityModels.getJSONObject(i);
                // Each array element is walked key by key. Every key that matches a case adds one
                // entry, and any other key is skipped because the switch has no default.
                Iterator<String> keys = jobj.keys();
                while (keys.hasNext()) {

                    String key = keys.next();

                    switch (key) {


                        // Every case expects its value to be a JSON object; getJSONObject throws
                        // when it is anything else. Nested get calls likewise make cust_stock_info
                        // and its product array mandatory.
                        case "cust_stock_lst":
                            JSONObject c = jobj.getJSONObject(key);
                            StockModel model6 = new StockModel();
                            // getInt makes stock_id mandatory, and a missing or non-numeric value
                            // aborts the whole bind. The opt getters used elsewhere fall back to 0
                            // or "".
                            model6.setStock_id(c.getInt("stock_id"));
                            model6.setCust_id(c.optInt("cust_id"));
                            model6.setSup_id(0);
                            model6.setAdd_dt(c.optString("add_dt"));
                            JSONObject c1 = c.getJSONObject("cust_stock_info");
                            model6.setSup_name("");
                            model6.setCust_name(c1.optString("cust_name"));
                            model6.setStock_date(c1.optString("stock_date"));
                            model6.setUser_fname(c1.optString("user_fname"));
                            JSONArray prodList1 = c1.getJSONArray("prod_qty_of_cust_stock");
                            List<String> prod1 = new ArrayList<String>();
                            for (int j = 0; j < prodList1.length(); j++) {
                                JSONObject jsonObject1 = prodList1.getJSONObject(j);
                                prod1.add(jsonObject1.optString("stock_qty"));
                            }
                            // The product count is the number of product rows, not the sum of
                            // their quantities: three rows of 10 units each give 3.
                            model6.setProduct(prodList1.length());


                            // -1 also means "nothing inserted". It stays -1 when the stock id is
                            // already stored, so an existing stock gets no detail rows added a
                            // second time.
                            long stock_id = -1;
                            if (!db.CheckIdAvailableStock(c.getInt("stock_id"))) {
                                stock_id = db.addStock(c.getInt("stock_id"), c.optInt("cust_id"), c1.optString("cust_name"),
                                        0, "", "customer", c.optString("add_dt"), c.optString("stock_latitude"),
                                        c.optString("stock_longitude"), c.optString("latitude"), c.optString("longitude"),
                                        c1.optString("stock_date"), c1.optString("status"), c1.optString("stock_comments"),
                                        c1.optInt("add_by"), c1.optString("user_fname"), c1.optString("user_profile_pic"), org_id, false,
                                        mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                        c.optString("add_dt"));
                            }

                            if (stock_id != -1) {

                                for (int j = 0; j < prodList1.length(); j++) {

                                    JSONObject temp = prodList1.getJSONObject(j);
                                    // Detail rows are linked by the stock_id inside each product
                                    // row, not by the parent stock_id read above.
                                    db.addStockDetail(temp.optInt("stock_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                            temp.optInt("stock_qty"), temp.optInt("stock_id"));
                                }
                            }

                            // The entry is shown whether or not it was newly stored.
                            activities.add(model6);
                            break;

                        case "sup_stock_lst":
                            JSONObject c2 = jobj.getJSONObject(key);
                            StockModel model7 = new StockModel();
                            model7.setStock_id(c2.getInt("stock_id"));
                            model7.setCust_id(0);
                            model7.setSup_id(c2.optInt("sup_id"));
                            model7.setAdd_dt(c2.optString("add_dt"));
                            JSONObject c3 = c2.getJSONObject("sup_stock_info");
                            model7.setSup_name(c3.optString("sup_name"));
                            model7.setCust_name("");
                            model7.setStock_date(c3.optString("stock_date"));
                            model7.setUser_fname(c3.optString("user_fname"));
                            JSONArray prodList2 = c3.getJSONArray("prod_qty_of_sup_stock");
                            List<String> prod2 = new ArrayList<String>();
                            for (int j = 0; j < prodList2.length(); j++) {
                                JSONObject jsonObject1 = prodList2.getJSONObject(j);
                                prod2.add(jsonObject1.optString("stock_qty"));
                            }
                            model7.setProduct(prodList2.length());


                            // No CheckIdAvailableStock test comes before this insert, so a
                            // repeated id reaches addStock every time. Detail rows are added
                            // whenever it returns something other than -1.
                            long stock_id1 = db.addStock(c2.optInt("stock_id"), 0, "", c2.optInt("sup_id"), c3.optString("sup_name"),
                                    "supplier", c2.optString("add_dt") , c2.optString("stock_latitude"),
                                    c2.optString("stock_longitude"), c2.optString("latitude"), c2.optString("longitude"),
                                    c3.optString("stock_date"), c3.optString("status"), c3.optString("stock_comments"),
                                    c3.optInt("add_by"), c3.optString("user_fname"), c3.optString("user_profile_pic"), org_id, false,
                                    mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                    c2.optString("add_dt"));

                            if (stock_id1 != -1) {

                                for (int j = 0; j < prodList2.length(); j++) {

                                    JSONObject temp = prodList2.getJSONObject(j);
                                    db.addStockDetail(temp.optInt("stock_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                            temp.optInt("stock_qty"), temp.optInt("stock_id"));

                                }
                            }
                            activities.add(model7);
                            break;

                        case "order_lst":


                            JSONObject j1 = jobj.getJSONObject(key);
                            OrderModel model1 = new OrderModel();

                            // getInt makes ord_id mandatory. The optInt read further down sets the
                            // same value again.
                            model1.setOrder_id(j1.getInt("ord_id"));
                            model1.setComp_ord_id(j1.optInt("comp_ord_id"));
                            model1.setUser_fname(j1.optString("user_fname"));

                            model1.setOrder_cust_name(j1.optString("cust_name"));
                            model1.setOrder_sup_name(j1.optString("sup_name"));

                            model1.setOrder_status(j1.optInt("status"));
                            model1.setOrder_add_date(j1.optString("add_dt"));
                            model1.setOrder_fname(j1.optString("user_fname"));


                            model1.setOrder_id(j1.optInt("ord_id"));
                            model1.setOrder_sup_id(j1.optInt("sup_id"));
                            model1.setOrder_cust_id(j1.optInt("cust_id"));
                            // parseFloat needs a numeric string. A missing ord_total_amount gives
                            // "" from optString, which raises NumberFormatException and ends the
                            // bind.
                            model1.setOrd_total_amount(Float.parseFloat(j1.optString("ord_total_amount")));
                            model1.setAdd_dt(j1.optString("add_dt"));
                            model1.setMdf_dt(j1.optString("mdf_dt"));
                            // The same products array feeds both the "more" tag and the count, and
                            // getJSONArray requires it to be present.
                            model1.setMoreTag(getOrderMoreItems(j1.getJSONArray("products")));
                            // This counts product entries, not quantities: two products ordered 5
                            // and 7 times give 2.
                            model1.setTotal_qty(j1.getJSONArray("products").length());

                            model1.setOrder_status_name(j1.optString("status_name"));


                            model1.setAssign_sup_name(j1.optString("sup_assigned_name"));
                            model1.setAssign_sup_id(j1.optString("sup_assigned_id"));
                            activities.add(model1);
                            break;


                        case "ord_prod_supplied_lst":
                            JSONObject du1 = jobj.getJSONObject(key);
                            SuppliedModel supplied1 = new SuppliedModel();

                            supplied1.setCust_id(du1.optInt("cust_id"));
                            supplied1.setSup_id(du1.optInt("sup_id"));
                            supplied1.setUser_fname(du1.optString("user_fname"));
                            supplied1.setSup_name(du1.optString("sup_name"));
                            supplied1.setCust_name(du1.optString("cust_name"));
                            supplied1.setAdd_dt(du1.optString("add_dt"));

                            supplied1.setOrd_id(du1.optInt("ord_id"));
                            supplied1.setProd_id(du1.optInt("prod_id"));
                            supplied1.setQty(du1.optInt("qty"));
                            supplied1.setProd_name(du1.optString("prod_name"));
                            // optJSONArray returns null when "product" is missing or not an array,
                            // so this record needs that array before toString can be called.
                            supplied1.setProduct(du1.optJSONArray("product").toString());
                            supplied1.setLr_no(du1.optString("lr_no"));
                            supplied1.setInvoice_amount(du1.optString("invoice_amount"));
                            supplied1.setInvoice_date(du1.optString("invoice_date"));
                            supplied1.setInvoice_no(du1.optString("invoice_no"));
                            supplied1.setComments(du1.optString("comments"));

                            // The has() guard is needed because parseFloat cannot take the empty
                            // string optString returns for a missing key. Without the key,
                            // prod_price keeps the model's default.
                            if(du1.has("prod_price")){
                                supplied1.setProd_price(Float.parseFloat(du1.optString("prod_price")));
                            }
                            activities.add(supplied1);
                            break;


                        case "cust_return_lst":
                            JSONObject c4 = jobj.getJSONObject(key);
                            ReturnModel model8 = new ReturnModel();
                            model8.setCust_id(c4.optInt("cust_id"));
                            model8.setSup_id(0);
                            // returns_id is mandatory here through getInt, and cust_returns_info
                            // and its product array are mandatory through the nested get calls.
                            model8.setReturns_id(c4.getInt("returns_id"));
                            model8.setAdd_dt(c4.optString("add_dt"));
                            JSONObject c5 = c4.getJSONObject("cust_returns_info");
                            model8.setCust_name(c5.optString("cust_name"));
                            model8.setSup_name("");
                            model8.setReturns_date(c5.optString("returns_date"));
                            model8.setUser_fname(c5.optString("user_fname"));
                            JSONArray prodList3 = c5.getJSONArray("prod_qty_of_cust_returns");
                            List<String> prod3 = new ArrayList<String>();
                            for (int j = 0; j < prodList3.length(); j++) {
                                JSONObject jsonObject1 = prodList3.getJSONObject(j);
                                prod3.add(jsonObject1.optString("returns_qty"));
                            }

                            model8.setProduct(prodList3.length());


                            // An existing return is updated and its detail rows replaced; a new
                            // one is inserted together with its details. updateReturn is not
                            // passed Visit_in_Type or the trailing add date that addReturn takes.
                            if (db.CheckIdAvailableReturn(c4.getInt("returns_id"))) {

                                long return_id = db.updateReturn(c4.optInt("returns_id"),c4.optInt("cust_id"), c5.optString("cust_name"),
                                        0, "", "customer", c4.optString("add_dt") , c4.optString("returns_latitude"),
                                        c4.optString("returns_longitude"), c4.optString("latitude"), c4.optString("longitude"),
                                        c5.optString("returns_date"), c5.optString("status"), c4.optInt("reason_id"),
                                        c4.optString("reason"),c5.optString("returns_comments"),
                                        c5.optInt("add_by"), c5.optString("user_fname"), c5.optString("user_profile_pic"), org_id, false,
                                        mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));

                                if (return_id != -1) {

                                    // The old details are deleted before re-adding so the stored
                                    // rows match the incoming list. Re-adding without the delete
                                    // would leave the previous rows next to the new ones.
                                    db.deleteReturnDetails(c4.optInt("returns_id"));

                                    for (int j = 0; j < prodList3.length(); j++) {

                                        JSONObject temp = prodList3.getJSONObject(j);
                                        db.addReturnDetail(temp.optInt("returns_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                                temp.optInt("returns_qty"), temp.optInt("returns_id"));

                                    }
                                }

                            } else {

                                long return_id = db.addReturn(c4.optInt("returns_id"), c4.optInt("cust_id"), c5.optString("cust_name"),
                                        0, "", "customer", c4.optString("add_dt") , c4.optString("returns_latitude"),
                                        c4.optString("returns_longitude"), c4.optString("latitude"), c4.optString("longitude"),
                                        c5.optString("returns_date"), c5.optString("status"), c4.optInt("reason_id"),
                                        c4.optString("reason"),c5.optString("returns_comments"),
                                        c5.optInt("add_by"), c5.optString("user_fname"), c5.optString("user_profile_pic"), org_id, false,
                                        mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                        c4.optString("add_dt"));

                                if (return_id != -1) {

                                    for (int j = 0; j < prodList3.length(); j++) {

                                        JSONObject temp = prodList3.getJSONObject(j);
                                        db.addReturnDetail(temp.optInt("returns_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                                temp.optInt("returns_qty"), temp.optInt("returns_id"));
                                    }
                                }
                            }

                            activities.add(model8);
                            break;

                        case "sup_return_lst":
                            JSONObject c6 = jobj.getJSONObject(key);
                            ReturnModel model9 = new ReturnModel();
                            model9.setCust_id(0);
                            // In this branch sup_id is mandatory through getInt while returns_id
                            // is read with optInt, the reverse of the customer return branch.
                            model9.setSup_id(c6.getInt("sup_id"));
                            model9.setReturns_id(c6.optInt("returns_id"));
                            model9.setAdd_dt(c6.optString("add_dt"));
                            JSONObject c7 = c6.getJSONObject("sup_returns_info");
                            model9.setSup_name(c7.optString("sup_name"));
                            model9.setCust_name("");
                            model9.setReturns_date(c7.optString("returns_date"));
                            model9.setUser_fname(c7.optString("user_fname"));
                            JSONArray prodList4 = c7.getJSONArray("prod_qty_of_sup_returns");
                            List<String> prod4 = new ArrayList<String>();
                            for (int j = 0; j < prodList4.length(); j++) {
                                JSONObject jsonObject1 = prodList4.getJSONObject(j);
                                prod4.add(jsonObject1.optString("returns_qty"));
                            }
                            model9.setProduct(prodList4.length());


                            // Because returns_id is read with optInt, a missing id is checked and
                            // stored as 0.
                            if(db.CheckIdAvailableReturn(c6.optInt("returns_id"))){

                                long return_id =  db.updateReturn(c6.optInt("returns_id"), 0, "",
                                        c6.optInt("sup_id"), c7.optString("sup_name"), "supplier", c6.optString("add_dt") ,
                                        c6.optString("returns_latitude"), c6.optString("returns_longitude"), c6.optString("latitude"), c6.optString("longitude"),
                                        c7.optString("returns_date"), c7.optString("status"), c6.optInt("reason_id"),
                                        c6.optString("reason"), c7.optString("returns_comments"), c7.optInt("add_by"), c7.optString("user_fname"),
                                        c7.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""),
                                        mPRefs.getString("Visit_in_Time", ""));

                                if(return_id != -1){

                                    db.deleteReturnDetails(c6.optInt("returns_id"));

                                    for (int j = 0; j < prodList4.length(); j++) {

                                        JSONObject temp = prodList4.getJSONObject(j);
                                        db.addReturnDetail(temp.optInt("returns_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                                temp.optInt("returns_qty"), temp.optInt("returns_id"));
                                    }
                                }

                            }else {

                                long return_id = db.addReturn(c6.optInt("returns_id"), 0, "",
                                        c6.optInt("sup_id"), c7.optString("sup_name"), "supplier", c6.optString("add_dt") ,
                                        c6.optString("returns_latitude"), c6.optString("returns_longitude"),c6.optString("latitude"), c6.optString("longitude"),
                                        c7.optString("returns_date"), c7.optString("status"), c6.optInt("reason_id"),
                                        c6.optString("reason"), c7.optString("returns_comments"), c7.optInt("add_by"), c7.optString("user_fname"),
                                        c7.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""),
                                        mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),c6.optString("add_dt"));

                                if(return_id != -1){

                                    for (int j = 0; j < prodList4.length(); j++) {

                                        JSONObject temp = prodList4.getJSONObject(j);
                                        db.addReturnDetail(temp.optInt("returns_prod_list_id"), temp.optInt("prod_id"), temp.optString("prod_name"),
                                                temp.optInt("returns_qty"), temp.optInt("returns_id"));
                                    }
                                }
                            }


                            activities.add(model9);
                            break;

                        case "cust_collection_lst":
                            JSONObject c8 = jobj.getJSONObject(key);
                            CollectionModel model10 = new CollectionModel();
                            model10.setColl_id(c8.optInt("coll_id"));
                            model10.setCust_id(c8.optInt("cust_id"));
                            model10.setSup_id(0);
                            model10.setAdd_dt(c8.optString("add_dt"));
                            JSONObject c9 = c8.getJSONObject("cust_collection_info");
                            model10.setCust_name(c9.optString("cust_name"));
                            model10.setSup_name("");
                            model10.setColl_reciept_no(c9.optString("coll_reciept_no"));
                            model10.setColl_date(c9.optString("coll_date"));
                            model10.setPayment_mode_type_name(c9.optString("payment_mode_type_name"));
                            // optInt truncates a fractional amount, so 150.75 is stored and shown
                            // as 150.
                            model10.setColl_amount(c9.optInt("coll_amount"));
                            model10.setUser_fname(c9.optString("user_fname"));


                            // optJSONArray gives null when the order list is missing or not an
                            // array. The loop below reads it whenever the insert returns something
                            // other than -1, so a stored collection needs this array present.
                            JSONArray prodList5 = c9.optJSONArray("ord_ids_of_cust_collection");


                            // No existence check comes before this insert, so a repeated coll_id
                            // reaches addCollection every time.
                            long collection_id = db.addCollection(c8.optInt("coll_id"), c9.optString("coll_reciept_no"),
                                    c9.optInt("coll_amount"), c8.optInt("cust_id"), c9.optString("cust_name"), 0, "",
                                    "customer", c8.optString("add_dt"), c8.optString("coll_latitude"), c8.optString("coll_longitude"),
                                    c8.optString("latitude"), c8.optString("longitude"), c9.optString("coll_date"),
                                    c9.optInt("payment_mode_type_id"), c9.optString("payment_mode_type_name"), c9.optString("coll_payment_text"), c9.optString("status"), c9.optInt("add_by"),
                                    c9.optString("user_fname"), c9.optString("user_profile_pic"), org_id, false,
                                    mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                    c8.optString("add_dt"));

                            if (collection_id != -1) {

                                for (int j = 0; j < prodList5.length(); j++) {

                                    JSONObject temp = prodList5.getJSONObject(j);
                                    // Each order row is linked by the coll_id it carries itself,
                                    // not by the parent coll_id read above.
                                    db.addCollectionOrder(temp.optInt("coll_ord_list_id"), temp.optInt("coll_id"),
                                            temp.optInt("ord_id"));

                                }
                            }


                            activities.add(model10);
                            break;

                        case "sup_collection_lst":
                            JSONObject c10 = jobj.getJSONObject(key);
                            CollectionModel model11 = new CollectionModel();
                            model11.setColl_id(c10.optInt("coll_id"));
                            model11.setCust_id(0);
                            model11.setSup_id(c10.optInt("sup_id"));
                            model11.setAdd_dt(c10.optString("add_dt"));
                            JSONObject c11 = c10.getJSONObject("sup_collection_info");
                            model11.setSup_name(c11.optString("sup_name"));
                            model11.setCust_name("");
                            model11.setColl_reciept_no(c11.optString("coll_reciept_no"));
                            model11.setColl_date(c11.optString("coll_date"));
                            model11.setPayment_mode_type_name(c11.optString("payment_mode_type_name"));
                            // optInt truncates the amount here as well, the same way as for
                            // customer collections.
                            model11.setColl_amount(c11.optInt("coll_amount"));
                            model11.setUser_fname(c11.optString("user_fname"));
                            JSONArray prodList6 = c11.optJSONArray("ord_ids_of_sup_collection");

                            long collection_id1 = db.addCollection(c10.optInt("coll_id"), c11.optString("coll_reciept_no"),
                                    c11.optInt("coll_amount"), 0, "", c10.optInt("sup_id"), c11.optString("sup_name"),
                                    "supplier", c10.optString("add_dt"), c10.optString("coll_latitude"), c10.optString("coll_longitude"),
                                    c10.optString("latitude"), c10.optString("longitude"), c11.optString("coll_date"),
                                    c11.optInt("payment_mode_type_id"), c11.optString("payment_mode_type_name"),
                                    c11.optString("coll_payment_text"), c11.optString("status"), c11.optInt("add_by"),
                                    c11.optString("user_fname"), c11.optString("user_profile_pic"), org_id, false,
                                    mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""),
                                    c10.optString("add_dt"));

                            if (collection_id1 != -1) {

                                for (int j = 0; j < prodList6.length(); j++) {

                                    JSONObject temp = prodList6.getJSONObject(j);
                                    db.addCollectionOrder(temp.optInt("coll_ord_list_id"), temp.optInt("coll_id"),
                                            temp.optInt("ord_id"));

                                }
                            }


                            activities.add(model11);
                            break;

                        case "cust_liveimage_lst":


                            JSONObject imac = jobj.getJSONObject(key);
                            LiveImageModel imageModel = new LiveImageModel();
                            imageModel.setAdd_dt(imac.optString("add_dt"));
                            imageModel.setCust_id(imac.optInt("cust_id"));
                            imageModel.setCust_name(imac.optString("cust_name"));
                            imageModel.setSup_id(imac.optInt("sup_id"));
                            imageModel.setSup_name(imac.optString("sup_name"));
                            imageModel.setUser_fname(imac.optString("user_fname"));

                            imageModel.setActivity_id(imac.optInt("activity_id"));
                            imageModel.setAdd_by(imac.optInt("add_by"));
                            imageModel.setImg_latitude(imac.optString("img_latitude"));
                            imageModel.setImg_longitude(imac.optString("img_longitude"));
                            imageModel.setLiveimage(imac.optString("liveimage"));
                            imageModel.setLiveimage_id(imac.optInt("liveimage_id"));
                            imageModel.setModule(imac.optString("module"));
                            activities.add(imageModel);
                            break;
                        case "sup_liveimage_lst":


                            JSONObject imas = jobj.getJSONObject(key);
                            LiveImageModel imageModel1 = new LiveImageModel();
                            imageModel1.setAdd_dt(imas.optString("add_dt"));
                            imageModel1.setCust_id(imas.optInt("cust_id"));
                            imageModel1.setCust_name(imas.optString("cust_name"));
                            imageModel1.setSup_id(imas.optInt("sup_id"));
                            imageModel1.setSup_name(imas.optString("sup_name"));
                            imageModel1.setUser_fname(imas.optString("user_fname"));

                            imageModel1.setActivity_id(imas.optInt("activity_id"));
                            imageModel1.setAdd_by(imas.optInt("add_by"));
                            imageModel1.setImg_latitude(imas.optString("img_latitude"));
                            imageModel1.setImg_longitude(imas.optString("img_longitude"));
                            imageModel1.setLiveimage(imas.optString("liveimage"));
                            imageModel1.setLiveimage_id(imas.optInt("liveimage_id"));
                            imageModel1.setModule(imas.optString("module"));
                            activities.add(imageModel1);
                            break;

                        case "cust_external_comment_lst":


                            JSONObject ceo = jobj.getJSONObject(key);
                            CommentModel ceoModel = new CommentModel();
                            ceoModel.setAdd_dt(ceo.optString("add_dt"));
                            ceoModel.setCust_id(ceo.optInt("cust_id"));
                            ceoModel.setCust_name(ceo.optString("cust_name"));
                            ceoModel.setSup_id(ceo.optInt("sup_id"));
                            ceoModel.setSup_name(ceo.optString("sup_name"));
                            ceoModel.setUser_fname(ceo.optString("user_fname"));

                            ceoModel.setActivity_id(ceo.optInt("activity_id"));
                            ceoModel.setUser_id(ceo.optInt("user_id"));
                            ceoModel.setComment(ceo.optString("comment"));
                            ceoModel.setComment_id(ceo.optInt("comment_id"));
                            ceoModel.setModule(ceo.optString("module"));
                            // The customer and supplier comment cases build identical models. This
                            // label is the only field that tells external comments from internal
                            // ones.
                            ceoModel.setComment_type("External Comment");
                            activities.add(ceoModel);
                            break;
                        case "sup_external_comment_lst":


                            JSONObject ceos = jobj.getJSONObject(key);
                            CommentModel ceosModel = new CommentModel();
                            ceosModel.setAdd_dt(ceos.optString("add_dt"));
                            ceosModel.setCust_id(ceos.optInt("cust_id"));
                            ceosModel.setCust_name(ceos.optString("cust_name"));
                            ceosModel.setSup_id(ceos.optInt("sup_id"));
                            ceosModel.setSup_name(ceos.optString("sup_name"));
                            ceosModel.setUser_fname(ceos.optString("user_fname"));

                            ceosModel.setActivity_id(ceos.optInt("activity_id"));
                            ceosModel.setUser_id(ceos.optInt("user_id"));
                            ceosModel.setComment(ceos.optString("comment"));
                            ceosModel.setComment_id(ceos.optInt("comment_id"));
                            ceosModel.setModule(ceos.optString("module"));
                            ceosModel.setComment_type("External Comment");
                            activities.add(ceosModel);
                            break;

                        case "cust_internal_comment_lst":


                            JSONObject cio = jobj.getJSONObject(key);
                            CommentModel cioModel = new CommentModel();
                            cioModel.setAdd_dt(cio.optString("add_dt"));
                            cioModel.setCust_id(cio.optInt("cust_id"));
                            cioModel.setCust_name(cio.optString("cust_name"));
                            cioModel.setSup_id(cio.optInt("sup_id"));
                            cioModel.setSup_name(cio.optString("sup_name"));
                            cioModel.setUser_fname(cio.optString("user_fname"));

                            cioModel.setActivity_id(cio.optInt("activity_id"));
                            cioModel.setUser_id(cio.optInt("user_id"));
                            cioModel.setComment(cio.optString("comment"));
                            cioModel.setComment_id(cio.optInt("comment_id"));
                            cioModel.setModule(cio.optString("module"));
                            cioModel.setComment_type("Internal Comment");
                            activities.add(cioModel);
                            break;
                        case "sup_internal_comment_lst":


                            JSONObject cios = jobj.getJSONObject(key);
                            CommentModel ciosModel = new CommentModel();
                            ciosModel.setAdd_dt(cios.optString("add_dt"));
                            ciosModel.setCust_id(cios.optInt("cust_id"));
                            ciosModel.setCust_name(cios.optString("cust_name"));
                            ciosModel.setSup_id(cios.optInt("sup_id"));
                            ciosModel.setSup_name(cios.optString("sup_name"));
                            ciosModel.setUser_fname(cios.optString("user_fname"));

                            ciosModel.setActivity_id(cios.optInt("activity_id"));
                            ciosModel.setUser_id(cios.optInt("user_id"));
                            ciosModel.setComment(cios.optString("comment"));
                            ciosModel.setComment_id(cios.optInt("comment_id"));
                            ciosModel.setModule(cios.optString("module"));
                            ciosModel.setComment_type("Internal Comment");
                            activities.add(ciosModel);
                            break;

                        case "free_sample_lst":


                            JSONObject fs = jobj.getJSONObject(key);
                            FreeSampleModel freeSampleModel = new FreeSampleModel();
                            freeSampleModel.setAdd_dt(fs.optString("add_dt"));
                            freeSampleModel.setCust_id(fs.optInt("cust_id"));
                            freeSampleModel.setCust_name(fs.optString("cust_name"));
                            freeSampleModel.setCust_type_id(fs.optInt("cust_type_id"));
                            // The total amount is read with optInt, so a fractional total is
                            // truncated.
                            freeSampleModel.setFree_sample_total_amount(fs.optInt("free_sample_total_amount"));
                            freeSampleModel.setLatitude(fs.optString("latitude"));
                            freeSampleModel.setLongitude(fs.optString("longitude"));
                            freeSampleModel.setOrg_id(fs.optInt("org_id"));
                            freeSampleModel.setSample_id(fs.optInt("sample_id"));
                            freeSampleModel.setStatus(fs.optInt("status"));
                            freeSampleModel.setStatus_name(fs.optString("status_name"));
                            freeSampleModel.setSup_assigned_id(fs.optInt("sup_assigned_id"));
                            freeSampleModel.setSup_id(fs.optInt("sup_id"));
                            freeSampleModel.setSup_name(fs.optString("sup_name"));

                            freeSampleModel.setSup_type_id(fs.optInt("sup_type_id"));
                            freeSampleModel.setUser_id(fs.optInt("user_id"));
                            freeSampleModel.setUser_fname(fs.optString("user_fname"));
                            // getJSONArray makes products mandatory. It feeds the "more" tag, and
                            // the next line keeps it as JSON text.
                            freeSampleModel.setMoreTag(getOrderMoreItems(fs.getJSONArray("products")));
                            freeSampleModel.setProduct_detail(fs.getJSONArray("products").toString());
                            activities.add(freeSampleModel);
                            break;


                        case "customer_visit_lst":
                            JSONObject j2 = null;
                            // The visit may arrive as a single object or as an array. For an array
                            // only the first element is used, and an empty array throws
                            // JSONException.
                            if (jobj.get(key) instanceof JSONObject) {
                                j2 = jobj.getJSONObject(key);
                            } else {
                                j2 = jobj.getJSONArray(key).getJSONObject(0);
                            }
                            VisitModel model2 = new VisitModel();

                            model2.setCust_id(j2.optInt("cust_id"));
                            model2.setActivity_verify(j2.optBoolean("activity_verify"));
                            model2.setUser_fname(j2.optString("user_fname"));
                            model2.setAdd_dt(j2.optString("add_dt"));
                            model2.setCust_name(j2.optString("cust_name"));
                            // Empty coordinates become "0", so the model never holds an empty
                            // coordinate string.
                            model2.setVisit_latitude(j2.optString("visit_latitude").isEmpty() ? "0" : j2.optString("visit_latitude"));
                            model2.setVisit_longitude(j2.optString("visit_longitude").isEmpty() ? "0" : j2.optString("visit_longitude"));

                            model2.setLatitude(j2.optString("latitude").isEmpty() ? "0" : j2.optString("latitude"));
                            model2.setLongitude(j2.optString("longitude").isEmpty() ? "0" : j2.optString("longitude"));

                            model2.setModule(j2.optString("module"));
                            model2.setUser_profile_pic(j2.optString("user_profile_pic"));
                            model2.setDistance(j2.optString("distance"));


                            model2.setVisit_outtime(j2.optString("visit_outtime"));
                            model2.setIntime(j2.optString("intime"));
                            model2.setOuttime(j2.optString("outtime"));
                            model2.setDuration(j2.optString("duration"));

                            // Only a present, non-empty value is kept. A missing or empty value
                            // becomes "Not Defined".
                            if (j2.has("next_visit_datetime")
                                    && j2.optString("next_visit_datetime") != null
                                    && !j2.optString("next_visit_datetime").isEmpty()
                                    && !j2.optString("next_visit_datetime").equals("")
                                    && !j2.optString("next_visit_datetime").equals(null)) {
                                model2.setNext_visit_datetime(j2.optString("next_visit_datetime"));
                            } else {
                                model2.setNext_visit_datetime("Not Defined");
                            }


                            model2.setNext_visit_purpose(j2.optString("next_visit_purpose"));
                            model2.setNext_visit_notify(j2.optString("next_visit_notify"));
                            model2.setNext_visit_notify_datetime(j2.optString("next_visit_notify_datetime"));

                            model2.setVisit_intime(j2.optString("visit_intime"));
                            model2.setVisit_outtime(j2.optString("visit_outtime"));
                            model2.setVisit_outcome_image(j2.optString("visit_outcome_image"));
                            model2.setVisit_outcome(j2.optString("visit_outcome"));
                            model2.setNote(j2.optString("note"));
                            model2.setNext_visit_notify_datetime(j2.optString("next_visit_notify_datetime"));
                            model2.setNext_visit_notify(j2.optString("next_visit_notify"));

                            model2.setNext_visit_purpose_name(j2.optString("next_visit_purpose_name"));
                            parsingCust_SubActivity(j2,model2);
                            activities.add(model2);
                            break;

                        case "supplier_visit_lst":

                            JSONObject j3 = null;
                            if (jobj.get(key) instanceof JSONObject) {
                                j3 = jobj.getJSONObject(key);
                            } else {
                                j3 = jobj.getJSONArray(key).getJSONObject(0);
                            }

                            VisitModel model3 = new VisitModel();
                            model3.setSup_id(j3.optInt("sup_id"));
                            model3.setUser_fname(j3.optString("sup_name"));
                            model3.setActivity_verify(j3.optBoolean("activity_verify"));

                            model3.setCust_name(j3.optString("user_fname"));

                            model3.setAdd_dt(j3.optString("add_dt"));
                            model3.setSup_name(j3.optString("sup_name"));
                            model3.setVisit_latitude(j3.optString("visit_latitude").isEmpty() ? "0" : j3.optString("visit_latitude"));
                            model3.setVisit_longitude(j3.optString("visit_longitude").isEmpty() ? "0" : j3.optString("visit_longitude"));
                            model3.setLatitude(j3.optString("latitude").isEmpty() ? "0" : j3.optString("latitude"));
                            model3.setLongitude(j3.optString("longitude").isEmpty() ? "0" : j3.optString("longitude"));
                            model3.setModule(j3.optString("module"));
                            model3.setUser_profile_pic(j3.optString("user_profile_pic"));
                            model3.setDistance(j3.optString("distance"));
                            model3.setVisit_outcome_image(j3.optString("visit_outcome_image"));
                            model3.setVisit_outcome(j3.optString("visit_outcome"));
                            model3.setNote(j3.optString("note"));
                            model3.setNext_visit_notify_datetime(j3.optString("next_visit_notify_datetime"));
                            model3.setNext_visit_notify(j3.optString("next_visit_notify"));

                            model3.setNext_visit_purpose(j3.optString("next_visit_purpose_name"));


                            model3.setActivity_verify(j3.optBoolean("activity_verify"));
                            model3.setAdd_dt(j3.optString("add_dt"));
                            model3.setVisit_latitude(j3.optString("visit_latitude").isEmpty() ? "0" : j3.optString("visit_latitude"));
                            model3.setVisit_longitude(j3.optString("visit_longitude").isEmpty() ? "0" : j3.optString("visit_longitude"));
                            model3.setLatitude(j3.optString("latitude").isEmpty() ? "0" : j3.optString("latitude"));
                            model3.setLongitude(j3.optString("longitude").isEmpty() ? "0" : j3.optString("longitude"));
                            model3.setModule(j3.optString("module"));
                            model3.setUser_profile_pic(j3.optString("user_profile_pic"));
                            model3.setDistance(j3.optString("distance"));


                            model3.setVisit_outtime(j3.optString("visit_outtime"));
                            model3.setIntime(j3.optString("intime"));
                            model3.setOuttime(j3.optString("outtime"));
                            model3.setDuration(j3.optString("duration"));

                            if (j3.has("next_visit_datetime")
                                    && j3.optString("next_visit_datetime") != null
                                    && !j3.optString("next_visit_datetime").isEmpty()
                                    && !j3.optString("next_visit_datetime").equals("")
                                    && !j3.optString("next_visit_datetime").equals(null)) {
                                model3.setNext_visit_datetime(j3.optString("next_visit_datetime"));
                            } else {
                                model3.setNext_visit_datetime("Not Defined");
                            }


                            model3.setNext_visit_purpose(j3.optString("next_visit_purpose"));
                            model3.setNext_visit_notify(j3.optString("next_visit_notify"));
                            model3.setNext_visit_notify_datetime(j3.optString("next_visit_notify_datetime"));

                            model3.setVisit_intime(j3.optString("visit_intime"));
                            model3.setVisit_outtime(j3.optString("visit_outtime"));
                            parsingSupplier_SubActivity(j3,model3);
                            activities.add(model3);
                            break;

                        case "remote_lst":
                            JSONObject j4 = null;
                            if (jobj.get(key) instanceof JSONObject) {
                                j4 = jobj.getJSONObject(key);
                            } else {
                                j4 = jobj.getJSONArray(key).getJSONObject(0);
                            }
                            // getString makes module mandatory. A module other than the two
                            // handled here adds no entry for this key.
                            if (j4.getString("module").equals("customer_remote_lst")) {

                                RemoteVisitModel model4 = new RemoteVisitModel();
                                model4.setCust_id(j4.optInt("cust_id"));
                                model4.setRemote_id(j4.optInt("remote_id"));
                                model4.setActivity_verify(j4.optBoolean("activity_verify"));
                                model4.setUser_fname(j4.optString("user_fname"));
                                model4.setAdd_dt(j4.optString("add_dt"));
                                model4.setCust_name(j4.optString("cust_name"));
                                model4.setType(j4.optString("type"));
                                model4.setRemote_intime(j4.optString("remote_intime"));
                                model4.setRemote_outtime(j4.optString("remote_outtime"));
                                model4.setIntime(j4.optString("intime"));
                                model4.setOuttime(j4.optString("outtime"));
                                model4.setDuration(j4.optString("duration"));
                                model4.setModule(j4.optString("module"));
                                parsingRemoteCust_SubActivity(j4,model4);
                                activities.add(model4);


                            } else if (j4.getString("module").equals("supplier_remote_lst")) {

                                RemoteVisitModel model5 = new RemoteVisitModel();
                                // Only the customer fields of RemoteVisitModel are filled here, so
                                // the supplier id and name go into cust_id and cust_name.
                                model5.setCust_id(j4.optInt("sup_id"));
                                model5.setCust_name(j4.optString("sup_name"));
                                model5.setRemote_id(j4.optInt("remote_id"));
                                model5.setActivity_verify(j4.optBoolean("activity_verify"));
                                model5.setUser_fname(j4.optString("user_fname"));
                                model5.setAdd_dt(j4.optString("add_dt"));
                                model5.setType(j4.optString("type"));
                                model5.setRemote_intime(j4.optString("remote_intime"));
                                model5.setRemote_outtime(j4.optString("remote_outtime"));
                                model5.setIntime(j4.optString("intime"));
                                model5.setOuttime(j4.optString("outtime"));
                                model5.setDuration(j4.optString("duration"));
                                model5.setModule(j4.optString("module"));
                                parsingRemoteSupplier_SubActivity(j4,model5);
                                activities.add(model5);
                            }

                            break;

                        case "visit_lst":

                            JSONObject j5 = null;
                            if (jobj.get(key) instanceof JSONObject) {
                                j5 = jobj.getJSONObject(key);
                            } else {
                                j5 = jobj.getJSONArray(key).getJSONObject(0);
                            }

                            // The dispatch works as for remote_lst: module selects customer or
                            // supplier parsing, and any other value adds nothing.
                            if (j5.getString("module").equals("customer_visit_lst")) {

                                VisitModel model5 = new VisitModel();

                                model5.setCust_id(j5.optInt("cust_id"));
                                model5.setActivity_verify(j5.optBoolean("activity_verify"));
                                model5.setUser_fname(j5.optString("user_fname"));
                                model5.setAdd_dt(j5.optString("add_dt"));
                                model5.setCust_name(j5.optString("cust_name"));
                                model5.setVisit_latitude(j5.optString("visit_latitude").isEmpty() ? "0" : j5.optString("visit_latitude"));
                                model5.setVisit_longitude(j5.optString("visit_longitude").isEmpty() ? "0" : j5.optString("visit_longitude"));

                                model5.setLatitude(j5.optString("latitude").isEmpty() ? "0" : j5.optString("latitude"));
                                model5.setLongitude(j5.optString("longitude").isEmpty() ? "0" : j5.optString("longitude"));

                                model5.setModule(j5.optString("module"));
                                model5.setUser_profile_pic(j5.optString("user_profile_pic"));
                                model5.setDistance(j5.optString("distance"));


                                model5.setVisit_outtime(j5.optString("visit_outtime"));
                                model5.setIntime(j5.optString("intime"));
                                model5.setOuttime(j5.optString("outtime"));
                                model5.setDuration(j5.optString("duration"));

                                if (j5.has("next_visit_datetime")
                                        && j5.optString("next_visit_datetime") != null
                                        && !j5.optString("next_visit_datetime").isEmpty()
                                        && !j5.optString("next_visit_datetime").equals("")
                                        && !j5.optString("next_visit_datetime").equals(null)) {
                                    model5.setNext_visit_datetime(j5.optString("next_visit_datetime"));
                                } else {
                                    model5.setNext_visit_datetime("Not Defined");
                                }


                                model5.setNext_visit_purpose(j5.optString("next_visit_purpose"));
                                model5.setNext_visit_notify(j5.optString("next_visit_notify"));
                                model5.setNext_visit_notify_datetime(j5.optString("next_visit_notify_datetime"));

                                model5.setVisit_intime(j5.optString("visit_intime"));
                                model5.setVisit_outtime(j5.optString("visit_outtime"));
                                model5.setVisit_outcome_image(j5.optString("visit_outcome_image"));
                                model5.setVisit_outcome(j5.optString("visit_outcome"));
                                model5.setNote(j5.optString("note"));
                                model5.setNext_visit_notify_datetime(j5.optString("next_visit_notify_datetime"));
                                model5.setNext_visit_notify(j5.optString("next_visit_notify"));

                                model5.setNext_visit_purpose_name(j5.optString("next_visit_purpose_name"));
                                parsingCust_SubActivity(j5,model5);
                                activities.add(model5);
                            } else if (j5.getString("module").equals("supplier_visit_lst")) {

                                VisitModel model6 = new VisitModel();
                                model6.setSup_id(j5.optInt("sup_id"));
                                model6.setSup_name(j5.optString("sup_name"));
                                model6.setActivity_verify(j5.optBoolean("activity_verify"));

                                model6.setUser_fname(j5.optString("user_fname"));

                                model6.setAdd_dt(j5.optString("add_dt"));
                                model6.setSup_name(j5.optString("sup_name"));
                                model6.setVisit_latitude(j5.optString("visit_latitude").isEmpty() ? "0" : j5.optString("visit_latitude"));
                                model6.setVisit_longitude(j5.optString("visit_longitude").isEmpty() ? "0" : j5.optString("visit_longitude"));
                                model6.setLatitude(j5.optString("latitude").isEmpty() ? "0" : j5.optString("latitude"));
                                model6.setLongitude(j5.optString("longitude").isEmpty() ? "0" : j5.optString("longitude"));
                                model6.setModule(j5.optString("module"));
                                model6.setUser_profile_pic(j5.optString("user_profile_pic"));
                                model6.setDistance(j5.optString("distance"));
                                model6.setVisit_outcome_image(j5.optString("visit_outcome_image"));
                                model6.setVisit_outcome(j5.optString("visit_outcome"));
                                model6.setNote(j5.optString("note"));
                                model6.setNext_visit_notify_datetime(j5.optString("next_visit_notify_datetime"));
                                model6.setNext_visit_notify(j5.optString("next_visit_notify"));

                                model6.setNext_visit_purpose(j5.optString("next_visit_purpose_name"));


                                model6.setActivity_verify(j5.optBoolean("activity_verify"));
                                model6.setAdd_dt(j5.optString("add_dt"));
                                model6.setVisit_latitude(j5.optString("visit_latitude").isEmpty() ? "0" : j5.optString("visit_latitude"));
                                model6.setVisit_longitude(j5.optString("visit_longitude").isEmpty() ? "0" : j5.optString("visit_longitude"));
                                model6.setLatitude(j5.optString("latitude").isEmpty() ? "0" : j5.optString("latitude"));
                                model6.setLongitude(j5.optString("longitude").isEmpty() ? "0" : j5.optString("longitude"));
                                model6.setModule(j5.optString("module"));
                                model6.setUser_profile_pic(j5.optString("user_profile_pic"));
                                model6.setDistance(j5.optString("distance"));


                                model6.setVisit_outtime(j5.optString("visit_outtime"));
                                model6.setIntime(j5.optString("intime"));
                                model6.setOuttime(j5.optString("outtime"));
                                model6.setDuration(j5.optString("duration"));

                                if (j5.has("next_visit_datetime")
                                        && j5.optString("next_visit_datetime") != null
                                        && !j5.optString("next_visit_datetime").isEmpty()
                                        && !j5.optString("next_visit_datetime").equals("")
                                        && !j5.optString("next_visit_datetime").equals(null)) {
                                    model6.setNext_visit_datetime(j5.optString("next_visit_datetime"));
                                } else {
                                    model6.setNext_visit_datetime("Not Defined");
                                }


                                model6.setNext_visit_purpose(j5.optString("next_visit_purpose"));
                                model6.setNext_visit_notify(j5.optString("next_visit_notify"));
                                model6.setNext_visit_notify_datetime(j5.optString("next_visit_notify_datetime"));

                                model6.setVisit_intime(j5.optString("visit_intime"));
                                model6.setVisit_outtime(j5.optString("visit_outtime"));
                                parsingSupplier_SubActivity(j5,model6);
                                activities.add(model6);
                            }

                    }

                    // The list is re-sorted after every key, so it is in CustomComparator order
                    // once the date's array has been walked. A date whose array is empty is never
                    // sorted, and its list stays empty.
                    Collections.sort(activities, new CustomComparator());
                }

            }
            activitiesDate.setLists(activities);
            activitiesParents.add(activitiesDate);
        }

        // getActivity() is null once the fragment is detached. The parsed groups are then dropped,
        // but the database writes above have already happened.
        if (getActivity() != null) {
            // This final copy lets the anonymous Runnable capture the list.
            final ArrayList<ActivityModel> finalActivitiesParents = activitiesParents;
            // Sorting and all view updates run on the UI thread. Everything above, including the
            // database writes, runs on the caller's thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Newest date first
                    Collections.sort(finalActivitiesParents, new Comparator<ActivityModel>() {
                        // Date keys must be in dd-MM-yyyy form. The formatter belongs to this
                        // comparator instance and is used only inside this sort on the UI thread.
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                        @Override
                        public int compare(ActivityModel activityModel1, ActivityModel activityModel2) {
                            try {
                                // The arguments are swapped so that a later day compares as
                                // smaller and sorts first.
                                return f.parse(activityModel2.getDate()).compareTo(f.parse(activityModel1.getDate()));
                            } catch (ParseException e) {
                                // A date key that cannot be parsed becomes an unchecked exception
                                // thrown out of sort on the UI thread.
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    // The pull-to-refresh spinner is stopped only once the sorted data is ready to
                    // bind.
                    swipeRefreshLayout.setRefreshing(false);
                    ExpandableListAdapter myListAdapter = new ExpandableListAdapter(getActivity(), finalActivitiesParents);

                    listview.setAdapter(myListAdapter);
                    // The list shows empty_view when the adapter holds no date groups.
                    listview.setEmptyView(empty_view);
                }
            });
        }

    }


}
