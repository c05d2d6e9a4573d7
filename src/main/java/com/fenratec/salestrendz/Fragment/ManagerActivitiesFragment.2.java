package com.fenratec.salestrendz.Fragment;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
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
 * Shows team activity grouped by date in an expandable list. It reloads on a swipe and receives
 * item clicks from both the customer and the supplier visit adapters.
 */
public class ManagerActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {
    private ExpandableListView listview;
    private DatabaseHandler db;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Supplies Visit_in_id, Visit_in_Time and Visit_in_Type, which are stored with every stock,
     * return and collection written during a bind.
     */
    SharedPreferences mPRefs;
    /**
     * Organisation id stored with every local stock, return and collection row.
     */
    int org_id;
    View empty_view;

    // Each key of the response is a date; every entry under it holds one activity keyed by its type.
    void bindAdapter(JSONObject jslistdata) throws JSONException {
        // Holds one entry per date key; the list is sorted newest first only after parsing
        // finishes.
        ArrayList<ActivityModel> arrayList = new ArrayList<ActivityModel>();

        // JSONObject does not guarantee key order, so date groups are built in no particular order
        // here. The newest-first sort on the UI thread sets the final order.
        Iterator<?> keys = jslistdata.keys();

        while (keys.hasNext()) {
            // One group is created for every date key, even when none of its entries has a known
            // type. Such a date is shown with an empty list.
            ActivityModel activityModel = new ActivityModel();

            String key = (String) keys.next();

            activityModel.setDate(key);

            // The list is untyped because one day mixes visit, remote visit, order, supply, stock,
            // return, collection, sample, image and comment models.
            List listItem = new ArrayList<>();

            JSONArray jarray = jslistdata.getJSONArray(key);

            // Each element is an object whose keys name activity types.
            for (int j = 0; j < jarray.length(); j++) {

                JSONObject calls_arr = jarray.getJSONObject(j);
                Iterator<?> camera_keys = calls_arr.keys();

                // One entry object may hold several type keys. Each key adds at most one item, and
                // keys not named in the switch add nothing.
                while (camera_keys.hasNext()) {
                    String call = (String) camera_keys.next();

                    switch (call) {

                        case "customer_visit_lst":
                            JSONObject jobj;
                            // The value under a type key may be a single object or an array. For
                            // an array only element 0 is read and any further elements are
                            // ignored. An empty array makes getJSONObject throw JSONException,
                            // which aborts the whole bind.
                            if (calls_arr.get(call) instanceof JSONObject) {
                                jobj = calls_arr.getJSONObject(call);
                            } else {
                                JSONArray jArray = calls_arr.getJSONArray(call);
                                jobj = jArray.getJSONObject(0);
                            }
                            VisitModel vcModel = new VisitModel();
                            vcModel.setCust_id(jobj.optInt("cust_id"));
                            vcModel.setActivity_verify(jobj.optBoolean("activity_verify"));
                            vcModel.setUser_fname(jobj.optString("user_fname"));
                            vcModel.setAdd_dt(jobj.optString("add_dt"));
                            vcModel.setCust_name(jobj.optString("cust_name"));
                            // optString gives "" for both a missing and an empty field, so either
                            // case is stored as "0". The four coordinate fields are therefore
                            // never empty.
                            vcModel.setVisit_latitude(jobj.optString("visit_latitude").isEmpty() ? "0" : jobj.optString("visit_latitude"));
                            vcModel.setVisit_longitude(jobj.optString("visit_longitude").isEmpty() ? "0" : jobj.optString("visit_longitude"));
                            vcModel.setLatitude(jobj.optString("latitude").isEmpty() ? "0" : jobj.optString("latitude"));
                            vcModel.setLongitude(jobj.optString("longitude").isEmpty() ? "0" : jobj.optString("longitude"));
                            vcModel.setModule(jobj.optString("module"));
                            vcModel.setUser_profile_pic(jobj.optString("user_profile_pic"));
                            vcModel.setDistance(jobj.optString("distance"));
                            vcModel.setVisit_outtime(jobj.optString("visit_outtime"));

                            vcModel.setIntime(jobj.optString("intime"));
                            vcModel.setOuttime(jobj.optString("outtime"));
                            vcModel.setDuration(jobj.optString("duration"));

                            // A missing or empty next visit date is stored as the text "Not
                            // Defined" rather than as an empty string.
                            if (jobj.has("next_visit_datetime") && jobj.optString("next_visit_datetime") != null && !jobj.optString("next_visit_datetime").isEmpty() && !jobj.optString("next_visit_datetime").equals("") && !jobj.optString("next_visit_datetime").equals(null)) {
                                vcModel.setNext_visit_datetime(jobj.optString("next_visit_datetime"));
                            } else {
                                vcModel.setNext_visit_datetime("Not Defined");
                            }

                            vcModel.setNext_visit_purpose(jobj.optString("next_visit_purpose_name"));
                            vcModel.setNext_visit_notify(jobj.optString("next_visit_notify"));
                            vcModel.setNext_visit_notify_datetime(jobj.optString("next_visit_notify_datetime"));

                            vcModel.setVisit_intime(jobj.optString("visit_intime"));
                            vcModel.setVisit_outtime(jobj.optString("visit_outtime"));
                            vcModel.setVisit_outcome_image(jobj.optString("visit_outcome_image"));
                            vcModel.setVisit_outcome(jobj.optString("visit_outcome"));
                            vcModel.setNote(jobj.optString("note"));
                            vcModel.setNext_visit_notify_datetime(jobj.optString("next_visit_notify_datetime"));

                            vcModel.setNext_visit_notify(jobj.optString("next_visit_notify"));
                            vcModel.setNext_visit_purpose_name(jobj.optString("next_visit_purpose_name"));

                            parsingCust_SubActivity(jobj, vcModel);
                            listItem.add(vcModel);

                            break;
                        case "supplier_visit_lst":
                            JSONObject jobj1;
                            if (calls_arr.get(call) instanceof JSONObject) {
                                jobj1 = calls_arr.getJSONObject(call);
                            } else {
                                JSONArray jArray1 = calls_arr.getJSONArray(call);
                                jobj1 = jArray1.getJSONObject(0);
                            }
                            VisitModel vsModel = new VisitModel();
                            vsModel.setSup_id(jobj1.optInt("sup_id"));
                            // For supplier visits, the supplier name goes into user_fname and the
                            // employee name into cust_name. The shared VisitModel fields therefore
                            // hold different people for this type than for customer visits.
                            vsModel.setUser_fname(jobj1.optString("sup_name"));
                            vsModel.setActivity_verify(jobj1.optBoolean("activity_verify"));
                            vsModel.setCust_name(jobj1.optString("user_fname"));
                            vsModel.setAdd_dt(jobj1.optString("add_dt"));
                            vsModel.setSup_name(jobj1.optString("sup_name"));
                            vsModel.setVisit_latitude(jobj1.optString("visit_latitude").isEmpty() ? "0" : jobj1.optString("visit_latitude"));
                            vsModel.setVisit_longitude(jobj1.optString("visit_longitude").isEmpty() ? "0" : jobj1.optString("visit_longitude"));
                            // Supplier coordinates follow the same rule: an empty or missing value
                            // becomes "0".
                            vsModel.setLatitude(jobj1.optString("latitude").isEmpty() ? "0" : jobj1.optString("latitude"));
                            vsModel.setLongitude(jobj1.optString("longitude").isEmpty() ? "0" : jobj1.optString("longitude"));
                            vsModel.setModule(jobj1.optString("module"));
                            vsModel.setUser_profile_pic(jobj1.optString("user_profile_pic"));
                            vsModel.setDistance(jobj1.optString("distance"));
                            vsModel.setVisit_outcome_image(jobj1.optString("visit_outcome_image"));
                            vsModel.setVisit_outcome(jobj1.optString("visit_outcome"));
                            vsModel.setNote(jobj1.optString("note"));
                            vsModel.setNext_visit_purpose_name(jobj1.optString("next_visit_purpose_name"));
                            vsModel.setVisit_outtime(jobj1.optString("visit_outtime"));
                            vsModel.setIntime(jobj1.optString("intime"));
                            vsModel.setOuttime(jobj1.optString("outtime"));
                            vsModel.setDuration(jobj1.optString("duration"));

                            if (jobj1.has("next_visit_datetime") && jobj1.optString("next_visit_datetime") != null && !jobj1.optString("next_visit_datetime").isEmpty() && !jobj1.optString("next_visit_datetime").equals("") && !jobj1.optString("next_visit_datetime").equals(null)) {
                                vsModel.setNext_visit_datetime(jobj1.optString("next_visit_datetime"));
                            } else {
                                vsModel.setNext_visit_datetime("Not Defined");
                            }

                            vsModel.setNext_visit_purpose(jobj1.optString("next_visit_purpose_name"));
                            vsModel.setNext_visit_notify(jobj1.optString("next_visit_notify"));
                            vsModel.setNext_visit_notify_datetime(jobj1.optString("next_visit_notify_datetime"));

                            vsModel.setVisit_intime(jobj1.optString("visit_intime"));
                            vsModel.setVisit_outtime(jobj1.optString("visit_outtime"));

                            parsingSupplier_SubActivity(jobj1, vsModel);
                            listItem.add(vsModel);

                            break;
                        // visit_lst holds both customer and supplier visits, told apart by the
                        // module field inside the entry.
                        case "visit_lst":
                            JSONObject jobj3;
                            if (calls_arr.get(call) instanceof JSONObject) {
                                jobj3 = calls_arr.getJSONObject(call);
                            } else {
                                JSONArray jArray3 = calls_arr.getJSONArray(call);
                                jobj3 = jArray3.getJSONObject(0);
                            }
                            // module decides the branch, and getString throws JSONException when
                            // it is missing. Any value other than the two checked adds no item.
                            if (jobj3.getString("module").equals("customer_visit_lst")) {
                                VisitModel vcModel_3 = new VisitModel();
                                vcModel_3.setCust_id(jobj3.optInt("cust_id"));
                                vcModel_3.setActivity_verify(jobj3.optBoolean("activity_verify"));
                                vcModel_3.setUser_fname(jobj3.optString("user_fname"));
                                vcModel_3.setAdd_dt(jobj3.optString("add_dt"));
                                vcModel_3.setCust_name(jobj3.optString("cust_name"));
                                vcModel_3.setVisit_latitude(jobj3.optString("visit_latitude").isEmpty() ? "0" : jobj3.optString("visit_latitude"));
                                vcModel_3.setVisit_longitude(jobj3.optString("visit_longitude").isEmpty() ? "0" : jobj3.optString("visit_longitude"));
                                vcModel_3.setLatitude(jobj3.optString("latitude").isEmpty() ? "0" : jobj3.optString("latitude"));
                                vcModel_3.setLongitude(jobj3.optString("longitude").isEmpty() ? "0" : jobj3.optString("longitude"));
                                vcModel_3.setModule(jobj3.optString("module"));
                                vcModel_3.setUser_profile_pic(jobj3.optString("user_profile_pic"));
                                vcModel_3.setDistance(jobj3.optString("distance"));
                                vcModel_3.setVisit_outtime(jobj3.optString("visit_outtime"));
                                vcModel_3.setIntime(jobj3.optString("intime"));
                                vcModel_3.setOuttime(jobj3.optString("outtime"));
                                vcModel_3.setDuration(jobj3.optString("duration"));
                                if (jobj3.has("next_visit_datetime") && jobj3.optString("next_visit_datetime") != null && !jobj3.optString("next_visit_datetime").isEmpty() && !jobj3.optString("next_visit_datetime").equals("") && !jobj3.optString("next_visit_datetime").equals(null)) {
                                    vcModel_3.setNext_visit_datetime(jobj3.optString("next_visit_datetime"));
                                } else {
                                    vcModel_3.setNext_visit_datetime("Not Defined");
                                }
                                vcModel_3.setNext_visit_purpose(jobj3.optString("next_visit_purpose"));
                                vcModel_3.setNext_visit_notify(jobj3.optString("next_visit_notify"));
                                vcModel_3.setNext_visit_notify_datetime(jobj3.optString("next_visit_notify_datetime"));
                                vcModel_3.setVisit_intime(jobj3.optString("visit_intime"));
                                vcModel_3.setVisit_outtime(jobj3.optString("visit_outtime"));
                                vcModel_3.setVisit_outcome_image(jobj3.optString("visit_outcome_image"));
                                vcModel_3.setVisit_outcome(jobj3.optString("visit_outcome"));
                                vcModel_3.setNote(jobj3.optString("note"));
                                vcModel_3.setNext_visit_notify_datetime(jobj3.optString("next_visit_notify_datetime"));
                                vcModel_3.setNext_visit_notify(jobj3.optString("next_visit_notify"));
                                vcModel_3.setNext_visit_purpose_name(jobj3.optString("next_visit_purpose_name"));

                                parsingCust_SubActivity(jobj3, vcModel_3);
                                listItem.add(vcModel_3);
                            }

                            // Both tests read the same module value, so at most one of the two
                            // branches adds an item.
                            if (jobj3.getString("module").equals("supplier_visit_lst")) {
                                VisitModel vsModel_3 = new VisitModel();
                                vsModel_3.setSup_id(jobj3.optInt("sup_id"));
                                vsModel_3.setSup_name(jobj3.optString("sup_name"));
                                vsModel_3.setActivity_verify(jobj3.optBoolean("activity_verify"));
                                vsModel_3.setUser_fname(jobj3.optString("user_fname"));
                                vsModel_3.setAdd_dt(jobj3.optString("add_dt"));
                                vsModel_3.setSup_name(jobj3.optString("sup_name"));
                                // The coordinate fields are filled twice in this branch, with the
                                // same "0" default for empty values.
                                vsModel_3.setVisit_latitude(jobj3.optString("visit_latitude").isEmpty() ? "0" : jobj3.optString("visit_latitude"));
                                vsModel_3.setVisit_longitude(jobj3.optString("visit_longitude").isEmpty() ? "0" : jobj3.optString("visit_longitude"));
                                vsModel_3.setLatitude(jobj3.optString("latitude").isEmpty() ? "0" : jobj3.optString("latitude"));
                                vsModel_3.setLongitude(jobj3.optString("longitude").isEmpty() ? "0" : jobj3.optString("longitude"));
                                vsModel_3.setModule(jobj3.optString("module"));
                                vsModel_3.setUser_profile_pic(jobj3.optString("user_profile_pic"));
                                vsModel_3.setDistance(jobj3.optString("distance"));
                                vsModel_3.setVisit_outcome_image(jobj3.optString("visit_outcome_image"));
                                vsModel_3.setVisit_outcome(jobj3.optString("visit_outcome"));
                                vsModel_3.setNote(jobj3.optString("note"));
                                vsModel_3.setNext_visit_notify_datetime(jobj3.optString("next_visit_notify_datetime"));
                                vsModel_3.setNext_visit_notify(jobj3.optString("next_visit_notify"));
                                vsModel_3.setNext_visit_purpose(jobj3.optString("next_visit_purpose_name"));
                                vsModel_3.setActivity_verify(jobj3.optBoolean("activity_verify"));

                                vsModel_3.setAdd_dt(jobj3.optString("add_dt"));
                                vsModel_3.setVisit_latitude(jobj3.optString("visit_latitude").isEmpty() ? "0" : jobj3.optString("visit_latitude"));
                                vsModel_3.setVisit_longitude(jobj3.optString("visit_longitude").isEmpty() ? "0" : jobj3.optString("visit_longitude"));
                                vsModel_3.setLatitude(jobj3.optString("latitude").isEmpty() ? "0" : jobj3.optString("latitude"));
                                vsModel_3.setLongitude(jobj3.optString("longitude").isEmpty() ? "0" : jobj3.optString("longitude"));
                                vsModel_3.setModule(jobj3.optString("module"));
                                vsModel_3.setUser_profile_pic(jobj3.optString("user_profile_pic"));
                                vsModel_3.setDistance(jobj3.optString("distance"));
                                vsModel_3.setVisit_outtime(jobj3.optString("visit_outtime"));
                                vsModel_3.setIntime(jobj3.optString("intime"));
                                vsModel_3.setOuttime(jobj3.optString("outtime"));
                                vsModel_3.setDuration(jobj3.optString("duration"));

                                if (jobj3.has("next_visit_datetime") && jobj3.optString("next_visit_datetime") != null && !jobj3.optString("next_visit_datetime").isEmpty() && !jobj3.optString("next_visit_datetime").equals("") && !jobj3.optString("next_visit_datetime").equals(null)) {
                                    vsModel_3.setNext_visit_datetime(jobj3.optString("next_visit_datetime"));
                                } else {
                                    vsModel_3.setNext_visit_datetime("Not Defined");
                                }

                                vsModel_3.setNext_visit_purpose(jobj3.optString("next_visit_purpose"));
                                vsModel_3.setNext_visit_notify(jobj3.optString("next_visit_notify"));
                                vsModel_3.setNext_visit_notify_datetime(jobj3.optString("next_visit_notify_datetime"));
                                vsModel_3.setVisit_intime(jobj3.optString("visit_intime"));
                                vsModel_3.setVisit_outtime(jobj3.optString("visit_outtime"));
                                parsingSupplier_SubActivity(jobj3, vsModel_3);
                                listItem.add(vsModel_3);
                            }

                            break;
                        case "remote_lst":
                            JSONObject jobj4;
                            if (calls_arr.get(call) instanceof JSONObject) {
                                jobj4 = calls_arr.getJSONObject(call);
                            } else {
                                JSONArray jArray4 = calls_arr.getJSONArray(call);
                                jobj4 = jArray4.getJSONObject(0);
                            }

                            // As in visit_lst, module is required here. Only the customer and
                            // supplier remote values produce an item.
                            if (jobj4.getString("module").equals("customer_remote_lst")) {
                                RemoteVisitModel rvcModel = new RemoteVisitModel();
                                rvcModel.setCust_id(jobj4.optInt("cust_id"));
                                rvcModel.setRemote_id(jobj4.optInt("remote_id"));
                                rvcModel.setActivity_verify(jobj4.optBoolean("activity_verify"));
                                rvcModel.setUser_fname(jobj4.optString("user_fname"));
                                rvcModel.setAdd_dt(jobj4.optString("add_dt"));
                                rvcModel.setCust_name(jobj4.optString("cust_name"));
                                rvcModel.setType(jobj4.optString("type"));

                                rvcModel.setRemote_intime(jobj4.optString("remote_intime"));
                                rvcModel.setRemote_outtime(jobj4.optString("remote_outtime"));
                                rvcModel.setIntime(jobj4.optString("intime"));
                                rvcModel.setOuttime(jobj4.optString("outtime"));
                                rvcModel.setDuration(jobj4.optString("duration"));

                                rvcModel.setModule(jobj4.optString("module"));

                                parsingRemoteCust_SubActivity(jobj4, rvcModel);
                                listItem.add(rvcModel);
                            }

                            if (jobj4.getString("module").equals("supplier_remote_lst")) {
                                RemoteVisitModel rvsModel = new RemoteVisitModel();
                                // RemoteVisitModel carries the supplier id in its cust_id field.
                                rvsModel.setCust_id(jobj4.optInt("sup_id"));
                                rvsModel.setUser_fname(jobj4.optString("sup_name"));
                                rvsModel.setRemote_id(jobj4.optInt("remote_id"));
                                rvsModel.setActivity_verify(jobj4.optBoolean("activity_verify"));
                                rvsModel.setUser_fname(jobj4.optString("user_fname"));
                                rvsModel.setAdd_dt(jobj4.optString("add_dt"));

                                rvsModel.setType(jobj4.optString("type"));

                                rvsModel.setRemote_intime(jobj4.optString("remote_intime"));
                                rvsModel.setRemote_outtime(jobj4.optString("remote_outtime"));
                                rvsModel.setIntime(jobj4.optString("intime"));
                                rvsModel.setOuttime(jobj4.optString("outtime"));
                                rvsModel.setDuration(jobj4.optString("duration"));

                                rvsModel.setModule(jobj4.optString("module"));

                                parsingRemoteSupplier_SubActivity(jobj4, rvsModel);
                                listItem.add(rvsModel);
                            }
                            break;
                        case "ord_prod_supplied_lst":
                            // Unlike the visit types, this value must be a single object. An array
                            // here throws JSONException.
                            JSONObject jobj6 = calls_arr.getJSONObject(call);
                            SuppliedModel supplyModel = new SuppliedModel();
                            supplyModel.setCust_id(jobj6.optInt("cust_id"));
                            supplyModel.setSup_id(jobj6.optInt("sup_id"));
                            supplyModel.setUser_fname(jobj6.optString("user_fname"));
                            supplyModel.setSup_name(jobj6.optString("sup_name"));
                            supplyModel.setCust_name(jobj6.optString("cust_name"));
                            supplyModel.setAdd_dt(jobj6.optString("add_dt"));

                            supplyModel.setOrd_id(jobj6.optInt("ord_id"));
                            supplyModel.setProd_id(jobj6.optInt("prod_id"));
                            supplyModel.setQty(jobj6.optInt("qty"));
                            supplyModel.setProd_name(jobj6.optString("prod_name"));
                            // This requires a "product" array. optJSONArray returns null when the
                            // key is absent, and toString is then called on that null.
                            supplyModel.setProduct(jobj6.optJSONArray("product").toString());

                            supplyModel.setLr_no(jobj6.optString("lr_no"));
                            supplyModel.setInvoice_amount(jobj6.optString("invoice_amount"));
                            supplyModel.setInvoice_date(jobj6.optString("invoice_date"));
                            supplyModel.setInvoice_no(jobj6.optString("invoice_no"));
                            supplyModel.setComments(jobj6.optString("comments"));

                            // The price is parsed only when the key is present. A present but
                            // empty or non-numeric value throws NumberFormatException, which is
                            // unchecked and passes through the JSONException signature.
                            if (jobj6.has("prod_price")) {
                                supplyModel.setProd_price(Float.parseFloat(jobj6.optString("prod_price")));
                            }

                            listItem.add(supplyModel);
                            break;
                        case "order_lst":
                            JSONObject jobj2 = calls_arr.getJSONObject(call);

                            OrderModel orderModel = new OrderModel();
                            // getInt makes ord_id mandatory: a missing or non-numeric id aborts
                            // the bind with JSONException.
                            orderModel.setOrder_id(jobj2.getInt("ord_id"));
                            orderModel.setComp_ord_id(jobj2.optInt("comp_ord_id"));
                            orderModel.setUser_fname(jobj2.optString("user_fname"));
                            orderModel.setOrder_cust_name(jobj2.optString("cust_name"));
                            orderModel.setOrder_sup_name(jobj2.optString("sup_name"));
                            orderModel.setOrder_status(jobj2.optInt("status"));

                            orderModel.setOrder_add_date(jobj2.optString("add_dt"));
                            orderModel.setOrder_fname(jobj2.optString("user_fname"));
                            orderModel.setOrder_id(jobj2.optInt("ord_id"));
                            orderModel.setOrder_sup_id(jobj2.optInt("sup_id"));
                            orderModel.setOrder_cust_id(jobj2.optInt("cust_id"));
                            // ord_total_amount must parse as a float. A missing field yields "",
                            // on which Float.parseFloat throws NumberFormatException.
                            orderModel.setOrd_total_amount(Float.parseFloat(jobj2.optString("ord_total_amount")));
                            orderModel.setAdd_dt(jobj2.optString("add_dt"));
                            orderModel.setMdf_dt(jobj2.optString("mdf_dt"));
                            // products is mandatory here; getJSONArray throws JSONException when
                            // it is absent.
                            orderModel.setMoreTag(getOrderMoreItems(jobj2.getJSONArray("products")));
                            // Total quantity is the number of product lines, not the sum of their
                            // quantities. For example, three lines of 10, 5 and 2 units give 3.
                            orderModel.setTotal_qty(jobj2.getJSONArray("products").length());

                            orderModel.setOrder_status_name(jobj2.optString("status_name"));
                            orderModel.setAssign_sup_name(jobj2.optString("sup_assigned_name"));
                            orderModel.setAssign_sup_id(jobj2.optString("sup_assigned_id"));
                            listItem.add(orderModel);

                            break;
                        case "cust_stock_lst":
                            JSONObject jobj7 = calls_arr.getJSONObject(call);

                            StockModel stockModel = new StockModel();
                            // stock_id is mandatory. cust_stock_info and its product array below
                            // are required too, since both are read with get methods.
                            stockModel.setStock_id(jobj7.getInt("stock_id"));
                            stockModel.setCust_id(jobj7.optInt("cust_id"));
                            // A customer stock record is marked by sup_id 0 and an empty sup_name.
                            stockModel.setSup_id(0);
                            stockModel.setAdd_dt(jobj7.optString("add_dt"));

                            JSONObject cust_stock_info = jobj7.getJSONObject("cust_stock_info");

                            stockModel.setSup_name("");
                            stockModel.setCust_name(cust_stock_info.optString("cust_name"));

                            stockModel.setStock_date(cust_stock_info.optString("stock_date"));

                            stockModel.setUser_fname(cust_stock_info.optString("user_fname"));

                            JSONArray prod_qty_of_cust_stock = cust_stock_info.getJSONArray("prod_qty_of_cust_stock");

                            List<String> products = new ArrayList<>();

                            for (int k = 0; k < prod_qty_of_cust_stock.length(); k++) {
                                JSONObject json_c_s_info = prod_qty_of_cust_stock.getJSONObject(k);
                                products.add(json_c_s_info.optString("stock_qty"));
                            }

                            // This stores the count of product lines, so four lines give 4,
                            // whatever their quantities.
                            stockModel.setProduct(prod_qty_of_cust_stock.length());
                            // Every bound customer stock is also written to the local database
                            // under org_id. The visit fields come from preferences and are "" when
                            // unset.
                            long id = db.addStock(jobj7.getInt("stock_id"), jobj7.optInt("cust_id"), cust_stock_info.optString("cust_name"), 0, "", "customer", jobj7.optString("add_dt"), jobj7.optString("stock_latitude"), jobj7.optString("stock_longitude"), jobj7.optString("latitude"), jobj7.optString("longitude"), cust_stock_info.optString("stock_date"), cust_stock_info.optString("status"), cust_stock_info.optString("stock_comments"), cust_stock_info.optInt("add_by"), cust_stock_info.optString("user_fname"), cust_stock_info.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jobj7.optString("add_dt"));
                            // Product lines are written only when addStock does not return -1, so
                            // no lines are stored without their header.
                            if (id != -1) {
                                for (int m = 0; m < prod_qty_of_cust_stock.length(); m++) {
                                    JSONObject json_c_stock = prod_qty_of_cust_stock.getJSONObject(m);
                                    // Each line's stock_id is read from the line itself, not from
                                    // the parent record.
                                    db.addStockDetail(json_c_stock.optInt("stock_prod_list_id"), json_c_stock.optInt("prod_id"), json_c_stock.optString("prod_name"), json_c_stock.optInt("stock_qty"), json_c_stock.optInt("stock_id"));
                                }
                            }

                            listItem.add(stockModel);
                            break;
                        case "sup_stock_lst":
                            JSONObject jobj8 = calls_arr.getJSONObject(call);

                            // Supplier stock mirrors customer stock, with cust_id 0 and an empty
                            // cust_name marking the side.
                            StockModel stockModel1 = new StockModel();
                            stockModel1.setStock_id(jobj8.getInt("stock_id"));
                            stockModel1.setCust_id(0);
                            stockModel1.setSup_id(jobj8.optInt("sup_id"));
                            stockModel1.setAdd_dt(jobj8.optString("add_dt"));

                            JSONObject sup_stock_info = jobj8.getJSONObject("sup_stock_info");

                            stockModel1.setSup_name(sup_stock_info.optString("sup_name"));
                            stockModel1.setCust_name("");

                            stockModel1.setStock_date(sup_stock_info.optString("stock_date"));

                            stockModel1.setUser_fname(sup_stock_info.optString("user_fname"));

                            JSONArray prod_qty_of_sup_stock = sup_stock_info.getJSONArray("prod_qty_of_sup_stock");

                            List<String> products_qty = new ArrayList<>();

                            for (int k = 0; k < prod_qty_of_sup_stock.length(); k++) {
                                JSONObject json_c_s_info = prod_qty_of_sup_stock.getJSONObject(k);
                                products_qty.add(json_c_s_info.optString("stock_qty"));
                            }

                            stockModel1.setProduct(prod_qty_of_sup_stock.length());

                            // The record is stored with the "supplier" type and the customer
                            // fields as 0 and "".
                            long id1 = db.addStock(jobj8.optInt("stock_id"), 0, "", jobj8.optInt("sup_id"), sup_stock_info.optString("sup_name"), "supplier", jobj8.optString("add_dt"), jobj8.optString("stock_latitude"), jobj8.optString("stock_longitude"), jobj8.optString("latitude"), jobj8.optString("longitude"), sup_stock_info.optString("stock_date"), sup_stock_info.optString("status"), sup_stock_info.optString("stock_comments"), sup_stock_info.optInt("add_by"), sup_stock_info.optString("user_fname"), sup_stock_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),mPRefs.getString("Visit_in_Type", ""), jobj8.optString("add_dt"));
                            if (id1 != -1) {
                                for (int m = 0; m < prod_qty_of_sup_stock.length(); m++) {
                                    JSONObject json_s_stock = prod_qty_of_sup_stock.getJSONObject(m);
                                    db.addStockDetail(json_s_stock.optInt("stock_prod_list_id"), json_s_stock.optInt("prod_id"), json_s_stock.optString("prod_name"), json_s_stock.optInt("stock_qty"), json_s_stock.optInt("stock_id"));
                                }
                            }

                            listItem.add(stockModel1);
                            break;
                        case "cust_return_lst":
                            JSONObject jobj9 = calls_arr.getJSONObject(call);
                            ReturnModel reModel = new ReturnModel();
                            reModel.setCust_id(jobj9.optInt("cust_id"));
                            reModel.setSup_id(0);
                            reModel.setReturns_id(jobj9.getInt("returns_id"));
                            reModel.setAdd_dt(jobj9.optString("add_dt"));
                            // returns_id above and cust_returns_info here are mandatory; a missing
                            // one aborts the bind with JSONException.
                            JSONObject cust_return_info = jobj9.getJSONObject("cust_returns_info");
                            reModel.setCust_name(cust_return_info.optString("cust_name"));
                            reModel.setSup_name("");
                            reModel.setReturns_date(cust_return_info.optString("returns_date"));
                            reModel.setUser_fname(cust_return_info.optString("user_fname"));
                            JSONArray prod_qty_of_cust_returns = cust_return_info.getJSONArray("prod_qty_of_cust_returns");

                            List<String> prod = new ArrayList<>();

                            for (int k = 0; k < prod_qty_of_cust_returns.length(); k++) {
                                JSONObject json_c_r = prod_qty_of_cust_returns.getJSONObject(k);
                                prod.add(json_c_r.optString("returns_qty"));
                            }
                            // As with stock, this is the number of product lines, not a quantity
                            // total.
                            reModel.setProduct(prod_qty_of_cust_returns.length());

                            // If this return id is already stored locally, the header is updated
                            // and its product lines are deleted and rewritten. Rewriting instead
                            // of appending keeps a resent return from doubling its lines, and it
                            // drops lines the response no longer lists.
                            if (db.CheckIdAvailableReturn(jobj9.getInt("returns_id"))) {
                                long res = db.updateReturn(jobj9.optInt("returns_id"), jobj9.optInt("cust_id"), cust_return_info.optString("cust_name"), 0, "", "customer", jobj9.optString("add_dt"), jobj9.optString("returns_latitude"), jobj9.optString("returns_longitude"), jobj9.optString("latitude"), jobj9.optString("longitude"), cust_return_info.optString("returns_date"), cust_return_info.optString("status"), jobj9.optInt("reason_id"), jobj9.optString("reason"), cust_return_info.optString("returns_comments"), cust_return_info.optInt("add_by"), cust_return_info.optString("user_fname"), cust_return_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));
                                if (res != -1) {
                                    // This runs only after the header update reports success. A
                                    // failed update therefore keeps the old lines rather than
                                    // leaving a header with no lines.
                                    db.deleteReturnDetails(jobj9.optInt("returns_id"));
                                    for (int m = 0; m < prod_qty_of_cust_returns.length(); m++) {
                                        JSONObject json_c_return = prod_qty_of_cust_returns.getJSONObject(m);
                                        db.addReturnDetail(json_c_return.optInt("returns_prod_list_id"), json_c_return.optInt("prod_id"), json_c_return.optString("prod_name"), json_c_return.optInt("returns_qty"), json_c_return.optInt("returns_id"));
                                    }
                                }
                            } else {
                                // A return id not yet stored is inserted. Its product lines follow
                                // only when the insert does not return -1.
                                long id2 = db.addReturn(jobj9.optInt("returns_id"), jobj9.optInt("cust_id"), cust_return_info.optString("cust_name"), 0, "", "customer", jobj9.optString("add_dt"), jobj9.optString("returns_latitude"), jobj9.optString("returns_longitude"), jobj9.optString("latitude"), jobj9.optString("longitude"), cust_return_info.optString("returns_date"), cust_return_info.optString("status"), jobj9.optInt("reason_id"), jobj9.optString("reason"), cust_return_info.optString("returns_comments"), cust_return_info.optInt("add_by"), cust_return_info.optString("user_fname"), cust_return_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),mPRefs.getString("Visit_in_Type", ""),jobj9.optString("add_dt"));
                                if (id2 != -1) {
                                    for (int m = 0; m < prod_qty_of_cust_returns.length(); m++) {
                                        JSONObject json_c_return = prod_qty_of_cust_returns.getJSONObject(m);
                                        db.addReturnDetail(json_c_return.optInt("returns_prod_list_id"), json_c_return.optInt("prod_id"), json_c_return.optString("prod_name"), json_c_return.optInt("returns_qty"), json_c_return.optInt("returns_id"));
                                    }
                                }
                            }

                            listItem.add(reModel);
                            break;
                        case "sup_return_lst":
                            JSONObject jobj10 = calls_arr.getJSONObject(call);
                            ReturnModel reSupModel = new ReturnModel();
                            reSupModel.setCust_id(0);
                            // For supplier returns, sup_id is mandatory and returns_id is
                            // optional, the reverse of the customer case.
                            reSupModel.setSup_id(jobj10.getInt("sup_id"));
                            reSupModel.setReturns_id(jobj10.optInt("returns_id"));
                            reSupModel.setAdd_dt(jobj10.optString("add_dt"));
                            JSONObject sup_return_info = jobj10.getJSONObject("sup_returns_info");
                            reSupModel.setSup_name(sup_return_info.optString("sup_name"));
                            reSupModel.setCust_name("");
                            reSupModel.setReturns_date(sup_return_info.optString("returns_date"));
                            reSupModel.setUser_fname(sup_return_info.optString("user_fname"));
                            JSONArray prod_qty_of_sup_returns = sup_return_info.getJSONArray("prod_qty_of_sup_returns");
                            List<String> prod_sup = new ArrayList<>();
                            for (int k = 0; k < prod_qty_of_sup_returns.length(); k++) {
                                JSONObject json_s_r = prod_qty_of_sup_returns.getJSONObject(k);
                                prod_sup.add(json_s_r.optString("returns_qty"));
                            }
                            reSupModel.setProduct(prod_qty_of_sup_returns.length());

                            // This uses the same update-or-insert rule as customer returns. Here
                            // returns_id is read with optInt, so a missing id is looked up and
                            // written as 0.
                            if (db.CheckIdAvailableReturn(jobj10.optInt("returns_id"))) {
                                long resSup = db.updateReturn(jobj10.optInt("returns_id"), 0, "", jobj10.optInt("sup_id"), sup_return_info.optString("sup_name"), "supplier", jobj10.optString("add_dt"), jobj10.optString("returns_latitude"), jobj10.optString("returns_longitude"), jobj10.optString("latitude"), jobj10.optString("longitude"), sup_return_info.optString("returns_date"), sup_return_info.optString("status"), jobj10.optInt("reason_id"), jobj10.optString("reason"), sup_return_info.optString("returns_comments"), sup_return_info.optInt("add_by"), sup_return_info.optString("user_fname"), sup_return_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));
                                if (resSup != -1) {
                                    db.deleteReturnDetails(jobj10.optInt("returns_id"));
                                    for (int m = 0; m < prod_qty_of_sup_returns.length(); m++) {
                                        JSONObject json_s_return = prod_qty_of_sup_returns.getJSONObject(m);
                                        db.addReturnDetail(json_s_return.optInt("returns_prod_list_id"), json_s_return.optInt("prod_id"), json_s_return.optString("prod_name"), json_s_return.optInt("returns_qty"), json_s_return.optInt("returns_id"));
                                    }
                                }
                            } else {
                                long id2 = db.addReturn(jobj10.optInt("returns_id"), 0, "", jobj10.optInt("sup_id"), sup_return_info.optString("sup_name"), "supplier", jobj10.optString("add_dt"), jobj10.optString("returns_latitude"), jobj10.optString("returns_longitude"), jobj10.optString("latitude"), jobj10.optString("longitude"), sup_return_info.optString("returns_date"), sup_return_info.optString("status"), jobj10.optInt("reason_id"), jobj10.optString("reason"), sup_return_info.optString("returns_comments"), sup_return_info.optInt("add_by"), sup_return_info.optString("user_fname"), sup_return_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),mPRefs.getString("Visit_in_Type", ""),jobj10.optString("add_dt"));
                                if (id2 != -1) {
                                    for (int m = 0; m < prod_qty_of_sup_returns.length(); m++) {
                                        JSONObject json_s_return = prod_qty_of_sup_returns.getJSONObject(m);
                                        db.addReturnDetail(json_s_return.optInt("returns_prod_list_id"), json_s_return.optInt("prod_id"), json_s_return.optString("prod_name"), json_s_return.optInt("returns_qty"), json_s_return.optInt("returns_id"));
                                    }
                                }
                            }
                            listItem.add(reSupModel);
                            break;
                        case "cust_collection_lst":
                            JSONObject jobj11 = calls_arr.getJSONObject(call);
                            CollectionModel collModel = new CollectionModel();
                            collModel.setColl_id(jobj11.optInt("coll_id"));
                            collModel.setCust_id(jobj11.optInt("cust_id"));
                            collModel.setSup_id(0);
                            collModel.setAdd_dt(jobj11.optString("add_dt"));
                            JSONObject cust_collection_info = jobj11.getJSONObject("cust_collection_info");
                            collModel.setCust_name(cust_collection_info.optString("cust_name"));
                            collModel.setSup_name("");
                            collModel.setColl_reciept_no(cust_collection_info.optString("coll_reciept_no"));
                            collModel.setColl_date(cust_collection_info.optString("coll_date"));
                            collModel.setPayment_mode_type_name(cust_collection_info.optString("payment_mode_type_name"));
                            // optInt truncates a fractional amount, so 1250.75 is stored and shown
                            // as 1250.
                            collModel.setColl_amount(cust_collection_info.optInt("coll_amount"));
                            collModel.setUser_fname(cust_collection_info.optString("user_fname"));

