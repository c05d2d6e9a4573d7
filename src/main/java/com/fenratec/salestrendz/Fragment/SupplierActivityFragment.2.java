package com.fenratec.salestrendz.Fragment;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Custom.CustomComparator;
import com.fenratec.salestrendz.Database.DatabaseHandler;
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
import com.fenratec.salestrendz.model.SupplierVisitSubActivititModel;
import com.fenratec.salestrendz.model.VisitModel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a supplier's recorded activities in an expandable list, with one group per date. It also
 * reacts to pull-to-refresh, clicks and adapter callbacks.
 */
public class SupplierActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, VisitDetailsSupplierAdapter.onClick {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ExpandableListView listview;
    private ExpandableListAdapter expandableListAdapter;
    int org_id;
    View empty_view;
    /**
     * Static, so the same preferences reference is shared by every instance of this fragment.
     */
    private static SharedPreferences mPRefs;
    private DatabaseHandler db;
    String title;


    /**
     * Turns a date-keyed JSON object into one ActivityModel group per date, each holding the
     * activities found under that date. As a side effect it writes sub activities, stock, returns
     * and collections to the local database, and it may call updateOrders. Missing mandatory parts
     * throw, and the list is then not rebuilt.
     */
    void bindAdapter(JSONObject object) throws JSONException {
        ArrayList<ActivityModel> groups = new ArrayList<>();
        // iterate through each date
        Iterator<String> iterDates = object.keys();
        //Date formatting
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Applies only to Date fields Gson fills from sub_activities below: month and day without
        // padding, a two-digit year, and a 12-hour clock with an AM/PM marker. A date string in
        // another form makes fromJson throw JsonSyntaxException and ends the whole bind.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");



        Gson gson = gsonBuilder.create();
        while (iterDates.hasNext()) {
            ActivityModel groupModel = new ActivityModel();

            String date = iterDates.next();
            groupModel.setDate(date);
            List children = new ArrayList<>();

            // activities recorded on this date
            JSONArray alphaArr = object.getJSONArray(date);

            // Each element of a date's array is an object whose keys name the activity kinds it
            // carries; a single object can hold several of them.
            for (int i = 0; i < alphaArr.length(); i++) {

                JSONObject alphaObj = alphaArr.getJSONObject(i);

                // each key names the kind of activity it holds
                Iterator<String> iterAlphabets = alphaObj.keys();

                while (iterAlphabets.hasNext()) {
                    String key = iterAlphabets.next();

                    switch (key) {
                        case "visit_lst":
                            JSONObject child5 = null;
                            // visit_lst may arrive either as an object or as an array. For an
                            // array only the first element is used; an empty array makes
                            // getJSONObject(0) throw JSONException.
                            if (alphaObj.get(key) instanceof JSONObject) {
                                child5 = alphaObj.getJSONObject(key);
                            } else {
                                child5 = alphaObj.getJSONArray(key).getJSONObject(0);

                            }
                            VisitModel supplierModel1 = new VisitModel();
                            // VisitModel is filled crosswise. cust_id takes sup_id, user_fname
                            // takes sup_name, and cust_name takes user_fname.
                            supplierModel1.setCust_id(child5.optInt("sup_id"));
                            supplierModel1.setUser_fname(child5.optString("sup_name"));
                            supplierModel1.setActivity_verify(child5.optBoolean("activity_verify"));
                            supplierModel1.setCust_name(child5.optString("user_fname"));
                            supplierModel1.setAdd_dt(child5.optString("add_dt"));
                            // sup_name comes from the fragment's title field, not from the JSON,
                            // so it is null until title is set.
                            supplierModel1.setSup_name(title);
                            // optString returns an empty string for a missing key; an empty
                            // coordinate is stored as "0" so the value is always a number string.
                            supplierModel1.setVisit_latitude((child5.optString("visit_latitude").isEmpty()?"0":child5.optString("visit_latitude")));
                            supplierModel1.setVisit_longitude(child5.optString("visit_longitude").isEmpty()?"0":child5.optString("visit_longitude"));
                            supplierModel1.setLatitude((child5.optString("latitude").isEmpty()?"0":child5.optString("latitude")));
                            supplierModel1.setLongitude((child5.optString("longitude").isEmpty()?"0":child5.optString("longitude")));
                            supplierModel1.setModule(child5.optString("module"));
                            supplierModel1.setUser_profile_pic(child5.optString("user_profile_pic"));
                            supplierModel1.setDistance(child5.optString("distance"));
                            supplierModel1.setActivity_verify(child5.optBoolean("activity_verify"));
                            supplierModel1.setAdd_dt(child5.optString("add_dt"));
                            supplierModel1.setVisit_latitude((child5.optString("visit_latitude").isEmpty()?"0":child5.optString("visit_latitude")));
                            supplierModel1.setVisit_longitude(child5.optString("visit_longitude").isEmpty()?"0":child5.optString("visit_longitude"));
                            supplierModel1.setLatitude((child5.optString("latitude").isEmpty()?"0":child5.optString("latitude")));
                            supplierModel1.setLongitude((child5.optString("longitude").isEmpty()?"0":child5.optString("longitude")));
                            supplierModel1.setModule(child5.optString("module"));
                            supplierModel1.setUser_profile_pic(child5.optString("user_profile_pic"));
                            supplierModel1.setDistance(child5.optString("distance"));
                            supplierModel1.setVisit_outtime(child5.optString("visit_outtime"));
                            supplierModel1.setIntime(child5.optString("intime"));
                            supplierModel1.setOuttime(child5.optString("outtime"));
                            supplierModel1.setDuration(child5.optString("duration"));
                            // A next visit time that is absent or empty is shown as "Not Defined".
                            if (child5.has("next_visit_datetime") && child5.optString("next_visit_datetime") != null && !child5.optString("next_visit_datetime").isEmpty() && !child5.optString("next_visit_datetime").equals("") && !child5.optString("next_visit_datetime").equals(null)) {
                                supplierModel1.setNext_visit_datetime(child5.optString("next_visit_datetime"));
                            } else {
                                supplierModel1.setNext_visit_datetime("Not Defined");
                            }

                            supplierModel1.setNext_visit_purpose(child5.optString("next_visit_purpose"));
                            supplierModel1.setNext_visit_notify(child5.optString("next_visit_notify"));
                            supplierModel1.setNext_visit_notify_datetime(child5.optString("next_visit_notify_datetime"));
                            supplierModel1.setVisit_intime(child5.optString("visit_intime"));
                            supplierModel1.setVisit_outtime(child5.optString("visit_outtime"));
                            supplierModel1.setVisit_outcome_image(child5.optString("visit_outcome_image"));
                            supplierModel1.setVisit_outcome(child5.optString("visit_outcome"));
                            supplierModel1.setNote(child5.optString("note"));
                            supplierModel1.setNext_visit_notify_datetime(child5.optString("next_visit_notify_datetime"));
                            supplierModel1.setNext_visit_notify(child5.optString("next_visit_notify"));
                            supplierModel1.setNext_visit_purpose_name(child5.optString("next_visit_purpose_name"));

                            // sub activities come either as an array or as a single object
                            if (child5.has("sub_activities") && child5.get("sub_activities") instanceof JSONArray && (child5.getJSONArray("sub_activities")).length() != 0) {
                                // An array whose first element is an empty array, such as [[]],
                                // means there are no sub activities. Such a value and an empty
                                // array both leave the model without a sub activity list and write
                                // nothing locally.
                                if ((child5.getJSONArray("sub_activities")).get(0) instanceof JSONArray && (child5.getJSONArray("sub_activities")).getJSONArray(0).length() == 0) {
                                } else {
                                    List<SupplierVisitSubActivititModel> suplliper_sub_activities = new ArrayList();

                                    // Arrays.asList returns a fixed-size list backed by the array,
                                    // so the empty ArrayList created just above is discarded.
                                    // Callers cannot add to or remove from the list stored on the
                                    // model.
                                    suplliper_sub_activities = Arrays.asList(gson.fromJson((child5.getJSONArray("sub_activities")).toString(), SupplierVisitSubActivititModel[].class));
                                    supplierModel1.setSuplliper_sub_activities(suplliper_sub_activities);
                                    localDBInsertSubActivity((JSONArray) child5.getJSONArray("sub_activities"));
                                    System.out.println("SubActivity Size###  " + suplliper_sub_activities.size());                                    }

                            } else if (child5.has("sub_activities") && child5.get("sub_activities") instanceof JSONObject) {
                                // A single-object sub_activities is used only when it has no
                                // activity_id key; an object that carries activity_id is dropped
                                // without being stored or shown.
                                if (!child5.getJSONObject("sub_activities").has("activity_id")) {
                                    List<SupplierVisitSubActivititModel> suplliper_sub_activities = new ArrayList();

                                    suplliper_sub_activities.add(gson.fromJson((child5.getJSONObject("sub_activities")).toString(), SupplierVisitSubActivititModel.class));
                                    supplierModel1.setSuplliper_sub_activities(suplliper_sub_activities);
                                    JSONArray suplliper_sub_activity = new JSONArray();
                                    // Wrapping the lone object in a one-element array lets
                                    // localDBInsertSubActivity take the same input shape in both
                                    // the array and the object form.
                                    suplliper_sub_activity.put(child5.getJSONObject("sub_activities"));
                                    localDBInsertSubActivity(suplliper_sub_activity);
                                    System.out.println("SubActivity Size###  " + suplliper_sub_activities.size());

                                }
                            }
                            children.add(supplierModel1);
                            break;
                        case "order_lst":

                            // These activity kinds must arrive as single objects; an array under
                            // the key makes getJSONObject throw.
                            JSONObject child = alphaObj.getJSONObject(key);

                            OrderModel orderModel = new OrderModel();
                            orderModel.setOrder_id(child.optInt("ord_id"));
                            orderModel.setComp_ord_id(child.optInt("comp_ord_id"));
                            orderModel.setActivity_verify(child.optBoolean("activity_verify"));
                            // getInt makes ord_id mandatory and throws JSONException when it is
                            // absent. updateOrders runs only when CheckIdAvailableOrder returns
                            // false.
                            if (!db.CheckIdAvailableOrder(child.getInt("ord_id"))) {
                                updateOrders(child.optInt("ord_id"));
                            }
                            orderModel.setUser_fname(child.optString("user_fname"));
                            orderModel.setOrder_cust_name(child.optString("cust_name"));
                            orderModel.setOrder_sup_name(child.optString("sup_name"));
                            orderModel.setOrder_status(child.optInt("status"));
                            orderModel.setOrder_add_date(child.optString("add_dt"));
                            orderModel.setOrder_fname(child.optString("user_fname"));
                            orderModel.setOrder_id(child.optInt("ord_id"));
                            orderModel.setOrder_sup_id(child.optInt("sup_id"));
                            orderModel.setOrder_cust_id(child.optInt("cust_id"));
                            // ord_total_amount is parsed from its string form. A missing key gives
                            // an empty string, and that or any non-numeric value throws
                            // NumberFormatException, which is unchecked and escapes bindAdapter.
                            orderModel.setOrd_total_amount(Float.parseFloat(child.optString("ord_total_amount")));
                            orderModel.setAdd_dt(child.optString("add_dt"));
                            orderModel.setMdf_dt(child.optString("mdf_dt"));
                            // products is mandatory for orders and free samples; getJSONArray
                            // throws JSONException without it.
                            orderModel.setMoreTag(getOrderMoreItems(child.getJSONArray("products")));
                            // Total quantity is the number of product lines, not a sum of their
                            // quantities; three products ordered five at a time give 3.
                            orderModel.setTotal_qty(child.getJSONArray("products").length());
                            orderModel.setOrder_status_name(child.optString("status_name"));
                            orderModel.setAssign_sup_name(child.optString("sup_assigned_name"));
                            orderModel.setAssign_sup_id(child.optString("sup_assigned_id"));
                            orderModel.setOrder_status_name(child.optString("status_name"));
                            orderModel.setOrder_latitude((child.optString("ord_latitude").isEmpty()?"0":child.optString("ord_latitude")));
                            orderModel.setOrder_longitude(child.optString("ord_longitude").isEmpty()?"0":child.optString("ord_longitude"));
                            orderModel.setLatitude((child.optString("latitude").isEmpty()?"0":child.optString("latitude")));
                            orderModel.setLongitude((child.optString("longitude").isEmpty()?"0":child.optString("longitude")));
                            orderModel.setModule(child.optString("module"));
                            orderModel.setUser_profile_pic(child.optString("user_profile_pic"));
                            orderModel.setDistance(child.optString("distance"));
                            children.add(orderModel);                            break;
                        case "ord_prod_supplied_lst":
                            child = alphaObj.getJSONObject(key);

                            SuppliedModel supplied = new SuppliedModel();
                            supplied.setSup_id(child.optInt("sup_id"));
                            supplied.setUser_fname(child.optString("user_fname"));
                            supplied.setAdd_dt(child.optString("add_dt"));
                            supplied.setActivity_verify(child.optBoolean("activity_verify"));
                            supplied.setOrd_id(child.optInt("ord_id"));
                            supplied.setProd_id(child.optInt("prod_id"));
                            supplied.setQty(child.optInt("qty"));
                            supplied.setProd_name(child.optString("prod_name"));
                            // product must be present as a JSON array, because optJSONArray yields
                            // null otherwise and calling toString on it then throws.
                            supplied.setProduct(child.optJSONArray("product").toString());
                            supplied.setLr_no(child.optString("lr_no"));
                            supplied.setInvoice_amount(child.optString("invoice_amount"));
                            supplied.setInvoice_date(child.optString("invoice_date"));
                            supplied.setInvoice_no(child.optString("invoice_no"));
                            supplied.setComments(child.optString("comments"));
                            supplied.setSup_name(child.optString("sup_name"));
                            supplied.setSupplied_latitude((child.optString("ord_supplied_latitude").isEmpty()?"0":child.optString("ord_supplied_latitude")));
                            supplied.setSupplied_longitude((child.optString("ord_supplied_longitude").isEmpty()?"0":child.optString("ord_supplied_longitude")));
                            supplied.setLatitude((child.optString("latitude").isEmpty()?"0":child.optString("latitude")));
                            supplied.setLongitude(child.optString("longitude"));
                            supplied.setModule(child.optString("module"));
                            supplied.setUser_profile_pic(child.optString("user_profile_pic"));
                            supplied.setDistance(child.optString("distance"));
                            // prod_price is optional, but if the key is present with an empty or
                            // non-numeric value, parseFloat throws.
                            if (child.has("prod_price")) {
                                supplied.setProd_price(Float.parseFloat(child.optString("prod_price")));
                            }
                            children.add(supplied);
                            break;
                        case "sup_liveimage_lst":
                            LiveImageModel liveImageModel = new LiveImageModel();
                            child = alphaObj.getJSONObject(key);
                            liveImageModel.setAdd_dt(child.optString("add_dt"));
                            liveImageModel.setCust_id(child.optInt("cust_id"));
                            liveImageModel.setCust_name(child.optString("cust_name"));
                            liveImageModel.setSup_id(child.optInt("sup_id"));
                            liveImageModel.setSup_name(child.optString("sup_name"));
                            liveImageModel.setUser_fname(child.optString("user_fname"));

                            liveImageModel.setActivity_id(child.optInt("activity_id"));
                            liveImageModel.setAdd_by(child.optInt("add_by"));
                            liveImageModel.setImg_latitude(child.optString("img_latitude"));
                            liveImageModel.setImg_longitude(child.optString("img_longitude"));
                            liveImageModel.setLiveimage(child.optString("liveimage"));
                            liveImageModel.setLiveimage_id(child.optInt("liveimage_id"));
                            liveImageModel.setActivity_verify(child.optBoolean("activity_verify"));
                            liveImageModel.setModule(child.optString("module"));
                            liveImageModel.setSup_name(child.optString("sup_name"));
                            liveImageModel.setImg_latitude(child.optString("img_latitude"));
                            liveImageModel.setImg_longitude(child.optString("img_longitude"));
                            liveImageModel.setLatitude(child.optString("latitude"));
                            liveImageModel.setLongitude(child.optString("longitude"));
                            liveImageModel.setModule(child.optString("module"));
                            liveImageModel.setUser_profile_pic(child.optString("user_profile_pic"));
                            liveImageModel.setDistance(child.optString("distance"));

                            children.add(liveImageModel);
                            break;
                        case "sup_external_comment_lst":
                            CommentModel commentModel = new CommentModel();
                            child = alphaObj.getJSONObject(key);
                            commentModel.setAdd_dt(child.optString("add_dt"));
                            commentModel.setCust_id(child.optInt("cust_id"));
                            commentModel.setCust_name(child.optString("cust_name"));
                            commentModel.setSup_id(child.optInt("sup_id"));
                            commentModel.setSup_name(child.optString("sup_name"));
                            commentModel.setUser_fname(child.optString("user_fname"));
                            commentModel.setActivity_id(child.optInt("activity_id"));
                            commentModel.setUser_id(child.optInt("user_id"));
                            commentModel.setComment(child.optString("comment"));
                            commentModel.setComment_id(child.optInt("comment_id"));
                            commentModel.setModule(child.optString("module"));

                            children.add(commentModel);

                            break;
                        // Unknown keys are skipped. A default label placed among the cases does
                        // not change which case matches.
                        default:
                            break;
                        case "free_sample_lst":
                            FreeSampleModel freeSampleModel = new FreeSampleModel();
                            child = alphaObj.getJSONObject(key);
                            freeSampleModel.setAdd_dt(child.optString("add_dt"));
                            freeSampleModel.setCust_id(child.optInt("cust_id"));
                            freeSampleModel.setCust_name(child.optString("cust_name"));
                            freeSampleModel.setCust_type_id(child.optInt("cust_type_id"));
                            // optInt drops any fraction, so a total of 249.90 becomes 249.
                            freeSampleModel.setFree_sample_total_amount(child.optInt("free_sample_total_amount"));
                            freeSampleModel.setLatitude((child.optString("latitude").isEmpty()?"0":child.optString("latitude")));
                            freeSampleModel.setLongitude((child.optString("longitude").isEmpty()?"0":child.optString("longitude")));
                            freeSampleModel.setOrg_id(child.optInt("org_id"));
                            freeSampleModel.setSample_id(child.optInt("sample_id"));
                            freeSampleModel.setStatus(child.optInt("status"));
                            freeSampleModel.setStatus_name(child.optString("status_name"));
                            freeSampleModel.setSup_assigned_id(child.optInt("sup_assigned_id"));
                            freeSampleModel.setSup_id(child.optInt("sup_id"));
                            freeSampleModel.setSup_name(child.optString("sup_name"));
                            freeSampleModel.setSup_type_id(child.optInt("sup_type_id"));
                            freeSampleModel.setUser_id(child.optInt("user_id"));
                            freeSampleModel.setUser_fname(child.optString("user_fname"));
                            freeSampleModel.setMoreTag(getOrderMoreItems(child.getJSONArray("products")));
                            freeSampleModel.setProduct_detail(child.getJSONArray("products").toString());
                            freeSampleModel.setActivity_verify(child.optBoolean("activity_verify"));
                            freeSampleModel.setSup_name(child.optString("sup_name"));
                            freeSampleModel.setFree_sample_latitude((child.optString("freesample_latitude").isEmpty()?"0":child.optString("freesample_latitude")));
                            freeSampleModel.setFree_sample_longitude((child.optString("freesample_longitude").isEmpty()?"0":child.optString("freesample_longitude")));
                            freeSampleModel.setLatitude((child.optString("latitude").isEmpty()?"0":child.optString("latitude")));
                            freeSampleModel.setLongitude((child.optString("longitude").isEmpty()?"0":child.optString("longitude")));
                            freeSampleModel.setModule(child.optString("module"));
                            freeSampleModel.setUser_profile_pic(child.optString("user_profile_pic"));
                            freeSampleModel.setDistance(child.optString("distance"));
                            children.add(freeSampleModel);
                            break;
                        // remote_lst follows the same object-or-array rule as visit_lst: only the
                        // first array element is read, and an empty array throws.
                        case "remote_lst":
                            JSONObject child4 = null;
                            if (alphaObj.get(key) instanceof JSONObject) {
                                child4 = alphaObj.getJSONObject(key);
                            } else {
                                child4 = alphaObj.getJSONArray(key).getJSONObject(0);

                            }

                            RemoteVisitModel remoteVisitModel = new RemoteVisitModel();
                            // cust_id holds the supplier id, matching the visit_lst mapping.
                            remoteVisitModel.setCust_id(child4.optInt("sup_id"));
                            remoteVisitModel.setUser_fname(child4.optString("sup_name"));
                            remoteVisitModel.setRemote_id(child4.optInt("remote_id"));
                            remoteVisitModel.setActivity_verify(child4.optBoolean("activity_verify"));
                            // This second setUser_fname call replaces the sup_name value set
                            // above, so the model keeps the user_fname field.
                            remoteVisitModel.setUser_fname(child4.optString("user_fname"));
                            remoteVisitModel.setAdd_dt(child4.optString("add_dt"));
                            remoteVisitModel.setType(child4.optString("type"));
                            remoteVisitModel.setRemote_intime(child4.optString("remote_intime"));
                            remoteVisitModel.setRemote_outtime(child4.optString("remote_outtime"));
                            remoteVisitModel.setIntime(child4.optString("intime"));
                            remoteVisitModel.setOuttime(child4.optString("outtime"));
                            remoteVisitModel.setDuration(child4.optString("duration"));
                            remoteVisitModel.setModule(child4.optString("module"));
                            // sub_activities here follow the same rules as for visits: [[]] is
                            // ignored, and a lone object is used only when it lacks activity_id.
                            if (child4.has("sub_activities") && child4.get("sub_activities") instanceof JSONArray && (child4.getJSONArray("sub_activities")).length() != 0) {
                                if ((child4.getJSONArray("sub_activities")).get(0) instanceof JSONArray && (child4.getJSONArray("sub_activities")).getJSONArray(0).length() == 0) {
                                } else {
                                    List<SupplierVisitSubActivititModel> suplliper_sub_activities = new ArrayList();
                                    suplliper_sub_activities = Arrays.asList(gson.fromJson((child4.getJSONArray("sub_activities")).toString(), SupplierVisitSubActivititModel[].class));
                                    remoteVisitModel.setSuppliersub_activities(suplliper_sub_activities);
                                    localDBInsertSubActivity((JSONArray) child4.getJSONArray("sub_activities"));
                                    System.out.println("SubActivity Size###  " + suplliper_sub_activities.size());}

                            } else if (child4.has("sub_activities") && child4.get("sub_activities") instanceof JSONObject) {
                                if (!child4.getJSONObject("sub_activities").has("activity_id")) {
                                    List<SupplierVisitSubActivititModel> suplliper_sub_activities = new ArrayList();

                                    suplliper_sub_activities.add(gson.fromJson((child4.getJSONObject("sub_activities")).toString(), SupplierVisitSubActivititModel.class));
                                    remoteVisitModel.setSuppliersub_activities(suplliper_sub_activities);
                                    JSONArray suplliper_sub_activity = new JSONArray();
                                    suplliper_sub_activity.put(child4.getJSONObject("sub_activities"));
                                    localDBInsertSubActivity(suplliper_sub_activity);
                                    System.out.println("SubActivity Size###  " + suplliper_sub_activities.size());
                                }
                            }
                            children.add(remoteVisitModel);


                            break;


                        case "sup_stock_lst":
                            child = alphaObj.getJSONObject(key);
                            StockModel stockSupModel = new StockModel();
                            stockSupModel.setStock_id(child.optInt("stock_id"));
                            // cust_id holds the supplier id, as in the other supplier activity
                            // kinds.
                            stockSupModel.setCust_id(child.optInt("sup_id"));
                            stockSupModel.setAdd_dt(child.optString("add_dt"));
                            stockSupModel.setActivity_verify(child.optBoolean("activity_verify"));

                            // sup_stock_info is mandatory; getJSONObject throws JSONException when
                            // it is missing or is not an object. getJSONArray does the same for
                            // prod_qty_of_sup_stock.
                            JSONObject child1stock = child.getJSONObject("sup_stock_info");
                            stockSupModel.setStock_date(child1stock.optString("stock_date"));
                            stockSupModel.setUser_fname(child1stock.optString("user_fname"));
                            stockSupModel.setSup_name(child1stock.optString("sup_name"));
                            stockSupModel.setStock_latitude(child1stock.optString("stock_latitude"));
                            stockSupModel.setStock_longitude(child1stock.optString("stock_longitude"));
                            stockSupModel.setLatitude(child1stock.optString("latitude"));
                            stockSupModel.setLongitude(child1stock.optString("longitude"));
                            stockSupModel.setModule(child.optString("module"));
                            stockSupModel.setUser_profile_pic(child1stock.optString("user_profile_pic"));
                            stockSupModel.setDistance(child1stock.optString("distance"));

                            JSONArray stk_product_sup_array = child1stock.getJSONArray("prod_qty_of_sup_stock");
                            // The product figure is the count of stock lines, not the total
                            // stocked quantity.
                            stockSupModel.setProduct(stk_product_sup_array.length());
                            // getInt makes stock_id mandatory. The stock is written locally only
                            // when CheckIdAvailableStock returns false, so an entry that is
                            // already available is left as it is and never updated.
                            if (!db.CheckIdAvailableStock(child.getInt("stock_id"))) {
                                long id = db.addStock(
                                        child.optInt("stock_id"),
                                        0,
                                        "",
                                        child.optInt("sup_id"),
                                        child1stock.optString("sup_name"),
                                        "supplier",
                                        child.optString("add_dt"),
                                        child.optString("stock_latitude"),
                                        child.optString("stock_longitude"),
                                        child.optString("latitude"),
                                        child.optString("longitude"),
                                        child1stock.optString("stock_date"),
                                        child1stock.optString("status"),
                                        child1stock.optString("stock_comments"),
                                        child1stock.optInt("add_by"),
                                        child1stock.optString("user_fname"),
                                        child1stock.optString("user_profile_pic"),
                                        org_id,
                                        false,
                                        mPRefs.getString("Visit_in_id", ""),
                                        mPRefs.getString("Visit_in_Time", ""),
                                        mPRefs.getString("Visit_in_Type", ""),
                                        child.optString("add_dt"));//string add_date
                                // Detail rows are written only when addStock does not return -1.
                                // Each detail row takes its stock_id from the product entry
                                // itself, not from the parent.
                                if (id != -1) {
                                    for (int j = 0; j < stk_product_sup_array.length(); j++) {
                                        JSONObject prod_child = stk_product_sup_array.getJSONObject(j);
                                        db.addStockDetail(prod_child.optInt("stock_prod_list_id"), prod_child.optInt("prod_id"), prod_child.optString("prod_name"), prod_child.optInt("stock_qty"), prod_child.optInt("stock_id"));
                                    }
                                }
                            }

                            children.add(stockSupModel);
                            break;

                        case "sup_return_lst":
                            child = alphaObj.getJSONObject(key);

                            ReturnModel returnSupModel = new ReturnModel();
                            returnSupModel.setCust_id(child.optInt("sup_id"));
                            returnSupModel.setReturns_id(child.optInt("returns_id"));
                            returnSupModel.setAdd_dt(child.optString("add_dt"));
                            returnSupModel.setActivity_verify(child.optBoolean("activity_verify"));


                            // sup_returns_info and its prod_qty_of_sup_returns array are
                            // mandatory; getJSONObject and getJSONArray throw JSONException when
                            // either is missing.
                            JSONObject child1return = child.getJSONObject("sup_returns_info");
                            returnSupModel.setSup_name(child1return.optString("sup_name"));
                            returnSupModel.setReturns_date(child1return.optString("returns_date"));
                            returnSupModel.setUser_fname(child1return.optString("user_fname"));

                            JSONArray return_supproduct = child1return.getJSONArray("prod_qty_of_sup_returns");
                            returnSupModel.setSup_name(child1return.optString("sup_name"));
                            //add lat log
                            returnSupModel.setReturn_latitude(child1return.optString("returns_latitude"));
                            returnSupModel.setReturn_longitude(child1return.optString("returns_longitude"));
                            returnSupModel.setLatitude(child1return.optString("latitude"));
                            returnSupModel.setLongitude(child1return.optString("longitude"));

                            returnSupModel.setModule(child.optString("module"));
                            returnSupModel.setUser_profile_pic(child1return.optString("user_profile_pic"));
                            returnSupModel.setDistance(child1return.optString("distance"));
                            // The product figure is the count of returned lines, not the total
                            // returned quantity.
                            returnSupModel.setProduct(return_supproduct.length());

                            // A return goes through insert or update depending on
                            // CheckIdAvailableReturn. Unlike stock, an already available return is
                            // refreshed from the incoming data.
                            if (!db.CheckIdAvailableReturn(child.optInt("returns_id"))) {
                                long id =
                                        db.addReturn(
                                                child.optInt("returns_id"),
                                                0,
                                                "",
                                                child.optInt("sup_id"),
                                                child1return.optString("sup_name"),
                                                "supplier",
                                                child.optString("add_dt"),
                                                child.optString("returns_latitude"),
                                                child.optString("returns_longitude"),
                                                child.optString("latitude"),
                                                child.optString("longitude"),
                                                child1return.optString("returns_date"),
                                                child1return.optString("status"),
                                                child.optInt("reason_id"),
                                                child.optString("reason"),
                                                child1return.optString("returns_comments"),
                                                child1return.optInt("add_by"),
                                                child1return.optString("user_fname"),
                                                child1return.optString("user_profile_pic"),
                                                org_id,
                                                false,
                                                mPRefs.getString("Visit_in_id", ""),
                                                mPRefs.getString("Visit_in_Time", ""),
                                                mPRefs.getString("Visit_in_Type", ""),
                                                child.optString("add_dt"));
                                // Detail rows are added only when addReturn does not return -1.
                                if (id != -1) {
                                    for (int j = 0; j < return_supproduct.length(); j++) {
                                        JSONObject returnproduct = return_supproduct.getJSONObject(j);
                                        db.addReturnDetail(
                                                returnproduct.optInt("returns_prod_list_id"),
                                                returnproduct.optInt("prod_id"),
                                                returnproduct.optString("prod_name"),
                                                returnproduct.optInt("returns_qty"),
                                                returnproduct.optInt("returns_id"));
                                    }
                                }
                            } else {
                                // An existing return is updated in place. Its detail rows are
                                // deleted before the incoming ones are added, so the stored lines
                                // match the latest list instead of piling up duplicates. This call
                                // takes neither Visit_in_Type nor the trailing add date that
                                // addReturn receives.
                                long id =
                                        db.updateReturn(
                                                child.optInt("returns_id"),
                                                0,
                                                "",
                                                child.optInt("sup_id"),
                                                child1return.optString("sup_name"),
                                                "supplier",
                                                child.optString("add_dt"),
                                                child.optString("returns_latitude"),
                                                child.optString("returns_longitude"),
                                                child.optString("latitude"),
                                                child.optString("longitude"),
                                                child1return.optString("returns_date"),
                                                child1return.optString("status"),
                                                child.optInt("reason_id"),
                                                child.optString("reason"),
                                                child1return.optString("returns_comments"),
                                                child1return.optInt("add_by"),
                                                child1return.optString("user_fname"),
                                                child1return.optString("user_profile_pic"),
                                                org_id,
                                                false,
                                                mPRefs.getString("Visit_in_id", ""),
                                                mPRefs.getString("Visit_in_Time", ""));
                                if (id != -1) {
                                    // Delete must come before the re-add loop; reversing the order
                                    // would wipe the rows just written.
                                    db.deleteReturnDetails(child.optInt("returns_id"));
                                    for (int j = 0; j < return_supproduct.length(); j++) {
                                        JSONObject returnproduct = return_supproduct.getJSONObject(j);
                                        db.addReturnDetail(
                                                returnproduct.optInt("returns_prod_list_id"),
                                                returnproduct.optInt("prod_id"),
                                                returnproduct.optString("prod_name"),
                                                returnproduct.optInt("returns_qty"),
                                                returnproduct.optInt("returns_id"));
                                    }
                                }
                            }

                            children.add(returnSupModel);
                            break;

                        case "sup_collection_lst":
                            child = alphaObj.getJSONObject(key);

                            CollectionModel collectionModel = new CollectionModel();
                            collectionModel.setColl_id(child.optInt("coll_id"));
                            collectionModel.setAdd_dt(child.optString("add_dt"));
                            collectionModel.setActivity_verify(child.optBoolean("activity_verify"));
                            // sup_collection_info is mandatory; getJSONObject throws JSONException
                            // when it is missing or is not an object.
                            JSONObject child2 = child.getJSONObject("sup_collection_info");
                            collectionModel.setSup_name(child2.optString("sup_name"));
                            collectionModel.setColl_reciept_no(child2.optString("coll_reciept_no"));
                            collectionModel.setColl_date(child2.optString("coll_date"));
                            collectionModel.setPayment_mode_type_name(child2.optString("payment_mode_type_name"));
                            // optInt drops any fraction, so an amount of 249.90 is stored and
                            // shown as 249.
                            collectionModel.setColl_amount(child2.optInt("coll_amount"));
                            collectionModel.setUser_fname(child2.optString("user_fname"));
                            collectionModel.setColl_latitude(child2.optString("coll_latitude"));
                            collectionModel.setColl_longitude(child2.optString("coll_longitude"));
                            collectionModel.setLatitude(child2.optString("latitude"));
                            collectionModel.setLongitude(child2.optString("longitude"));
                            collectionModel.setModule(child.optString("module"));
                            collectionModel.setUser_profile_pic(child2.optString("user_profile_pic"));
                            collectionModel.setDistance(child2.optString("distance"));


                            JSONArray ord_ids_of_sup_collection = child2.optJSONArray("ord_ids_of_sup_collection");

                            // Unlike stock and returns, this insert is attempted for every
                            // collection entry, with no CheckIdAvailable check first.
                            long collectionid =
                                    db.addCollection(
                                            child.optInt("coll_id"),
                                            child2.optString("coll_reciept_no"),
                                            child2.optInt("coll_amount"),
                                            0,
                                            "",
                                            child.optInt("sup_id"),
                                            child2.optString("sup_name"),
                                            "supplier",
                                            child.optString("add_dt"),
                                            child.optString("coll_latitude"),
                                            child.optString("coll_longitude"),
                                            child.optString("latitude"),
                                            child.optString("longitude"),
                                            child2.optString("coll_date"),
                                            child2.optInt("payment_mode_type_id"),
                                            child2.optString("payment_mode_type_name"),
                                            child2.optString("coll_payment_text"),
                                            child2.optString("status"),
                                            child2.optInt("add_by"),
                                            child2.optString("user_fname"),
                                            child2.optString("user_profile_pic"),
                                            org_id,
                                            false,
                                            mPRefs.getString("Visit_in_id", ""),
                                            mPRefs.getString("Visit_in_Time", ""),
                                            mPRefs.getString("Visit_in_Type", ""),
                                            child.optString("add_dt"));
                            if (collectionid != -1) {
                                // ord_ids_of_sup_collection is read with optJSONArray, so it must
                                // be present whenever addCollection does not return -1; a null
                                // array here throws when its length is read.
                                for (int x = 0; x < ord_ids_of_sup_collection.length(); x++) {
                                    JSONObject coll_order = ord_ids_of_sup_collection.getJSONObject(x);
                                    db.addCollectionOrder(
                                            coll_order.optInt("coll_ord_list_id"),
                                            coll_order.optInt("coll_id"),
                                            coll_order.optInt("ord_id"));
                                }
                            }

                            children.add(collectionModel);
                            break;


                    }

                    // This sort runs after every key of every activity object, not once per date,
                    // so the children only reach their final CustomComparator order after the last
                    // key of the last object for that date has been handled. Moving it outside the
                    // loops keeps the same result for the group.
                    Collections.sort(children,new CustomComparator());

                }
            }
            // A date whose array is empty still becomes a group, just with no children.
            groupModel.setLists(children);
            groups.add(groupModel);
        }
        final ArrayList<ActivityModel> finalGroups = groups;
        // The view work must run on the main thread. If the fragment is no longer attached, the
        // parsed groups are discarded, and the refresh indicator is not cleared.
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // newest date first
                    Collections.sort(finalGroups, new Comparator<ActivityModel>() {
                        DateFormat f = new SimpleDateFormat("dd-MM-yyyy");
                        @Override
                        public int compare(ActivityModel lhs, ActivityModel rhs) {
                            try {
                                // Every top-level key must be a date in dd-MM-yyyy form. A key
                                // that does not parse throws IllegalArgumentException inside this
                                // Runnable on the main thread, not from bindAdapter.
                                return f.parse(rhs.getDate()).compareTo(f.parse(lhs.getDate()));
                            } catch (ParseException e) {
                                throw new IllegalArgumentException(e);
                            }
                        }
                    });
                    // Stops the pull-to-refresh spinner once new data is ready to show.
                    swipeRefreshLayout.setRefreshing(false);
                    expandableListAdapter = new ExpandableListAdapter(getContext(), finalGroups);
                    listview.setAdapter(expandableListAdapter);
                    // The empty view is shown by the list whenever the adapter holds no groups.
                    listview.setEmptyView(empty_view);
                }
            });
    }
}
