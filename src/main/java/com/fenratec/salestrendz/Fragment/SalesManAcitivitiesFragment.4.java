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
 * Reacts to swipe-to-refresh and to item clicks from both the customer and the supplier visit
 * detail adapters.
 */
public class SalesManAcitivitiesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
        , VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {


    /**
     * Organisation id written into every collection, stock and return row imported below.
     */
    int org_id;
    private DatabaseHandler db;

    /**
     * Source of Visit_in_id, Visit_in_Time and Visit_in_Type attached to imported rows. A missing
     * key is passed on as an empty string.
     */
    SharedPreferences mPRefs;


    /**
     * Parse the JSON array and insert it into local database.
     *
     * @param jsonArray JSON Array containing sub activities
     */
    private void insertLocalDbSubActivity(JSONArray jsonArray) {
        // A JSONException anywhere stops the loop at that entry. Rows already written for earlier
        // entries stay in the database, since nothing here undoes them.
        try {
            ActivityModel activityModel = new ActivityModel();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);


                // An object holding feedback_list is skipped whole, even if it also holds one of
                // the keys handled below.
                if (!obj.has("feedback_list")) {
                    // One object may carry several sub activity keys. Each is handled on its own,
                    // in the order the object yields its keys.
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String subActKey = keys.next();

                        // map the sub activity key to the index handled below
                        int order = -1;
                        switch (subActKey) {
                            case "cust_collection_lst":
                                order = 0;
                                break;
                            case "cust_stock_lst":
                                order = 1;
                                break;
                            case "cust_return_lst":
                                order = 2;
                                break;
                            case "order_lst":
                                order = 3;
                                break;
                            case "ord_prod_supplied_lst":
                                order = 4;
                                break;
                            case "free_sample_lst":
                                order = 5;
                                break;
                            case "cust_liveimage_lst":
                                order = 6;
                                break;
                            case "cust_external_comment_lst":
                                order = 7;
                                break;
                        }

                        switch (order) {
                            case 0:

                                // The value under each known key must be an object. An array or a
                                // string there throws and ends the import.
                                JSONObject jsonObjectColli = obj.getJSONObject(subActKey);
                                CollectionModel collectionModel = new CollectionModel();
                                collectionModel.setColl_id(jsonObjectColli.optInt("coll_id"));
                                collectionModel.setAdd_dt(jsonObjectColli.optString("add_dt"));
                                collectionModel.setActivity_verify(jsonObjectColli.optBoolean("activity_verify"));
                                // cust_collection_info must be an object, or JSONException ends
                                // the import at this entry.
                                JSONObject jsonObject1 = jsonObjectColli.getJSONObject("cust_collection_info");
                                collectionModel.setCust_name(jsonObject1.optString("cust_name"));
                                collectionModel.setColl_reciept_no(jsonObject1.optString("coll_reciept_no"));
                                collectionModel.setColl_date(jsonObject1.optString("coll_date"));
                                collectionModel.setPayment_mode_type_name(jsonObject1.optString("payment_mode_type_name"));
                                // optInt cuts a fractional amount to a whole number, so 250.75 is
                                // kept as 250. A missing amount becomes 0, and the database call
                                // below reads the amount the same way.
                                collectionModel.setColl_amount(jsonObject1.optInt("coll_amount"));
                                collectionModel.setUser_fname(jsonObject1.optString("user_fname"));
                                collectionModel.setColl_latitude(jsonObject1.optString("coll_latitude"));
                                collectionModel.setColl_longitude(jsonObject1.optString("coll_longitude"));
                                collectionModel.setLatitude(jsonObject1.optString("latitude"));
                                collectionModel.setLongitude(jsonObject1.optString("longitude"));
                                collectionModel.setModule(jsonObjectColli.optString("module"));
                                collectionModel.setUser_profile_pic(jsonObject1.optString("user_profile_pic"));
                                collectionModel.setDistance(jsonObject1.optString("distance"));
                                JSONArray collection_order_array = jsonObject1.optJSONArray("ord_ids_of_cust_collection");
                                // The database row takes its coordinates from the outer collection
                                // object, while the model above reads them from
                                // cust_collection_info. The 0, "" and "customer" arguments are the
                                // same for every row imported here, and add_dt is passed twice.
                                long response = db.addCollection(jsonObjectColli.optInt("coll_id"), jsonObject1.optString("coll_reciept_no"), jsonObject1.optInt("coll_amount"),
                                        jsonObjectColli.optInt("cust_id"), jsonObject1.optString("cust_name"), 0, "",
                                        "customer", jsonObjectColli.optString("add_dt"), jsonObjectColli.optString("coll_latitude"),
                                        jsonObjectColli.optString("coll_longitude"), jsonObjectColli.optString("latitude"), jsonObjectColli.optString("longitude")
                                        , jsonObject1.optString("coll_date"), jsonObject1.optInt("payment_mode_type_id"), jsonObject1.optString("payment_mode_type_name"),
                                        jsonObject1.optString("coll_payment_text"), jsonObject1.optString("status"), jsonObject1.optInt("add_by"), jsonObject1.optString("user_fname")
                                        , jsonObject1.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", "")
                                        , mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), jsonObjectColli.optString("add_dt"));
                                // Order links are written only when the collection insert did not
                                // return -1, so a rejected collection gets no links pointing at
                                // it.
                                if (response != -1) {
                                    for (int j = 0; j < collection_order_array.length(); j++) {
                                        JSONObject jsonObjectC_order = collection_order_array.getJSONObject(j);
                                        db.addCollectionOrder(jsonObjectC_order.optInt("coll_ord_list_id"), jsonObjectC_order.optInt("coll_id"), jsonObjectC_order.optInt("ord_id"));
                                    }
                                }
                                break;

                            case 1:
                                JSONObject jsonObjectStock = obj.getJSONObject(subActKey);
                                StockModel stockModel = new StockModel();
                                stockModel.setStock_id(jsonObjectStock.optInt("stock_id"));
                                stockModel.setCust_id(jsonObjectStock.optInt("cust_id"));
                                stockModel.setAdd_dt(jsonObjectStock.optString("add_dt"));
                                stockModel.setActivity_verify(jsonObjectStock.optBoolean("activity_verify"));
                                JSONObject jsonObjectCustomerStock = jsonObjectStock.getJSONObject("cust_stock_info");
                                stockModel.setStock_date(jsonObjectCustomerStock.optString("stock_date"));
                                stockModel.setUser_fname(jsonObjectCustomerStock.optString("user_fname"));
                                stockModel.setCust_name(jsonObjectCustomerStock.optString("cust_name"));
                                stockModel.setStock_latitude(jsonObjectCustomerStock.optString("stock_latitude"));
                                stockModel.setStock_longitude(jsonObjectCustomerStock.optString("stock_longitude"));
                                stockModel.setLatitude(jsonObjectCustomerStock.optString("latitude"));
                                stockModel.setLongitude(jsonObjectCustomerStock.optString("longitude"));
                                stockModel.setModule(jsonObjectStock.optString("module"));
                                stockModel.setUser_profile_pic(jsonObjectCustomerStock.optString("user_profile_pic"));
                                stockModel.setDistance(jsonObjectCustomerStock.optString("distance"));
                                // prod_qty_of_cust_stock must be an array. getJSONArray throws
                                // otherwise and ends the import at this entry.
                                JSONArray jsonObjectStockArray = jsonObjectCustomerStock.getJSONArray("prod_qty_of_cust_stock");
                                List<String> datalist = new ArrayList();
                                for (int i1 = 0; i1 < jsonObjectStockArray.length(); i1++) {
                                    JSONObject listdata = jsonObjectStockArray.getJSONObject(i1);
                                    datalist.add(listdata.optString("stock_qty"));
                                }
                                // The product count is the number of product lines, not their
                                // summed quantity. Three entries with quantities 5, 2 and 1 give
                                // 3.
                                stockModel.setProduct(jsonObjectStockArray.length());
                                long response_stock = -1;
                                // response_stock stays -1 when the stock id is already stored
                                // locally, so an existing stock keeps its old header and detail
                                // rows. Only unseen ids are inserted. getInt throws if stock_id is
                                // missing or not numeric, which ends the whole import, unlike the
                                // optInt reads that fall back to 0.
                                if (!db.CheckIdAvailableStock(jsonObjectStock.getInt("stock_id"))) {
                                    response_stock = db.addStock(jsonObjectStock.optInt("stock_id"), jsonObjectStock.optInt("cust_id"),
                                            jsonObjectCustomerStock.optString("cust_name"), 0, "",
                                            "customer", jsonObjectStock.optString("add_dt"), jsonObjectStock.optString("stock_latitude"),
                                            jsonObjectStock.optString("stock_longitude"), jsonObjectStock.optString("latitude"), jsonObjectStock.optString("longitude"),
                                            jsonObjectCustomerStock.optString("stock_date"), jsonObjectCustomerStock.optString("status"), jsonObjectCustomerStock.optString("stock_comments"),
                                            jsonObjectCustomerStock.optInt("add_by"), jsonObjectCustomerStock.optString("user_fname"), jsonObjectCustomerStock.optString("user_profile_pic")
                                            , org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),
                                            mPRefs.getString("Visit_in_Type", ""), jsonObjectStock.optString("add_dt"));
                                }
                                if (response_stock != -1) {
                                    for (int k = 0; k < jsonObjectStockArray.length(); k++) {
                                        JSONObject stockProd_array = jsonObjectStockArray.getJSONObject(k);
                                        // Each detail row takes stock_id from its own product
                                        // entry rather than from the header read above.
                                        db.addStockDetail(stockProd_array.optInt("stock_prod_list_id"), stockProd_array.optInt("prod_id"), stockProd_array.optString("prod_name"),
                                                stockProd_array.optInt("stock_qty"), stockProd_array.optInt("stock_id"));
                                    }
                                }
                                break;
                            case 2:
                                JSONObject jsonObjectReturn = obj.getJSONObject(subActKey);
                                ReturnModel returnModel = new ReturnModel();
                                returnModel.setCust_id(jsonObjectReturn.optInt("cust_id"));
                                returnModel.setReturns_id(jsonObjectReturn.optInt("returns_id"));
                                returnModel.setAdd_dt(jsonObjectReturn.optString("add_dt"));
                                returnModel.setActivity_verify(jsonObjectReturn.optBoolean("activity_verify"));
                                JSONObject jsonObjectCustomerReturn = jsonObjectReturn.getJSONObject("cust_returns_info");
                                returnModel.setSup_name(jsonObjectCustomerReturn.optString("cust_name"));
                                returnModel.setReturns_date(jsonObjectCustomerReturn.optString("returns_date"));
                                returnModel.setUser_fname(jsonObjectCustomerReturn.optString("user_fname"));
                                returnModel.setCust_name(jsonObjectCustomerReturn.optString("cust_name"));
                                returnModel.setReturn_latitude(jsonObjectCustomerReturn.optString("returns_latitude"));
                                returnModel.setReturn_longitude(jsonObjectCustomerReturn.optString("returns_longitude"));
                                returnModel.setLatitude(jsonObjectCustomerReturn.optString("latitude"));
                                returnModel.setLongitude(jsonObjectCustomerReturn.optString("longitude"));
                                returnModel.setModule(jsonObjectReturn.optString("module"));
                                returnModel.setUser_profile_pic(jsonObjectCustomerReturn.optString("user_profile_pic"));
                                returnModel.setDistance(jsonObjectCustomerReturn.optString("distance"));
                                // prod_qty_of_cust_returns is required. Its entries become the
                                // return's product lines in both branches below.
                                JSONArray jsonObjectReturnProArray = jsonObjectCustomerReturn.getJSONArray("prod_qty_of_cust_returns");
                                returnModel.setProduct(jsonObjectReturnProArray.length());
                                // Returns are upserted. A known returns_id is updated and its
                                // product lines replaced, and an unknown one is inserted with its
                                // lines.
                                boolean result = db.CheckIdAvailableReturn(jsonObjectReturn.optInt("returns_id"));
                                if (result) {
                                    // Unlike the addReturn call below, this call is not passed
                                    // Visit_in_Type or the trailing add_dt.
                                    long responseReturn = db.updateReturn(jsonObjectReturn.optInt("returns_id"), jsonObjectReturn.optInt("cust_id"),
                                            jsonObjectCustomerReturn.optString("cust_name"), 0, "",
                                            "customer", jsonObjectReturn.optString("add_dt"), jsonObjectReturn.optString("returns_latitude"),
                                            jsonObjectReturn.optString("returns_longitude"), jsonObjectReturn.optString("latitude"), jsonObjectReturn.optString("longitude"),
                                            jsonObjectCustomerReturn.optString("returns_date"), jsonObjectCustomerReturn.optString("status"), jsonObjectReturn.optInt("reason_id"),
                                            jsonObjectReturn.optString("reason"), jsonObjectCustomerReturn.optString("returns_comments"), jsonObjectCustomerReturn.optInt("add_by"),
                                            jsonObjectCustomerReturn.optString("user_fname"), jsonObjectCustomerReturn.optString("user_profile_pic")
                                            , org_id, false, mPRefs.getString("Visit_in_id", "")
                                            , mPRefs.getString("Visit_in_Time", ""));

                                    if (responseReturn != -1) {

                                        // Old product lines are removed before the new ones go in,
                                        // so re-importing a return with 2 lines leaves 2 lines,
                                        // not 4. This runs only when the update did not report -1.
                                        db.deleteReturnDetails(jsonObjectReturn.optInt("returns_id"));
                                        for (int k = 0; k < jsonObjectReturnProArray.length(); k++) {
                                            JSONObject jsonObjectReturnProd = jsonObjectReturnProArray.getJSONObject(k);
                                            db.addReturnDetail(jsonObjectReturnProd.optInt("returns_prod_list_id"), jsonObjectReturnProd.optInt("prod_id"), jsonObjectReturnProd.optString("prod_name"),
                                                    jsonObjectReturnProd.optInt("returns_qty"), jsonObjectReturnProd.optInt("returns_id"));
                                        }
                                    }
                                } else {
                                    long responseReturn = db.addReturn(jsonObjectReturn.optInt("returns_id"), jsonObjectReturn.optInt("cust_id"),
                                            jsonObjectCustomerReturn.optString("cust_name"), 0, "",
                                            "customer", jsonObjectReturn.optString("add_dt"), jsonObjectReturn.optString("returns_latitude"),
                                            jsonObjectReturn.optString("returns_longitude"), jsonObjectReturn.optString("latitude"), jsonObjectReturn.optString("longitude")
                                            , jsonObjectCustomerReturn.optString("returns_date"), jsonObjectCustomerReturn.optString("status"), jsonObjectReturn.optInt("reason_id"),
                                            jsonObjectReturn.optString("reason"), jsonObjectCustomerReturn.optString("returns_comments"), jsonObjectCustomerReturn.optInt("add_by"),
                                            jsonObjectCustomerReturn.optString("user_fname"), jsonObjectCustomerReturn.optString("user_profile_pic")
                                            , org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""),
                                            mPRefs.getString("Visit_in_Type", ""), jsonObjectReturn.optString("add_dt"));
                                    if (responseReturn != -1) {

                                        for (int k = 0; k < jsonObjectReturnProArray.length(); k++) {
                                            JSONObject jsonObjectReturnProd = jsonObjectReturnProArray.getJSONObject(k);
                                            db.addReturnDetail(jsonObjectReturnProd.optInt("returns_prod_list_id"), jsonObjectReturnProd.optInt("prod_id"), jsonObjectReturnProd.optString("prod_name"),
                                                    jsonObjectReturnProd.optInt("returns_qty"), jsonObjectReturnProd.optInt("returns_id"));
                                        }
                                    }
                                }

                                break;
                            case 3:
                                JSONObject jsonObjectOrder = obj.getJSONObject(subActKey);
                                OrderModel orderModel = new OrderModel();
                                orderModel.setOrder_id(jsonObjectOrder.optInt("ord_id"));
                                orderModel.setComp_ord_id(jsonObjectOrder.optInt("comp_ord_id"));
                                orderModel.setActivity_verify(jsonObjectOrder.optBoolean("activity_verify"));
                                // setUser_fname is called only for orders not yet stored locally.
                                // setOrder_fname below receives the same value in every case.
                                // getInt throws if ord_id is missing, which ends the import.
                                if (!db.CheckIdAvailableOrder(jsonObjectOrder.getInt("ord_id"))) {
                                    orderModel.setUser_fname(jsonObjectOrder.optString("user_fname"));
                                }
                                orderModel.setOrder_cust_name(jsonObjectOrder.optString("cust_name"));
                                orderModel.setOrder_sup_name(jsonObjectOrder.optString("sup_name"));
                                orderModel.setOrder_status(jsonObjectOrder.optInt("status"));
                                orderModel.setOrder_add_date(jsonObjectOrder.optString("add_dt"));
                                orderModel.setOrder_fname(jsonObjectOrder.optString("user_fname"));
                                orderModel.setOrder_id(jsonObjectOrder.optInt("ord_id"));
                                orderModel.setOrder_sup_id(jsonObjectOrder.optInt("sup_assigned_id"));
                                // ord_total_amount must hold a number. A missing key gives an
                                // empty string, and Float.parseFloat then throws
                                // NumberFormatException. The JSONException handler below does not
                                // catch that, so it leaves this method and no later entry is
                                // processed.
                                orderModel.setOrd_total_amount(Float.parseFloat(jsonObjectOrder.optString("ord_total_amount")));
                                orderModel.setAdd_dt(jsonObjectOrder.optString("add_dt"));
                                orderModel.setMdf_dt(jsonObjectOrder.optString("mdf_dt"));
                                JSONArray orderProducts = jsonObjectOrder.getJSONArray("products");
                                orderModel.setMoreTag(getOrderMoreItems(orderProducts));
                                // The number of product entries, not the sum of their quantities.
                                orderModel.setTotal_qty(orderProducts.length());
                                orderModel.setAssign_sup_name(jsonObjectOrder.optString("sup_assigned_name"));
                                orderModel.setAssign_sup_id(jsonObjectOrder.optString("sup_assigned_id"));
                                orderModel.setOrder_status_name(jsonObjectOrder.optString("status_name"));
                                // optString yields an empty string for a missing key. Empty
                                // coordinates become "0" so later consumers always get numeric
                                // text, and the same rule applies to the other coordinates set
                                // this way below.
                                orderModel.setOrder_latitude(jsonObjectOrder.optString("ord_latitude").isEmpty() ? "0" : jsonObjectOrder.optString("ord_latitude"));
                                orderModel.setOrder_longitude(jsonObjectOrder.optString("ord_longitude").isEmpty() ? "0" : jsonObjectOrder.optString("ord_longitude"));
                                orderModel.setLatitude(jsonObjectOrder.optString("latitude").isEmpty() ? "0" : jsonObjectOrder.optString("latitude"));
                                orderModel.setLongitude(jsonObjectOrder.optString("longitude").isEmpty() ? "0" : jsonObjectOrder.optString("longitude"));
                                orderModel.setModule(jsonObjectOrder.optString("module"));
                                orderModel.setUser_profile_pic(jsonObjectOrder.optString("user_profile_pic"));
                                orderModel.setDistance(jsonObjectOrder.optString("distance"));
                                break;
                            case 4:
                                JSONObject jsonObjectSuppliedOrder = obj.getJSONObject(subActKey);
                                SuppliedModel suppliedModel = new SuppliedModel();
                                suppliedModel.setCust_id(jsonObjectSuppliedOrder.optInt("cust_id"));
                                suppliedModel.setUser_fname(jsonObjectSuppliedOrder.optString("user_fname"));
                                suppliedModel.setAdd_dt(jsonObjectSuppliedOrder.optString("add_dt"));
                                suppliedModel.setActivity_verify(jsonObjectSuppliedOrder.optBoolean("activity_verify"));
                                suppliedModel.setOrd_id(jsonObjectSuppliedOrder.optInt("ord_id"));
                                suppliedModel.setProd_id(jsonObjectSuppliedOrder.optInt("prod_id"));
                                suppliedModel.setQty(jsonObjectSuppliedOrder.optInt("qty"));
                                suppliedModel.setProd_name(jsonObjectSuppliedOrder.optString("prod_name"));
                                // product must be present as an array. Otherwise optJSONArray
                                // gives null and toString throws NullPointerException, which is
                                // not caught in this method.
                                suppliedModel.setProduct(jsonObjectSuppliedOrder.optJSONArray("product").toString());
                                suppliedModel.setLr_no(jsonObjectSuppliedOrder.optString("lr_no"));
                                suppliedModel.setInvoice_amount(jsonObjectSuppliedOrder.optString("invoice_amount"));
                                suppliedModel.setInvoice_date(jsonObjectSuppliedOrder.optString("invoice_date"));
                                suppliedModel.setInvoice_no(jsonObjectSuppliedOrder.optString("invoice_no"));
                                suppliedModel.setComments(jsonObjectSuppliedOrder.optString("comments"));
                                suppliedModel.setCust_name(jsonObjectSuppliedOrder.optString("cust_name"));
                                suppliedModel.setSupplied_latitude(jsonObjectSuppliedOrder.optString("ord_supplied_latitude").isEmpty() ? "0"
                                        : jsonObjectSuppliedOrder.optString("ord_supplied_latitude"));
                                suppliedModel.setSupplied_longitude(jsonObjectSuppliedOrder.optString("ord_supplied_longitude").isEmpty() ? "0"
                                        : jsonObjectSuppliedOrder.optString("ord_supplied_longitude"));
                                suppliedModel.setLatitude(jsonObjectSuppliedOrder.optString("latitude").isEmpty() ? "0" : jsonObjectSuppliedOrder.optString("latitude"));
                                suppliedModel.setLongitude(jsonObjectSuppliedOrder.optString("longitude").isEmpty() ? "0" : jsonObjectSuppliedOrder.optString("longitude"));
                                suppliedModel.setModule(jsonObjectSuppliedOrder.optString("module"));
                                suppliedModel.setUser_profile_pic(jsonObjectSuppliedOrder.optString("user_profile_pic"));
                                suppliedModel.setDistance(jsonObjectSuppliedOrder.optString("distance"));
                                // prod_price is optional, and when it is absent the model keeps
                                // its default. When it is present it must parse as a float, or
                                // NumberFormatException leaves this method.
                                if (jsonObjectSuppliedOrder.has("prod_price")) {
                                    suppliedModel.setProd_price(Float.parseFloat(jsonObjectSuppliedOrder.optString("prod_price")));
                                }
                                break;
                            case 5:
                                JSONObject jsonFreeSamplekey = obj.getJSONObject(subActKey);
                                FreeSampleModel freeSampleModel = new FreeSampleModel();
                                freeSampleModel.setAdd_dt(jsonFreeSamplekey.optString("add_dt"));
                                freeSampleModel.setCust_id(jsonFreeSamplekey.optInt("cust_id"));
                                freeSampleModel.setCust_name(jsonFreeSamplekey.optString("cust_name"));
                                freeSampleModel.setCust_type_id(jsonFreeSamplekey.optInt("cust_type_id"));
                                freeSampleModel.setActivity_verify(jsonFreeSamplekey.optBoolean("activity_verify"));
                                // optInt drops any fraction here too, so 99.9 becomes 99. A
                                // missing amount becomes 0.
                                freeSampleModel.setFree_sample_total_amount(jsonFreeSamplekey.optInt("free_sample_total_amount"));
                                freeSampleModel.setLatitude(jsonFreeSamplekey.optString("latitude"));
                                freeSampleModel.setLongitude(jsonFreeSamplekey.optString("longitude"));
                                freeSampleModel.setOrg_id(jsonFreeSamplekey.optInt("org_id"));
                                freeSampleModel.setSample_id(jsonFreeSamplekey.optInt("sample_id"));
                                freeSampleModel.setStatus(jsonFreeSamplekey.optInt("status"));
                                freeSampleModel.setStatus_name(jsonFreeSamplekey.optString("status_name"));
                                freeSampleModel.setSup_assigned_id(jsonFreeSamplekey.optInt("sup_assigned_id"));
                                freeSampleModel.setSup_id(jsonFreeSamplekey.optInt("sup_id"));
                                freeSampleModel.setSup_name(jsonFreeSamplekey.optString("sup_name"));
                                freeSampleModel.setSup_type_id(jsonFreeSamplekey.optInt("sup_type_id"));
                                freeSampleModel.setUser_id(jsonFreeSamplekey.optInt("user_id"));
                                freeSampleModel.setUser_fname(jsonFreeSamplekey.optString("user_fname"));
                                // products is required here, and its full JSON text is also kept
                                // in product_detail.
                                JSONArray jsonFreeSamples = jsonFreeSamplekey.getJSONArray("products");
                                freeSampleModel.setMoreTag(getOrderMoreItems(jsonFreeSamples));
                                freeSampleModel.setProduct_detail(jsonFreeSamplekey.getJSONArray("products").toString());
                                freeSampleModel.setCust_name(jsonFreeSamplekey.optString("cust_name"));
                                freeSampleModel.setFree_sample_latitude(jsonFreeSamplekey.optString("freesample_latitude").isEmpty() ? "0" :
                                        jsonFreeSamplekey.optString("freesample_latitude"));
                                freeSampleModel.setFree_sample_longitude(jsonFreeSamplekey.optString("freesample_longitude").isEmpty() ? "0"
                                        : jsonFreeSamplekey.optString("freesample_longitude"));
                                freeSampleModel.setLatitude(jsonFreeSamplekey.optString("latitude").isEmpty() ? "0" : jsonFreeSamplekey.optString("latitude"));
                                freeSampleModel.setLongitude(jsonFreeSamplekey.optString("longitude").isEmpty() ? "0" : jsonFreeSamplekey.optString("longitude"));
                                freeSampleModel.setModule(jsonFreeSamplekey.optString("module"));
                                freeSampleModel.setUser_profile_pic(jsonFreeSamplekey.optString("user_profile_pic"));
                                freeSampleModel.setDistance(jsonFreeSamplekey.optString("distance"));
                                break;
                            case 6:
                                JSONObject jsonLiveImagekey = obj.getJSONObject(subActKey);
                                LiveImageModel liveImageModel = new LiveImageModel();
                                liveImageModel.setAdd_dt(jsonLiveImagekey.optString("add_dt"));
                                liveImageModel.setCust_id(jsonLiveImagekey.optInt("cust_id"));
                                liveImageModel.setActivity_verify(jsonLiveImagekey.optBoolean("activity_verify"));
                                liveImageModel.setCust_name(jsonLiveImagekey.optString("cust_name"));
                                liveImageModel.setSup_id(jsonLiveImagekey.optInt("sup_id"));
                                liveImageModel.setSup_name(jsonLiveImagekey.optString("sup_name"));
                                liveImageModel.setUser_fname(jsonLiveImagekey.optString("user_fname"));
                                liveImageModel.setActivity_id(jsonLiveImagekey.optInt("activity_id"));
                                liveImageModel.setAdd_by(jsonLiveImagekey.optInt("add_by"));
                                liveImageModel.setImg_latitude(jsonLiveImagekey.optString("img_latitude"));
                                liveImageModel.setImg_longitude(jsonLiveImagekey.optString("img_longitude"));
                                liveImageModel.setLiveimage(jsonLiveImagekey.optString("liveimage"));
                                liveImageModel.setLiveimage_id(jsonLiveImagekey.optInt("liveimage_id"));
                                liveImageModel.setModule(jsonLiveImagekey.optString("module"));
                                liveImageModel.setCust_name(jsonLiveImagekey.optString("cust_name"));
                                liveImageModel.setImg_latitude(jsonLiveImagekey.optString("img_latitude"));
                                liveImageModel.setImg_longitude(jsonLiveImagekey.optString("img_longitude"));
                                liveImageModel.setLatitude(jsonLiveImagekey.optString("latitude"));
                                liveImageModel.setLongitude(jsonLiveImagekey.optString("longitude"));
                                liveImageModel.setModule(jsonLiveImagekey.optString("module"));
                                liveImageModel.setUser_profile_pic(jsonLiveImagekey.optString("user_profile_pic"));
                                liveImageModel.setDistance(jsonLiveImagekey.optString("distance"));
                                break;
                            case 7:
                                JSONObject jsonCommentkey = obj.getJSONObject(subActKey);
                                CommentModel commentModel = new CommentModel();

                                commentModel.setAdd_dt(jsonCommentkey.optString("add_dt"));
                                commentModel.setCust_id(jsonCommentkey.optInt("cust_id"));
                                commentModel.setCust_name(jsonCommentkey.optString("cust_name"));
                                commentModel.setSup_id(jsonCommentkey.optInt("sup_id"));
                                commentModel.setSup_name(jsonCommentkey.optString("sup_name"));
                                commentModel.setUser_fname(jsonCommentkey.optString("user_fname"));
                                commentModel.setActivity_id(jsonCommentkey.optInt("activity_id"));
                                commentModel.setUser_id(jsonCommentkey.optInt("user_id"));
                                commentModel.setComment(jsonCommentkey.optString("comment"));
                                commentModel.setComment_id(jsonCommentkey.optInt("comment_id"));
                                commentModel.setModule(jsonCommentkey.optString("module"));
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The failure is only printed. The caller gets no signal that the rest of the array
            // was skipped.
            e.printStackTrace();
        }
    }

}