                            // optJSONArray returns null when the key is absent. The loop below
                            // reads its length once the insert succeeds, so the array must be
                            // present whenever a new collection is stored.
                            JSONArray ord_ids_of_cust_collection = cust_collection_info.optJSONArray("ord_ids_of_cust_collection");

                            // The collection header is written to the local database. Its order
                            // links are added only when this call does not return -1.
                            long idc = db.addCollection(jobj11.optInt("coll_id"), cust_collection_info.optString("coll_reciept_no"), cust_collection_info.optInt("coll_amount"), jobj11.optInt("cust_id"), cust_collection_info.optString("cust_name"), 0, "", "customer", jobj11.optString("add_dt"), jobj11.optString("coll_latitude"), jobj11.optString("coll_longitude"), jobj11.optString("latitude"), jobj11.optString("longitude"), cust_collection_info.optString("coll_date"), cust_collection_info.optInt("payment_mode_type_id"), cust_collection_info.optString("payment_mode_type_name"), cust_collection_info.optString("coll_payment_text"), cust_collection_info.optString("status"), cust_collection_info.optInt("add_by"), cust_collection_info.optString("user_fname"), cust_collection_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jobj11.optString("add_dt"));
                            if (idc != -1) {
                                for (int n = 0; n < ord_ids_of_cust_collection.length(); n++) {
                                    JSONObject json_c_coll = ord_ids_of_cust_collection.getJSONObject(n);
                                    // Each row links this collection to one order it covers.
                                    db.addCollectionOrder(json_c_coll.optInt("coll_ord_list_id"), json_c_coll.optInt("coll_id"), json_c_coll.optInt("ord_id"));
                                }
                            }
                            listItem.add(collModel);
                            break;
                        case "sup_collection_lst":
                            JSONObject jobj12 = calls_arr.getJSONObject(call);
                            CollectionModel collSupModel = new CollectionModel();
                            collSupModel.setColl_id(jobj12.optInt("coll_id"));
                            collSupModel.setCust_id(0);
                            collSupModel.setSup_id(jobj12.optInt("sup_id"));
                            collSupModel.setAdd_dt(jobj12.optString("add_dt"));
                            JSONObject sup_collection_info = jobj12.getJSONObject("sup_collection_info");
                            collSupModel.setSup_name(sup_collection_info.optString("sup_name"));
                            collSupModel.setCust_name("");
                            collSupModel.setColl_reciept_no(sup_collection_info.optString("coll_reciept_no"));
                            collSupModel.setColl_date(sup_collection_info.optString("coll_date"));
                            collSupModel.setPayment_mode_type_name(sup_collection_info.optString("payment_mode_type_name"));
                            // The amount is truncated to an int here as well.
                            collSupModel.setColl_amount(sup_collection_info.optInt("coll_amount"));
                            collSupModel.setUser_fname(sup_collection_info.optString("user_fname"));
                            // The same presence rule applies: the array is read only after a
                            // successful insert, but it must exist then.
                            JSONArray ord_ids_of_sup_collection = sup_collection_info.optJSONArray("ord_ids_of_sup_collection");

