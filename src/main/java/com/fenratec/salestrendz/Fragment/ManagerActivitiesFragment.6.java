package com.fenratec.salestrendz.Fragment;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.ActivityModel;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that reacts to swipe-to-refresh and to clicks from both the customer and the supplier
 * visit-details adapters.
 */
public class ManagerActivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    /**
     * Every insert, update and delete in this class goes through this handle.
     */
    private DatabaseHandler db;
    /**
     * Source of "Visit_in_id", "Visit_in_Time" and "Visit_in_Type", which are stamped on the rows
     * stored here.
     */
    SharedPreferences mPRefs;
    /**
     * Written into every collection, stock and return row stored from the fetched data.
     */
    int org_id;

    // Walks the fetched sub-activities and stores collections, stocks and returns in the local database
    private void insertLocalDbSubActivity(JSONArray subactivities) {
        // One try wraps the whole loop, so a JSONException from any element stops every later
        // element, while rows already written for earlier elements stay in the database. Only
        // JSONException is caught; a NumberFormatException from the Float.parseFloat calls below
        // leaves this method uncaught.
        try {

            ActivityModel activitydata = new ActivityModel();

            // An empty array writes nothing. Elements are processed in array order, so earlier
            // elements are stored before a later one can fail.
            for (int j = 0; j < subactivities.length(); j++)
            {
                JSONObject singlesubact = subactivities.getJSONObject(j);

                // An element carrying "feedback_list" is skipped whole, including any other keys
                // it holds.
                if(!singlesubact.has("feedback_list"))
                {
                    // Every key in one element is handled on its own, so a single element may
                    // produce several record types. Keys that match no case are ignored.
                    Iterator<String> sid = singlesubact.keys();

                    while (sid.hasNext())
                    {
                        String subactId = sid.next();

                        // String switch matches with equals, so key names must match exactly,
                        // including case.
                        switch (subactId)
                        {

                        case "cust_collection_lst":
                            // creating jsonObject for key "cust_collection_lst"
                            JSONObject jsonObject_cust_collection_lst = singlesubact.getJSONObject(subactId);

                            CollectionModel collection_obj = new CollectionModel();
                            collection_obj.setColl_id(jsonObject_cust_collection_lst.optInt("coll_id"));
                            collection_obj.setAdd_dt(jsonObject_cust_collection_lst.optString("add_dt"));
                            collection_obj.setActivity_verify(jsonObject_cust_collection_lst.optBoolean("activity_verify"));

                            // creating jsonObject for key "cust_collection_info"
                            JSONObject jsonObject_cust_collection_info = jsonObject_cust_collection_lst.getJSONObject("cust_collection_info");

                            collection_obj.setCust_name(jsonObject_cust_collection_info.optString("cust_name"));
                            collection_obj.setColl_reciept_no(jsonObject_cust_collection_info.optString("coll_reciept_no"));
                            collection_obj.setColl_date(jsonObject_cust_collection_info.optString("coll_date"));
                            collection_obj.setPayment_mode_type_name(jsonObject_cust_collection_info.optString("payment_mode_type_name"));
                            // optInt truncates a fractional amount, so a "coll_amount" of 150.75
                            // is kept as 150, and a missing amount becomes 0. The database row
                            // below reads the same key the same way.
                            collection_obj.setColl_amount(jsonObject_cust_collection_info.optInt("coll_amount"));
                            collection_obj.setUser_fname(jsonObject_cust_collection_info.optString("user_fname"));
                            collection_obj.setColl_latitude(jsonObject_cust_collection_info.optString("coll_latitude"));
                            collection_obj.setColl_longitude(jsonObject_cust_collection_info.optString("coll_longitude"));
                            collection_obj.setLatitude(jsonObject_cust_collection_info.optString("latitude"));
                            collection_obj.setLongitude(jsonObject_cust_collection_info.optString("longitude"));
                            collection_obj.setModule(jsonObject_cust_collection_lst.optString("module"));
                            collection_obj.setUser_profile_pic(jsonObject_cust_collection_info.optString("user_profile_pic"));
                            collection_obj.setDistance(jsonObject_cust_collection_info.optString("distance"));

                            // jsonArray collection_order_lists
                            JSONArray jsonArray_collection_order_lists = jsonObject_cust_collection_info.optJSONArray("ord_ids_of_cust_collection");

                            // The last visit values are read from preferences at call time, and
                            // each is "" when that preference has never been set. The literals 0,
                            // "" and "customer" are passed the same way for stocks and returns
                            // below.
                            int coll_id =db.addCollection(jsonObject_cust_collection_lst.optInt("coll_id"),jsonObject_cust_collection_info.optString("coll_reciept_no"),jsonObject_cust_collection_info.optInt("coll_amount"),jsonObject_cust_collection_lst.optInt("cust_id"),
                                    jsonObject_cust_collection_info.optString("cust_name"),0,"","customer",
                                    jsonObject_cust_collection_lst.optString("add_dt"),jsonObject_cust_collection_lst.optString("coll_latitude"),
                                    jsonObject_cust_collection_lst.optString("coll_longitude"),jsonObject_cust_collection_lst.optString("latitude"),
                                    jsonObject_cust_collection_lst.optString("longitude"),jsonObject_cust_collection_info.optString("coll_date"),
                                    jsonObject_cust_collection_info.optInt("payment_mode_type_id"),
                                    jsonObject_cust_collection_info.optString("payment_mode_type_name"),
                                    jsonObject_cust_collection_info.optString("coll_payment_text"),
                                    jsonObject_cust_collection_info.optString("status"),
                                    jsonObject_cust_collection_info.optInt("add_by"),
                                    jsonObject_cust_collection_info.optString("user_fname"),
                                    jsonObject_cust_collection_info.optString("user_profile_pic"),
                                    org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObject_cust_collection_lst.optString("add_dt"));

                            // A result of -1 from addCollection counts as failure, and then no
                            // order links are written. There is no existence check before adding a
                            // collection, unlike stocks and returns.
                            if(coll_id!=-1)
                            {
                                // Each link takes coll_id from its own array element rather than
                                // the id returned above.
                                for (int d = 0; d < jsonArray_collection_order_lists.length(); d++)
                                {
                                    JSONObject singlecolldet = jsonArray_collection_order_lists.getJSONObject(d);

                                    // A missing "coll_id" or "ord_id" in a link entry is written
                                    // as 0.
                                    db.addCollectionOrder(singlecolldet.optInt("coll_ord_list_id"),singlecolldet.optInt("coll_id"),singlecolldet.optInt("ord_id"));

                                }
                            }

                            break;

                        case "cust_stock_lst":

                            // creating jsonObject for key "cust_stock_lst"
                            JSONObject jsonObject_cust_stock_lst = singlesubact.getJSONObject(subactId);

                            StockModel stock_obj = new StockModel();
                            stock_obj.setStock_id(jsonObject_cust_stock_lst.optInt("stock_id"));
                            stock_obj.setCust_id(jsonObject_cust_stock_lst.optInt("cust_id"));
                            stock_obj.setAdd_dt(jsonObject_cust_stock_lst.optString("add_dt"));
                            stock_obj.setActivity_verify(jsonObject_cust_stock_lst.optBoolean("activity_verify"));

                            // creating jsonObject for key "cust_stock_info"
                            JSONObject jsonObject_cust_stock_info = jsonObject_cust_stock_lst.getJSONObject("cust_stock_info");

                            stock_obj.setStock_date(jsonObject_cust_stock_info.optString("stock_date"));
                            stock_obj.setUser_fname(jsonObject_cust_stock_info.optString("user_fname"));
                            stock_obj.setCust_name(jsonObject_cust_stock_info.optString("cust_name"));
                            stock_obj.setStock_latitude(jsonObject_cust_stock_info.optString("stock_latitude"));
                            stock_obj.setStock_longitude(jsonObject_cust_stock_info.optString("stock_longitude"));
                            stock_obj.setLatitude(jsonObject_cust_stock_info.optString("latitude"));
                            stock_obj.setLongitude(jsonObject_cust_stock_info.optString("longitude"));
                            stock_obj.setModule(jsonObject_cust_stock_lst.optString("module"));
                            stock_obj.setUser_profile_pic(jsonObject_cust_stock_info.optString("user_profile_pic"));
                            stock_obj.setDistance(jsonObject_cust_stock_info.optString("distance"));

                            // jsonArray stock prod lists
                            JSONArray jsonArray_stock_prod_lists = jsonObject_cust_stock_info.getJSONArray("prod_qty_of_cust_stock");
                            List<String> stock_prod_lists = new ArrayList<>();
                            for (int i = 0; i < jsonArray_stock_prod_lists.length(); i++)
                            {
                                JSONObject singleprodstock = jsonArray_stock_prod_lists.getJSONObject(i);
                                // Quantities are kept as strings exactly as received. A missing
                                // "stock_qty" adds "".
                                stock_prod_lists.add(singleprodstock.optString("stock_qty"));
                            }

                            // The product count is the number of entries in the list, not the sum
                            // of their stock_qty values. For example, entries of 5 and 7 give 2.
                            stock_obj.setProduct(jsonArray_stock_prod_lists.length());

                            int stock_id =-1;
                            // getInt throws when "stock_id" is missing or not numeric, ending the
                            // whole batch, whereas addStock below reads the same key with optInt.
                            // A stock already present is neither rewritten nor given new detail
                            // rows.
                            if(!db.CheckIdAvailableStock(jsonObject_cust_stock_lst.getInt("stock_id")))
                            {

                               stock_id= db.addStock(jsonObject_cust_stock_lst.optInt("stock_id"),jsonObject_cust_stock_lst.optInt("cust_id"),
                                       jsonObject_cust_stock_info.optString("cust_name"),0,"","customer",
                                       jsonObject_cust_stock_lst.optString("add_dt"),jsonObject_cust_stock_lst.optString("stock_latitude"),
                                       jsonObject_cust_stock_lst.optString("stock_longitude"),jsonObject_cust_stock_lst.optString("latitude"),
                                       jsonObject_cust_stock_lst.optString("longitude"),jsonObject_cust_stock_info.optString("stock_date"),
                                       jsonObject_cust_stock_info.optString("status"),jsonObject_cust_stock_info.optString("stock_comments"),
                                       jsonObject_cust_stock_info.optInt("add_by"),
                                       jsonObject_cust_stock_info.optString("user_fname"),
                                       jsonObject_cust_stock_info.optString("user_profile_pic"),
                                       org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObject_cust_stock_lst.optString("add_dt"));
                            }

                            // stock_id stays -1 when the stock already existed or addStock
                            // returned -1, so detail rows are only written together with a freshly
                            // added stock.
                            if(stock_id!=-1)
                            {
                                for (int d = 0; d < jsonArray_stock_prod_lists.length(); d++)
                                {
                                    JSONObject singlecolldet = jsonArray_stock_prod_lists.getJSONObject(d);

                                    // Detail rows take stock_id from each product entry, and
                                    // optInt turns a missing "stock_qty" into 0.
                                    db.addStockDetail(singlecolldet.optInt("stock_prod_list_id"),singlecolldet.optInt("prod_id"),singlecolldet.optString("prod_name"),singlecolldet.optInt("stock_qty"),singlecolldet.optInt("stock_id"));
                                }
                            }

                            break;

                        case "cust_return_lst":

                            // creating jsonObject for key "cust_return_lst"
                            JSONObject jsonObject_cust_return_lst = singlesubact.getJSONObject(subactId);

                            ReturnModel returns_obj = new ReturnModel();
                            returns_obj.setCust_id(jsonObject_cust_return_lst.optInt("cust_id"));
                            returns_obj.setReturns_id(jsonObject_cust_return_lst.optInt("returns_id"));
                            returns_obj.setAdd_dt(jsonObject_cust_return_lst.optString("add_dt"));
                            returns_obj.setActivity_verify(jsonObject_cust_return_lst.optBoolean("activity_verify"));

                            // creating jsonObject for key "cust_returns_info"
                            JSONObject jsonObject_cust_return_info = jsonObject_cust_return_lst.getJSONObject("cust_returns_info");

                            returns_obj.setSup_name(jsonObject_cust_return_info.optString("cust_name"));
                            returns_obj.setReturns_date(jsonObject_cust_return_info.optString("returns_date"));
                            returns_obj.setUser_fname(jsonObject_cust_return_info.optString("user_fname"));
                            returns_obj.setCust_name(jsonObject_cust_return_info.optString("cust_name"));
                            returns_obj.setReturn_latitude(jsonObject_cust_return_info.optString("returns_latitude"));
                            returns_obj.setReturn_longitude(jsonObject_cust_return_info.optString("returns_longitude"));
                            returns_obj.setLatitude(jsonObject_cust_return_info.optString("latitude"));
                            returns_obj.setLongitude(jsonObject_cust_return_info.optString("longitude"));
                            returns_obj.setModule(jsonObject_cust_return_lst.optString("module"));
                            returns_obj.setUser_profile_pic(jsonObject_cust_return_info.optString("user_profile_pic"));
                            returns_obj.setDistance(jsonObject_cust_return_info.optString("distance"));

                            // jsonArray return prod lists
                            JSONArray jsonArray_returns_prod_lists = jsonObject_cust_return_info.getJSONArray("prod_qty_of_cust_returns");

                            // Like stocks, the product count is the number of list entries, not
                            // the returned quantity.
                            returns_obj.setProduct(jsonArray_returns_prod_lists.length());
                            // optInt gives 0 for a missing "returns_id", so such a return is
                            // looked up and stored under 0.
                            if(db.CheckIdAvailableReturn(jsonObject_cust_return_lst.optInt("returns_id")))
                            {
                                // Unlike addReturn, the update receives only the visit id and
                                // time, not the visit type or the trailing add_dt.
                                if(db.updateReturn(jsonObject_cust_return_lst.optInt("returns_id"),
                                        jsonObject_cust_return_lst.optInt("cust_id"),
                                        jsonObject_cust_return_info.optString("cust_name"),0,"","customer",
                                        jsonObject_cust_return_lst.optString("add_dt"),
                                        jsonObject_cust_return_lst.optString("returns_latitude"),
                                        jsonObject_cust_return_lst.optString("returns_longitude"),
                                        jsonObject_cust_return_lst.optString("latitude"),
                                        jsonObject_cust_return_lst.optString("longitude"),
                                        jsonObject_cust_return_info.optString("returns_date"),
                                        jsonObject_cust_return_info.optString("status"),
                                        jsonObject_cust_return_lst.optInt("reason_id"),
                                        jsonObject_cust_return_lst.optString("reason"),
                                        jsonObject_cust_return_info.optString("returns_comments"),
                                        jsonObject_cust_return_info.optInt("add_by"),
                                        jsonObject_cust_return_info.optString("user_fname"),
                                        jsonObject_cust_return_info.optString("user_profile_pic"),
                                        org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""))!=-1)
                                {
                                    // Old detail rows are cleared before the loop re-adds them, so
                                    // the stored lines always match the fetched list. An update
                                    // with 2 products after an earlier sync with 3 leaves 2 rows,
                                    // not 5. When updateReturn returns -1, the old details are
                                    // left as they were.
                                    db.deleteReturnDetails(jsonObject_cust_return_lst.optInt("returns_id"));
                                    for (int i = 0; i < jsonArray_returns_prod_lists.length(); i++)
                                    {
                                        JSONObject singleprodreturns = jsonArray_returns_prod_lists.getJSONObject(i);

                                        // Each detail row takes returns_id from its own array
                                        // element, not from the enclosing return.
                                        db.addReturnDetail(singleprodreturns.optInt("returns_prod_list_id"),
                                                singleprodreturns.optInt("prod_id"),
                                                singleprodreturns.optString("prod_name"),
                                                singleprodreturns.optInt("returns_qty"),
                                                singleprodreturns.optInt("returns_id"));
                                    }
                                }
                            }
                           else
                            {
                               // A newly added return has no detail rows yet, so details are added
                               // without a delete first. They are skipped when addReturn returns
                               // -1.
                               if(db.addReturn(jsonObject_cust_return_lst.optInt("returns_id"),
                                       jsonObject_cust_return_lst.optInt("cust_id"),
                                       jsonObject_cust_return_info.optString("cust_name"),
                                       0,
                                       "",
                                       "customer",
                                       jsonObject_cust_return_lst.optString("add_dt"),
                                       jsonObject_cust_return_lst.optString("returns_latitude"),
                                       jsonObject_cust_return_lst.optString("returns_longitude"),
                                       jsonObject_cust_return_lst.optString("latitude"),
                                       jsonObject_cust_return_lst.optString("longitude"),
                                       jsonObject_cust_return_info.optString("returns_date"),
                                       jsonObject_cust_return_info.optString("status"),
                                       jsonObject_cust_return_lst.optInt("reason_id"),
                                       jsonObject_cust_return_lst.optString("reason"),
                                       jsonObject_cust_return_info.optString("returns_comments"),
                                       jsonObject_cust_return_info.optInt("add_by"),
                                       jsonObject_cust_return_info.optString("user_fname"),
                                       jsonObject_cust_return_info.optString("user_profile_pic"),
                                       org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObject_cust_return_lst.optString("add_dt"))!=-1)
                               {
                                   for (int i = 0; i < jsonArray_returns_prod_lists.length(); i++)
                                   {
                                       JSONObject singleprodreturns = jsonArray_returns_prod_lists.getJSONObject(i);

                                       db.addReturnDetail(singleprodreturns.optInt("returns_prod_list_id"),
                                               singleprodreturns.optInt("prod_id"),
                                               singleprodreturns.optString("prod_name"),
                                               singleprodreturns.optInt("returns_qty"),
                                               singleprodreturns.optInt("returns_id"));
                                   }
                               }
                            }

                            break;

                        case "order_lst":

                            // creating jsonObject for key "order_lst"
                            JSONObject jsonObject_order_lst = singlesubact.getJSONObject(subactId);

                            OrderModel order_obj = new OrderModel();
                            order_obj.setOrder_id(jsonObject_order_lst.optInt("ord_id"));
                            order_obj.setComp_ord_id(jsonObject_order_lst.optInt("comp_ord_id"));
                            order_obj.setActivity_verify(jsonObject_order_lst.optBoolean("activity_verify"));


                            // getInt throws for a missing or non-numeric "ord_id", ending the
                            // batch. updateOrders runs only for an order id the local database
                            // does not already report as available.
                            if (!db.CheckIdAvailableOrder(jsonObject_order_lst.getInt("ord_id")))
                            {
                                updateOrders(jsonObject_order_lst.optInt("ord_id"));
                            }

                            order_obj.setUser_fname(jsonObject_order_lst.optString("user_fname"));
                            order_obj.setOrder_cust_name(jsonObject_order_lst.optString("cust_name"));
                            order_obj.setOrder_sup_name(jsonObject_order_lst.optString("sup_name"));
                            order_obj.setOrder_status(jsonObject_order_lst.optInt("status"));
                            order_obj.setOrder_add_date(jsonObject_order_lst.optString("add_dt"));
                            order_obj.setOrder_fname(jsonObject_order_lst.optString("user_fname"));
                            order_obj.setOrder_id(jsonObject_order_lst.optInt("ord_id"));
                            order_obj.setOrder_sup_id(jsonObject_order_lst.optInt("sup_assigned_id"));
                            // optString returns "" for a missing key, so a missing or non-numeric
                            // "ord_total_amount" makes parseFloat throw NumberFormatException,
                            // which the JSONException catch does not handle. A value such as
                            // "1250.50" becomes 1250.5f.
                            order_obj.setOrd_total_amount(Float.parseFloat(jsonObject_order_lst.optString("ord_total_amount")));
                            order_obj.setAdd_dt(jsonObject_order_lst.optString("add_dt"));
                            order_obj.setMdf_dt(jsonObject_order_lst.optString("mdf_dt"));
                            // A missing "products" array throws at getJSONArray before the
                            // more-items tag or the count is set.
                            order_obj.setMoreTag(getOrderMoreItems(jsonObject_order_lst.getJSONArray("products")));
                            // This counts product lines, not units. Three products ordered 10 each
                            // give a total_qty of 3.
                            order_obj.setTotal_qty(jsonObject_order_lst.getJSONArray("products").length());
                            order_obj.setAssign_sup_name(jsonObject_order_lst.optString("sup_assigned_name"));
                            order_obj.setAssign_sup_id(jsonObject_order_lst.optString("sup_assigned_id"));
                            order_obj.setOrder_status_name(jsonObject_order_lst.optString("status_name"));
                            // optString yields "" for a missing key, so a missing or empty
                            // coordinate is stored as "0" and a present value passes through
                            // unchanged. The latitude line below writes its condition the other
                            // way round with the same result.
                            order_obj.setOrder_latitude(!jsonObject_order_lst.optString("ord_latitude").isEmpty() ? jsonObject_order_lst.optString("ord_latitude") : "0");
                            order_obj.setOrder_longitude(!jsonObject_order_lst.optString("ord_longitude").isEmpty() ? jsonObject_order_lst.optString("ord_longitude") : "0");
                            order_obj.setLatitude(jsonObject_order_lst.optString("latitude").isEmpty() ? "0" : jsonObject_order_lst.optString("latitude"));
                            order_obj.setLongitude(!jsonObject_order_lst.optString("longitude").isEmpty() ? jsonObject_order_lst.optString("longitude") : "0");
                            order_obj.setModule(jsonObject_order_lst.optString("module"));
                            order_obj.setUser_profile_pic(jsonObject_order_lst.optString("user_profile_pic"));
                            order_obj.setDistance(jsonObject_order_lst.optString("distance"));


                            break;

                        case "ord_prod_supplied_lst":

                            // creating jsonObject for key "ord_prod_supplied_lst"
                            JSONObject jsonObject_suppliedmodel = singlesubact.getJSONObject(subactId);

                            // supplied model
                            SuppliedModel suppliedmodel = new SuppliedModel();
                            suppliedmodel.setCust_id(jsonObject_suppliedmodel.optInt("cust_id"));
                            suppliedmodel.setUser_fname(jsonObject_suppliedmodel.optString("user_fname"));
                            suppliedmodel.setAdd_dt(jsonObject_suppliedmodel.optString("add_dt"));
                            suppliedmodel.setActivity_verify(jsonObject_suppliedmodel.optBoolean("activity_verify"));
                            suppliedmodel.setOrd_id(jsonObject_suppliedmodel.optInt("ord_id"));
                            suppliedmodel.setProd_id(jsonObject_suppliedmodel.optInt("prod_id"));
                            suppliedmodel.setQty(jsonObject_suppliedmodel.optInt("qty"));
                            suppliedmodel.setProd_name(jsonObject_suppliedmodel.optString("prod_name"));
                            // The product array is kept as its JSON text.
                            suppliedmodel.setProduct(jsonObject_suppliedmodel.optJSONArray("product").toString());
                            suppliedmodel.setLr_no(jsonObject_suppliedmodel.optString("lr_no"));
                            suppliedmodel.setInvoice_amount(jsonObject_suppliedmodel.optString("invoice_amount"));
                            suppliedmodel.setInvoice_date(jsonObject_suppliedmodel.optString("invoice_date"));
                            suppliedmodel.setInvoice_no(jsonObject_suppliedmodel.optString("invoice_no"));
                            suppliedmodel.setComments(jsonObject_suppliedmodel.optString("comments"));
                            suppliedmodel.setCust_name(jsonObject_suppliedmodel.optString("cust_name"));
                            // Missing or empty coordinates become "0", the same rule as for
                            // orders.
                            suppliedmodel.setSupplied_latitude(jsonObject_suppliedmodel.optString("ord_supplied_latitude").isEmpty() ? "0" : jsonObject_suppliedmodel.optString("ord_supplied_latitude"));
                            suppliedmodel.setSupplied_longitude(jsonObject_suppliedmodel.optString("ord_supplied_longitude").isEmpty() ? "0" : jsonObject_suppliedmodel.optString("ord_supplied_longitude"));
                            suppliedmodel.setLatitude(jsonObject_suppliedmodel.optString("latitude").isEmpty() ? "0" : jsonObject_suppliedmodel.optString("latitude"));
                            suppliedmodel.setLongitude(jsonObject_suppliedmodel.optString("longitude").isEmpty() ? "0" : jsonObject_suppliedmodel.optString("longitude"));
                            suppliedmodel.setModule(jsonObject_suppliedmodel.optString("module"));
                            suppliedmodel.setUser_profile_pic(jsonObject_suppliedmodel.optString("user_profile_pic"));
                            suppliedmodel.setDistance(jsonObject_suppliedmodel.optString("distance"));
                            if (jsonObject_suppliedmodel.has("prod_price")) {
                                // The has() check only covers a missing key. A present but empty
                                // or non-numeric "prod_price" still throws NumberFormatException
                                // here.
                                suppliedmodel.setProd_price(Float.parseFloat(jsonObject_suppliedmodel.optString("prod_price")));
                            }

                            break;

                        case "free_sample_lst":

                            // creating jsonObject for key "free_sample_lst"
                            JSONObject jsonObject_freemodel = singlesubact.getJSONObject(subactId);

                            // freesample model
                            FreeSampleModel freesamplemodel = new FreeSampleModel();
                            freesamplemodel.setAdd_dt(jsonObject_freemodel.optString("add_dt"));
                            freesamplemodel.setCust_id(jsonObject_freemodel.optInt("cust_id"));
                            freesamplemodel.setCust_name(jsonObject_freemodel.optString("cust_name"));
                            freesamplemodel.setCust_type_id(jsonObject_freemodel.optInt("cust_type_id"));
                            freesamplemodel.setActivity_verify(jsonObject_freemodel.optBoolean("activity_verify"));
                            // optInt truncates a fractional total, so 99.9 is kept as 99. A
                            // missing value becomes 0.
                            freesamplemodel.setFree_sample_total_amount(jsonObject_freemodel.optInt("free_sample_total_amount"));
                            freesamplemodel.setLatitude(jsonObject_freemodel.optString("latitude"));
                            freesamplemodel.setLongitude(jsonObject_freemodel.optString("longitude"));
                            freesamplemodel.setOrg_id(jsonObject_freemodel.optInt("org_id"));
                            freesamplemodel.setSample_id(jsonObject_freemodel.optInt("sample_id"));
                            freesamplemodel.setStatus(jsonObject_freemodel.optInt("status"));
                            freesamplemodel.setStatus_name(jsonObject_freemodel.optString("status_name"));
                            freesamplemodel.setSup_assigned_id(jsonObject_freemodel.optInt("sup_assigned_id"));
                            freesamplemodel.setSup_id(jsonObject_freemodel.optInt("sup_id"));
                            freesamplemodel.setSup_name(jsonObject_freemodel.optString("sup_name"));
                            freesamplemodel.setSup_type_id(jsonObject_freemodel.optInt("sup_type_id"));
                            freesamplemodel.setUser_id(jsonObject_freemodel.optInt("user_id"));
                            freesamplemodel.setUser_fname(jsonObject_freemodel.optString("user_fname"));
                            // A missing "products" array throws here and ends the batch.
                            freesamplemodel.setMoreTag(getOrderMoreItems(jsonObject_freemodel.getJSONArray("products")));
                            // Products are kept as their JSON text rather than parsed into fields.
                            freesamplemodel.setProduct_detail(jsonObject_freemodel.getJSONArray("products").toString());
                            freesamplemodel.setCust_name(jsonObject_freemodel.optString("cust_name"));
                            // Missing or empty coordinates become "0", as for orders and supplied
                            // records.
                            freesamplemodel.setFree_sample_latitude(jsonObject_freemodel.optString("freesample_latitude").isEmpty() ? "0" : jsonObject_freemodel.optString("freesample_latitude"));
                            freesamplemodel.setFree_sample_longitude(jsonObject_freemodel.optString("freesample_longitude").isEmpty() ? "0" : jsonObject_freemodel.optString("freesample_longitude"));
                            freesamplemodel.setLatitude(jsonObject_freemodel.optString("latitude").isEmpty() ? "0" : jsonObject_freemodel.optString("latitude"));
                            freesamplemodel.setLongitude(jsonObject_freemodel.optString("longitude").isEmpty() ? "0" : jsonObject_freemodel.optString("longitude"));
                            freesamplemodel.setModule(jsonObject_freemodel.optString("module"));
                            freesamplemodel.setUser_profile_pic(jsonObject_freemodel.optString("user_profile_pic"));
                            freesamplemodel.setDistance(jsonObject_freemodel.optString("distance"));


                            break;

                        case "cust_liveimage_lst":
                            // creating jsonObject for key "cust_liveimage_lst"
                            JSONObject jsonObject_liveimagemodel = singlesubact.getJSONObject(subactId);

                            // live image model
                            LiveImageModel liveimageModel = new LiveImageModel();
                            liveimageModel.setAdd_dt(jsonObject_liveimagemodel.optString("add_dt"));
                            liveimageModel.setCust_id(jsonObject_liveimagemodel.optInt("cust_id"));
                            liveimageModel.setActivity_verify(jsonObject_liveimagemodel.optBoolean("activity_verify"));
                            liveimageModel.setCust_name(jsonObject_liveimagemodel.optString("cust_name"));
                            liveimageModel.setSup_id(jsonObject_liveimagemodel.optInt("sup_id"));
                            liveimageModel.setSup_name(jsonObject_liveimagemodel.optString("sup_name"));
                            liveimageModel.setUser_fname(jsonObject_liveimagemodel.optString("user_fname"));

                            liveimageModel.setActivity_id(jsonObject_liveimagemodel.optInt("activity_id"));
                            liveimageModel.setAdd_by(jsonObject_liveimagemodel.optInt("add_by"));
                            liveimageModel.setImg_latitude(jsonObject_liveimagemodel.optString("img_latitude"));
                            liveimageModel.setImg_longitude(jsonObject_liveimagemodel.optString("img_longitude"));
                            liveimageModel.setLiveimage(jsonObject_liveimagemodel.optString("liveimage"));
                            liveimageModel.setLiveimage_id(jsonObject_liveimagemodel.optInt("liveimage_id"));
                            liveimageModel.setModule(jsonObject_liveimagemodel.optString("module"));

                            liveimageModel.setCust_name(jsonObject_liveimagemodel.optString("cust_name"));
                            liveimageModel.setImg_latitude(jsonObject_liveimagemodel.optString("img_latitude"));
                            liveimageModel.setImg_longitude(jsonObject_liveimagemodel.optString("img_longitude"));
                            liveimageModel.setLatitude(jsonObject_liveimagemodel.optString("latitude"));
                            liveimageModel.setLongitude(jsonObject_liveimagemodel.optString("longitude"));
                            liveimageModel.setModule(jsonObject_liveimagemodel.optString("module"));
                            liveimageModel.setUser_profile_pic(jsonObject_liveimagemodel.optString("user_profile_pic"));
                            liveimageModel.setDistance(jsonObject_liveimagemodel.optString("distance"));


                            break;

                        case "cust_external_comment_lst":
                            // creating jsonObject for key "cust_external_comment_lst"
                            JSONObject jsonObject_commentmodel = singlesubact.getJSONObject(subactId);

                            // comment model
                            CommentModel commentmodel = new CommentModel();
                            commentmodel.setAdd_dt(jsonObject_commentmodel.optString("add_dt"));
                            commentmodel.setCust_id(jsonObject_commentmodel.optInt("cust_id"));
                            commentmodel.setCust_name(jsonObject_commentmodel.optString("cust_name"));
                            commentmodel.setSup_id(jsonObject_commentmodel.optInt("sup_id"));
                            commentmodel.setSup_name(jsonObject_commentmodel.optString("sup_name"));
                            commentmodel.setUser_fname(jsonObject_commentmodel.optString("user_fname"));

                            commentmodel.setActivity_id(jsonObject_commentmodel.optInt("activity_id"));
                            commentmodel.setUser_id(jsonObject_commentmodel.optInt("user_id"));
                            commentmodel.setComment(jsonObject_commentmodel.optString("comment"));
                            commentmodel.setComment_id(jsonObject_commentmodel.optInt("comment_id"));
                            commentmodel.setModule(jsonObject_commentmodel.optString("module"));


                            break;

                        }

                    }
                }

            }


        } catch (JSONException json) {
            // The failure is only printed. The caller gets no signal, and rows written before the
            // failure remain.
            json.printStackTrace();
        }

    }
}