                            long ids = db.addCollection(jobj12.optInt("coll_id"), sup_collection_info.optString("coll_reciept_no"), sup_collection_info.optInt("coll_amount"), 0, "", jobj12.optInt("sup_id"), sup_collection_info.optString("sup_name"), "supplier", jobj12.optString("add_dt"), jobj12.optString("coll_latitude"), jobj12.optString("coll_longitude"), jobj12.optString("latitude"), jobj12.optString("longitude"), sup_collection_info.optString("coll_date"), sup_collection_info.optInt("payment_mode_type_id"), sup_collection_info.optString("payment_mode_type_name"), sup_collection_info.optString("coll_payment_text"), sup_collection_info.optString("status"), sup_collection_info.optInt("add_by"), sup_collection_info.optString("user_fname"), sup_collection_info.optString("user_profile_pic"),org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jobj12.optString("add_dt"));
                            if (ids != -1) {
                                for (int n = 0; n < ord_ids_of_sup_collection.length(); n++) {
                                    JSONObject json_s_coll = ord_ids_of_sup_collection.getJSONObject(n);
                                    db.addCollectionOrder(json_s_coll.optInt("coll_ord_list_id"), json_s_coll.optInt("coll_id"), json_s_coll.optInt("ord_id"));
                                }
                            }
                            listItem.add(collSupModel);
                            break;
                        case "free_sample_lst":
                            JSONObject sample = calls_arr.getJSONObject(call);

                            FreeSampleModel samplemodel = new FreeSampleModel();

                            samplemodel.setAdd_dt(sample.optString("add_dt"));
                            samplemodel.setCust_id(sample.optInt("cust_id"));
                            samplemodel.setCust_name(sample.optString("cust_name"));
                            samplemodel.setCust_type_id(sample.optInt("cust_type_id"));
                            // A fractional total is truncated to an int, as with collection
                            // amounts.
                            samplemodel.setFree_sample_total_amount(sample.optInt("free_sample_total_amount"));
                            samplemodel.setLatitude(sample.optString("latitude"));
                            samplemodel.setLongitude(sample.optString("longitude"));
                            samplemodel.setOrg_id(sample.optInt("org_id"));
                            samplemodel.setSample_id(sample.optInt("sample_id"));
                            samplemodel.setStatus(sample.optInt("status"));
                            samplemodel.setStatus_name(sample.optString("status_name"));

                            samplemodel.setSup_assigned_id(sample.optInt("sup_assigned_id"));
                            samplemodel.setSup_id(sample.optInt("sup_id"));
                            samplemodel.setSup_name(sample.optString("sup_name"));
                            samplemodel.setSup_type_id(sample.optInt("sup_type_id"));
                            samplemodel.setUser_id(sample.optInt("user_id"));
                            samplemodel.setUser_fname(sample.optString("user_fname"));

                            // products is mandatory for free samples; getJSONArray throws when it
                            // is absent.
                            samplemodel.setMoreTag(getOrderMoreItems(sample.getJSONArray("products")));
                            // The full products array is kept as JSON text alongside the summary
                            // tag.
                            samplemodel.setProduct_detail(sample.getJSONArray("products").toString());

                            listItem.add(samplemodel);

                            break;
                        case "cust_liveimage_lst":
                            JSONObject liveImage = calls_arr.getJSONObject(call);

                            LiveImageModel liveModel = new LiveImageModel();

                            liveModel.setAdd_dt(liveImage.optString("add_dt"));
                            liveModel.setCust_id(liveImage.optInt("cust_id"));
                            liveModel.setCust_name(liveImage.optString("cust_name"));
                            liveModel.setSup_id(liveImage.optInt("sup_id"));
                            liveModel.setSup_name(liveImage.optString("sup_name"));
                            liveModel.setUser_fname(liveImage.optString("user_fname"));

                            liveModel.setActivity_id(liveImage.optInt("activity_id"));
                            liveModel.setAdd_by(liveImage.optInt("add_by"));
                            liveModel.setImg_latitude(liveImage.optString("img_latitude"));
                            liveModel.setImg_longitude(liveImage.optString("img_longitude"));
                            liveModel.setLiveimage(liveImage.optString("liveimage"));
                            liveModel.setLiveimage_id(liveImage.optInt("liveimage_id"));
                            // module is kept as sent, so the customer and supplier image types
                            // differ only by this value and the ids filled.
                            liveModel.setModule(liveImage.optString("module"));

                            listItem.add(liveModel);
                            break;
                        case "sup_liveimage_lst":
                            JSONObject supLiveImage = calls_arr.getJSONObject(call);

                            LiveImageModel supLiveModel = new LiveImageModel();

                            supLiveModel.setAdd_dt(supLiveImage.optString("add_dt"));
                            supLiveModel.setCust_id(supLiveImage.optInt("cust_id"));
                            supLiveModel.setCust_name(supLiveImage.optString("cust_name"));
                            supLiveModel.setSup_id(supLiveImage.optInt("sup_id"));
                            supLiveModel.setSup_name(supLiveImage.optString("sup_name"));
                            supLiveModel.setUser_fname(supLiveImage.optString("user_fname"));

                            supLiveModel.setActivity_id(supLiveImage.optInt("activity_id"));
                            supLiveModel.setAdd_by(supLiveImage.optInt("add_by"));
                            supLiveModel.setImg_latitude(supLiveImage.optString("img_latitude"));
                            supLiveModel.setImg_longitude(supLiveImage.optString("img_longitude"));
                            supLiveModel.setLiveimage(supLiveImage.optString("liveimage"));
                            supLiveModel.setLiveimage_id(supLiveImage.optInt("liveimage_id"));
                            supLiveModel.setModule(supLiveImage.optString("module"));

                            listItem.add(supLiveModel);
                            break;
                        case "cust_external_comment_lst":
                            JSONObject custExternalComment = calls_arr.getJSONObject(call);

                            CommentModel custExternalModel = new CommentModel();

                            custExternalModel.setAdd_dt(custExternalComment.optString("add_dt"));
                            custExternalModel.setCust_id(custExternalComment.optInt("cust_id"));
                            custExternalModel.setCust_name(custExternalComment.optString("cust_name"));
                            custExternalModel.setSup_id(custExternalComment.optInt("sup_id"));
                            custExternalModel.setSup_name(custExternalComment.optString("sup_name"));
                            custExternalModel.setUser_fname(custExternalComment.optString("user_fname"));

                            custExternalModel.setActivity_id(custExternalComment.optInt("activity_id"));
                            custExternalModel.setUser_id(custExternalComment.optInt("user_id"));
                            custExternalModel.setComment(custExternalComment.optString("comment"));
                            custExternalModel.setComment_id(custExternalComment.optInt("comment_id"));
                            custExternalModel.setModule(custExternalComment.optString("module"));
                            // The comment label is fixed by the type key, not read from the
                            // response.
                            custExternalModel.setComment_type("External Comment");
                            listItem.add(custExternalModel);
                            break;
                        case "sup_external_comment_lst":
                            JSONObject supExternalComment = calls_arr.getJSONObject(call);

                            CommentModel supExternalModel = new CommentModel();

                            supExternalModel.setAdd_dt(supExternalComment.optString("add_dt"));
                            supExternalModel.setCust_id(supExternalComment.optInt("cust_id"));
                            supExternalModel.setCust_name(supExternalComment.optString("cust_name"));
                            supExternalModel.setSup_id(supExternalComment.optInt("sup_id"));
                            supExternalModel.setSup_name(supExternalComment.optString("sup_name"));
                            supExternalModel.setUser_fname(supExternalComment.optString("user_fname"));

                            supExternalModel.setActivity_id(supExternalComment.optInt("activity_id"));
                            supExternalModel.setUser_id(supExternalComment.optInt("user_id"));
                            supExternalModel.setComment(supExternalComment.optString("comment"));
                            supExternalModel.setComment_id(supExternalComment.optInt("comment_id"));
                            supExternalModel.setModule(supExternalComment.optString("module"));
                            supExternalModel.setComment_type("External Comment");
                            listItem.add(supExternalModel);
                            break;
                        case "cust_internal_comment_lst":
                            JSONObject custInternalComment = calls_arr.getJSONObject(call);

                            CommentModel custInternalModel = new CommentModel();

                            custInternalModel.setAdd_dt(custInternalComment.optString("add_dt"));
                            custInternalModel.setCust_id(custInternalComment.optInt("cust_id"));
                            custInternalModel.setCust_name(custInternalComment.optString("cust_name"));
                            custInternalModel.setSup_id(custInternalComment.optInt("sup_id"));
                            custInternalModel.setSup_name(custInternalComment.optString("sup_name"));
                            custInternalModel.setUser_fname(custInternalComment.optString("user_fname"));

                            custInternalModel.setActivity_id(custInternalComment.optInt("activity_id"));
                            custInternalModel.setUser_id(custInternalComment.optInt("user_id"));
                            custInternalModel.setComment(custInternalComment.optString("comment"));
                            custInternalModel.setComment_id(custInternalComment.optInt("comment_id"));
                            custInternalModel.setModule(custInternalComment.optString("module"));
                            // Internal comments get their label the same way; both customer and
                            // supplier comment types fill cust and sup fields alike.
                            custInternalModel.setComment_type("Internal Comment");
                            listItem.add(custInternalModel);
                            break;
                        case "sup_internal_comment_lst":
                            JSONObject supInternalComment = calls_arr.getJSONObject(call);

                            CommentModel supInternalModel = new CommentModel();

                            supInternalModel.setAdd_dt(supInternalComment.optString("add_dt"));
                            supInternalModel.setCust_id(supInternalComment.optInt("cust_id"));
                            supInternalModel.setCust_name(supInternalComment.optString("cust_name"));
                            supInternalModel.setSup_id(supInternalComment.optInt("sup_id"));
                            supInternalModel.setSup_name(supInternalComment.optString("sup_name"));
                            supInternalModel.setUser_fname(supInternalComment.optString("user_fname"));

                            supInternalModel.setActivity_id(supInternalComment.optInt("activity_id"));
                            supInternalModel.setUser_id(supInternalComment.optInt("user_id"));
                            supInternalModel.setComment(supInternalComment.optString("comment"));
                            supInternalModel.setComment_id(supInternalComment.optInt("comment_id"));
                            supInternalModel.setModule(supInternalComment.optString("module"));
                            supInternalModel.setComment_type("Internal Comment");
                            listItem.add(supInternalModel);
                            break;
                    }

                    // This runs after every type key, so the day's list is ordered by
                    // CustomComparator whenever the loop leaves it.
                    Collections.sort(listItem, new CustomComparator());
                }
            }

            activityModel.setLists(listItem);
            arrayList.add(activityModel);
        }

        // A final reference lets the anonymous Runnable below capture the list.
        final ArrayList<ActivityModel> arrs = arrayList;

        // getActivity() returns null once the fragment is detached. The parsed list is then
        // dropped and the refresh indicator is not stopped, but the local database rows written
        // above remain.
        if (getActivity() != null) {
            // Parsing and all database writes above run on the caller's thread. Only the date sort
            // and the view updates are posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Newest date first
                    Collections.sort(arrs, new Comparator<ActivityModel>() {
                        // Every date key must match day-month-year with a four-digit year,
                        // separated by hyphens. The format object belongs to this comparator and
                        // is used only on the UI thread.
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy");

                        @Override
                        public int compare(ActivityModel lhs, ActivityModel rhs1) {
                            try {
                                // Comparing rhs to lhs reverses the natural order, so the latest
                                // date sorts first.
                                return f.parse(rhs1.getDate()).compareTo(f.parse(lhs.getDate()));
                            } catch (ParseException e) {
                                // A key that does not parse ends the sort with an unchecked
                                // exception on the UI thread, and the adapter is never set.
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });

                    // The pull-to-refresh indicator is stopped before the new adapter is attached.
                    swipeRefreshLayout.setRefreshing(false);
                    // A new adapter is built on every bind and replaces the previous one, so the
                    // list always reflects only this response.
                    ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(getActivity(), arrs);
                    listview.setAdapter(expandableListAdapter);

                    // The empty view is shown when the response held no date keys.
                    listview.setEmptyView(empty_view);
                }
            });
        }
    }
}
