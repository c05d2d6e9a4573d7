package com.fenratec.salestrendz.Fragment;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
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
 * This fragment shows a supplier's activity feed. It handles swipe-to-refresh, view clicks and
 * clicks from the visit details adapter.
 */
public class SupplierActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        VisitDetailsSupplierAdapter.onClick
{
    /**
     * The preferences field is static, so every instance of this fragment shares it. It must be
     * assigned before activities are parsed, because the stores read the visit fields from it.
     */
    private static SharedPreferences mPRefs;
    private DatabaseHandler db;
    /**
     * org_id is written into every collection, stock and return stored locally from this fragment.
     */
    int org_id;

    /**
     * Converts the server's activity array into typed models, one per module key. Collections,
     * stocks and returns are also written to the local database. Orders are checked against it,
     * and free samples, live images and comments are only turned into models.
     */
    private void localDBInsertSubActivity( JSONArray array) throws JSONException {
        List ActivityModel = new ArrayList();

        // Each array element may hold several module keys, and each key is handled on its own.
        // Keys that match no case are ignored, because the switch has no default. A JSONException
        // from any element ends the whole method, and database rows written for earlier elements
        // stay written.
        for (int i = 0; i < array.length(); i++)

        {
            JSONObject jsonObject = array.getJSONObject(i);


            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String module = it.next();
                switch(module)
                {

                    // The key name selects the activity type. Its value must be a JSON object, or
                    // getJSONObject throws.
                    case "order_lst":

                        JSONObject jsonArray = jsonObject.getJSONObject(module);

                        OrderModel orderModel = new OrderModel();

                        orderModel.setOrder_id(jsonArray.optInt("ord_id"));

                        orderModel.setComp_ord_id(jsonArray.optInt("comp_ord_id"));

                        // optBoolean gives false when activity_verify is missing, so unflagged
                        // entries count as unverified.
                        orderModel.setActivity_verify(jsonArray.optBoolean("activity_verify"));

                        // getInt throws a JSONException when ord_id is missing or not numeric,
                        // which aborts the whole method. The optInt calls elsewhere would give 0
                        // instead.
                        if (!db.CheckIdAvailableOrder(jsonArray.getInt("ord_id"))) {

                            // updateOrders is called only when the check reports the id as not
                            // available. The order model is built and added in both cases.
                            updateOrders(jsonArray.optInt("ord_id"));

                        }

                        orderModel.setUser_fname(jsonArray.optString("user_fname"));
                        orderModel.setOrder_cust_name(jsonArray.optString("cust_name"));
                        orderModel.setOrder_sup_name(jsonArray.optString("sup_name"));
                        orderModel.setOrder_status(jsonArray.optInt("status"));
                        orderModel.setOrder_add_date(jsonArray.optString("add_dt"));
                        orderModel.setOrder_fname(jsonArray.optString("user_fname"));
                        orderModel.setOrder_id(jsonArray.optInt("ord_id"));
                        orderModel.setOrder_sup_id(jsonArray.optInt("sup_id"));
                        orderModel.setOrder_cust_id(jsonArray.optInt("cust_id"));
                        // The amount arrives as a string and is parsed here. A missing or
                        // non-numeric value makes Float.parseFloat throw NumberFormatException,
                        // which is not caught by the JSONException signature.
                        orderModel.setOrd_total_amount(Float.parseFloat(jsonArray.optString("ord_total_amount")));
                        orderModel.setAdd_dt(jsonArray.optString("add_dt"));
                        orderModel.setMdf_dt(jsonArray.optString("mdf_dt"));
                        // products must be present as an array, or getJSONArray throws and the
                        // method stops.
                        orderModel.setMoreTag(getOrderMoreItems(jsonArray.getJSONArray("products")));
                        // Total quantity is the number of product entries, not the sum of their
                        // quantities. For example, three product lines of 5 units each give 3.
                        orderModel.setTotal_qty(jsonArray.getJSONArray("products").length());
                        orderModel.setOrder_status_name(jsonArray.optString("status_name"));
                        orderModel.setAssign_sup_name(jsonArray.optString("sup_assigned_name"));
                        orderModel.setAssign_sup_id(jsonArray.optString("sup_assigned_id"));
                        orderModel.setOrder_status_name(jsonArray.optString("status_name"));
                        // An empty or missing coordinate is stored as "0", so the model never
                        // holds an empty coordinate string. The same default is applied on the
                        // next three lines.
                        orderModel.setOrder_latitude(jsonArray.optString("ord_latitude").isEmpty()?"0":jsonArray.optString("ord_latitude"));
                        orderModel.setOrder_longitude(jsonArray.optString("ord_longitude").isEmpty()?"0":jsonArray.optString("ord_longitude"));
                        orderModel.setLatitude(jsonArray.optString("latitude").isEmpty()?"0":jsonArray.optString("latitude"));
                        orderModel.setLongitude(jsonArray.optString("longitude").isEmpty()?"0":jsonArray.optString("longitude"));
                        orderModel.setModule(jsonArray.optString("module"));
                        orderModel.setUser_profile_pic(jsonArray.optString("user_profile_pic"));
                        orderModel.setDistance(jsonArray.optString("distance"));
                        ActivityModel.add(orderModel);

                        break;

                    case "ord_prod_supplied_lst":

                        JSONObject jsonObject2 = jsonObject.getJSONObject(module);

                        SuppliedModel suppliedModel = new SuppliedModel();

                        suppliedModel.setSup_id(jsonObject2.optInt("sup_id"));
                        suppliedModel.setUser_fname(jsonObject2.optString("user_fname"));
                        suppliedModel.setAdd_dt(jsonObject2.optString("add_dt"));
                        suppliedModel.setActivity_verify(jsonObject2.optBoolean("activity_verify"));
                        suppliedModel.setOrd_id(jsonObject2.optInt("ord_id"));
                        suppliedModel.setProd_id(jsonObject2.optInt("prod_id"));
                        suppliedModel.setQty(jsonObject2.optInt("qty"));
                        suppliedModel.setProd_name(jsonObject2.optString("prod_name"));
                        // optJSONArray yields null when product is missing. The toString call
                        // below needs the array to be present.
                        JSONArray Suppliedprods=jsonObject2.optJSONArray("product") ;
                        // The product array is kept as its JSON text, not as parsed objects.
                        suppliedModel.setProduct(Suppliedprods.toString());
                        suppliedModel.setLr_no(jsonObject2.optString("lr_no"));
                        suppliedModel.setInvoice_amount(jsonObject2.optString("invoice_amount"));
                        suppliedModel.setInvoice_date(jsonObject2.optString("invoice_date"));
                        suppliedModel.setInvoice_no(jsonObject2.optString("invoice_no"));
                        suppliedModel.setComments(jsonObject2.optString("comments"));
                        suppliedModel.setSup_name(jsonObject2.optString("sup_name"));
                        suppliedModel.setSupplied_latitude(jsonObject2.optString("ord_supplied_latitude").isEmpty()?"0":jsonObject2.optString("ord_supplied_latitude"));
                        suppliedModel.setSupplied_longitude(jsonObject2.optString("ord_supplied_longitude").isEmpty()?"0":jsonObject2.optString("ord_supplied_longitude"));
                        suppliedModel.setLatitude(jsonObject2.optString("latitude").isEmpty()?"0":jsonObject2.optString("latitude"));
                        suppliedModel.setLongitude(jsonObject2.optString("longitude"));
                        suppliedModel.setModule(jsonObject2.optString("module"));
                        suppliedModel.setUser_profile_pic(jsonObject2.optString("user_profile_pic"));
                        suppliedModel.setDistance(jsonObject2.optString("distance"));
                        // prod_price is set only when the key exists. Otherwise the model keeps
                        // its own default. The value is parsed from its string form, so a
                        // non-numeric price throws NumberFormatException.
                        if (jsonObject2.has("prod_price"))
                        {
                            suppliedModel.setProd_price(Float.parseFloat(jsonObject2.optString("prod_price")));
                        }
                        ActivityModel.add(suppliedModel);
                        break;
                    case "sup_collection_lst":


                        JSONObject payres = jsonObject.getJSONObject(module);
                        CollectionModel collectionModel = new CollectionModel();


                        collectionModel.setColl_id(payres.optInt("coll_id"));
                        collectionModel.setAdd_dt(payres.optString("add_dt"));


                        collectionModel.setActivity_verify(payres.optBoolean("activity_verify"));
                        // A collection is stored and listed only when sup_collection_info is
                        // present. The break that ends this case sits inside this block.
                        if (payres.has("sup_collection_info")) {

                            JSONObject collection = payres.getJSONObject("sup_collection_info");


                            collectionModel.setSup_name(collection.optString("sup_name"));

                            collectionModel.setColl_reciept_no(collection.optString("coll_reciept_no"));
                            collectionModel.setColl_date(collection.optString("coll_date"));
                            collectionModel.setPayment_mode_type_name(collection.optString("payment_mode_type_name"));
                            // optInt drops any fractional part, so a collection amount of 250.75
                            // is stored as 250. The same conversion is used for the amount passed
                            // to addCollection.
                            collectionModel.setColl_amount(collection.optInt("coll_amount"));
                            collectionModel.setUser_fname(collection.optString("user_fname"));
                            collectionModel.setColl_latitude(collection.optString("coll_latitude"));
                            collectionModel.setColl_longitude(collection.optString("coll_longitude"));
                            collectionModel.setLatitude(collection.optString("latitude"));
                            collectionModel.setLongitude(collection.optString("longitude"));
                            collectionModel.setModule(payres.optString("module"));
                            collectionModel.setUser_profile_pic(collection.optString("user_profile_pic"));
                            collectionModel.setDistance(collection.optString("distance"));
                            JSONArray coll_orders_list = collection.optJSONArray("ord_ids_of_sup_collection");

                            // Header fields come from the outer entry and detail fields from
                            // sup_collection_info. The visit fields come from shared preferences
                            // and are empty strings when nothing is saved. The collection is
                            // stored with the type "supplier".
                            long id = db.addCollection(payres.optInt("coll_id"), collection.optString("coll_reciept_no"), collection.optInt("coll_amount"), 0, "", payres.optInt("sup_id"), collection.optString("sup_name"), "supplier",
                                    payres.optString("add_dt"), payres.optString("coll_latitude"), payres.optString("coll_longitude"), payres.optString("latitude"), payres.optString("longitude"), collection.optString("coll_date"), collection.optInt("payment_mode_type_id"), collection.optString("payment_mode_type_name"), collection.optString("coll_payment_text"), collection.optString("status"), collection.optInt("add_by"), collection.optString("user_fname"), collection.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), payres.optString("add_dt"));
                            // Collection-to-order links are written only when addCollection did
                            // not return -1, so a failed insert leaves no orphan links.
                            if (id != -1) {
                                // coll_orders_list comes from optJSONArray, which yields null when
                                // ord_ids_of_sup_collection is absent. This loop therefore
                                // requires that array whenever addCollection succeeds.
                                for (int k = 0; k < coll_orders_list.length(); k++) {
                                    JSONObject coll_orders = coll_orders_list.getJSONObject(k);
                                    db.addCollectionOrder(coll_orders.optInt("coll_ord_list_id"), coll_orders.optInt("coll_id"), coll_orders.optInt("ord_id"));

                                }
                            }

                            ActivityModel.add(collectionModel);
                            break;
                        }
                        // without collection info this falls through to the stock case
                    case "sup_stock_lst":


                        // Besides the stock key, this is also reached from the collection case
                        // when that entry has no sup_collection_info. In that case module still
                        // holds the collection key.
                        JSONObject StockList= jsonObject.getJSONObject(module);
                        StockModel stockModel = new StockModel();


                        stockModel.setStock_id(StockList.optInt("stock_id"));
                        stockModel.setCust_id(StockList.optInt("sup_id"));
                        stockModel.setAdd_dt(StockList.optString("add_dt"));


                        stockModel.setActivity_verify(StockList.optBoolean("activity_verify"));


                        // Without sup_stock_info nothing is stored or listed, but the case still
                        // ends at the break after this block.
                        if (StockList.has("sup_stock_info"))
                        {
                            JSONObject stockDetails = StockList.getJSONObject("sup_stock_info");

                            stockModel.setStock_date(stockDetails.optString("stock_date"));

                            stockModel.setUser_fname(stockDetails.optString("user_fname"));
                            stockModel.setSup_name(stockDetails.optString("sup_name"));
                            stockModel.setStock_latitude(stockDetails.optString("stock_latitude"));
                            stockModel.setStock_longitude(stockDetails.optString("stock_longitude"));
                            stockModel.setLatitude(stockDetails.optString("latitude"));
                            stockModel.setLongitude(stockDetails.optString("longitude"));
                            stockModel.setModule(StockList.optString("module"));
                            stockModel.setUser_profile_pic(stockDetails.optString("user_profile_pic"));
                            stockModel.setDistance(stockDetails.optString("distance"));





                            // prod_qty_of_sup_stock must exist as an array here, or getJSONArray
                            // throws.
                            JSONArray prod_qty_of_sup_stock = stockDetails.getJSONArray("prod_qty_of_sup_stock");

                            // The product count is the number of stock lines, for example 4
                            // entries give 4.
                            stockModel.setProduct(prod_qty_of_sup_stock.length());

                            // only stocks not yet stored locally are added
                            long stock_id = !db.CheckIdAvailableStock(StockList.getInt("stock_id")) ? db.addStock(StockList.optInt("stock_id"), 0, "", StockList.optInt("sup_id"), stockDetails.optString("sup_name"), "supplier", StockList.optString("add_dt"), StockList.optString("stock_latitude"), StockList.optString("stock_longitude"), StockList.optString("latitude"), StockList.optString("longitude"), stockDetails.optString("stock_date"), stockDetails.optString("status"), stockDetails.optString("stock_comments"), stockDetails.optInt("add_by"), stockDetails.optString("user_fname"),  stockDetails.optString("user_profile_pic"),org_id,false,mPRefs.getString("Visit_in_id",""), mPRefs.getString("Visit_in_Time",""), mPRefs.getString("Visit_in_Type",""),StockList.optString("add_dt")) : -1;
                            // -1 here covers two cases: the stock was already stored locally, or
                            // addStock returned -1. In both cases no detail rows are written, so
                            // the products of an already stored stock are never refreshed from
                            // this response.
                            if (stock_id != -1) {
                                for (int k = 0; k < prod_qty_of_sup_stock.length(); k++) {
                                    JSONObject stock_products = prod_qty_of_sup_stock.getJSONObject(k);
                                    // Each detail row takes its stock_id from the product entry
                                    // itself, not from the parent stock.
                                    db.addStockDetail(stock_products.optInt("stock_prod_list_id"), stock_products.optInt("prod_id"), stock_products.optString("prod_name"), stock_products.optInt("stock_qty"), stock_products.optInt("stock_id"));
                                }
                            }

                            ActivityModel.add(stockModel);
                        }break;
                    case "sup_return_lst":

                        JSONObject ReturnList = jsonObject.getJSONObject(module);

                        ReturnModel returnModel = new ReturnModel();

                        returnModel.setCust_id(ReturnList.optInt("sup_id"));
                        returnModel.setReturns_id(ReturnList.optInt("returns_id"));
                        returnModel.setAdd_dt(ReturnList.optString("add_dt"));
                        returnModel.setActivity_verify(ReturnList.optBoolean("activity_verify"));

                        // A return is stored and listed only when sup_returns_info is present.
                        // Otherwise the case ends with nothing added.
                        if (ReturnList.has("sup_returns_info"))
                        {

                            JSONObject returnDetails=ReturnList.getJSONObject("sup_returns_info");

                            returnModel.setSup_name(returnDetails.optString("sup_name"));
                            returnModel.setReturns_date(returnDetails.optString("returns_date"));
                            returnModel.setUser_fname(returnDetails.optString("user_fname"));

                            // prod_qty_of_sup_returns is required. getJSONArray throws when it is
                            // absent, before any database write for this return.
                            JSONArray prod_qty_of_sup_stock=returnDetails.getJSONArray("prod_qty_of_sup_returns");



                            returnModel.setSup_name(returnDetails.optString("sup_name"));
                            returnModel.setReturn_latitude(returnDetails.optString("returns_latitude"));
                            returnModel.setReturn_longitude(returnDetails.optString("returns_longitude"));
                            returnModel.setLatitude(returnDetails.optString("latitude"));
                            returnModel.setLongitude(returnDetails.optString("longitude"));
                            returnModel.setModule(ReturnList.optString("module"));
                            returnModel.setUser_profile_pic(returnDetails.optString("user_profile_pic"));
                            returnModel.setDistance(returnDetails.optString("distance"));



                            returnModel.setProduct(prod_qty_of_sup_stock.length());

                            // When the return id is already known, the return is updated and its
                            // details replaced. Otherwise it is inserted with its details. Either
                            // way, the details come from prod_qty_of_sup_returns.
                            if(db.CheckIdAvailableReturn(ReturnList.optInt("returns_id"))) {
                                long stock_id = db.updateReturn(ReturnList.optInt("returns_id"), 0, "", ReturnList.optInt("sup_id"), returnDetails.optString("sup_name"), "supplier", ReturnList.optString("add_dt"), ReturnList.optString("returns_latitude"), ReturnList.optString("returns_longitude"), ReturnList.optString("latitude"), ReturnList.optString("longitude"), returnDetails.optString("returns_date"), returnDetails.optString("status"), ReturnList.optInt("reason_id"), ReturnList.optString("reason"), returnDetails.optString("returns_comments"), returnDetails.optInt("add_by"), returnDetails.optString("user_fname"), returnDetails.optString("user_profile_pic"), org_id,false,mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""));
                                if (stock_id != -1) {
                                    // Existing detail rows are deleted before the loop re-adds
                                    // them. Without this, each refresh would leave duplicate
                                    // product lines under the same return.
                                    db.deleteReturnDetails(ReturnList.optInt("returns_id"));
                                    for (int k = 0; k < prod_qty_of_sup_stock.length(); k++) {
                                        JSONObject stock_products = prod_qty_of_sup_stock.getJSONObject(k);
                                        db.addReturnDetail(stock_products.optInt("returns_prod_list_id"), stock_products.optInt("prod_id"), stock_products.optString("prod_name"), stock_products.optInt("returns_qty"), stock_products.optInt("returns_id"));
                                    }
                                }
                            }
                            else
                            {
                                // New returns are inserted with the visit type and the add date as
                                // well. The update call above does not pass these.
                                long stock_id = db.addReturn(ReturnList.optInt("returns_id"), 0, "", ReturnList.optInt("sup_id"), returnDetails.optString("sup_name"), "supplier", ReturnList.optString("add_dt"), ReturnList.optString("returns_latitude"), ReturnList.optString("returns_longitude"), ReturnList.optString("latitude"), ReturnList.optString("longitude"), returnDetails.optString("returns_date"), returnDetails.optString("status"), ReturnList.optInt("reason_id"), ReturnList.optString("reason"), returnDetails.optString("returns_comments"), returnDetails.optInt("add_by"), returnDetails.optString("user_fname"),  returnDetails.optString("user_profile_pic"),org_id,false,mPRefs.getString("Visit_in_id",""), mPRefs.getString("Visit_in_Time",""), mPRefs.getString("Visit_in_Type",""),ReturnList.optString("add_dt"));
                                // Detail rows are written only when addReturn did not return -1.
                                if (stock_id != -1) {

                                    for (int k = 0; k < prod_qty_of_sup_stock.length(); k++) {
                                        JSONObject stock_products = prod_qty_of_sup_stock.getJSONObject(k);
                                        db.addReturnDetail(stock_products.optInt("returns_prod_list_id"), stock_products.optInt("prod_id"), stock_products.optString("prod_name"), stock_products.optInt("returns_qty"), stock_products.optInt("returns_id"));
                                    }
                                }
                            }

                            // The return is listed whether it was updated or inserted, and whether
                            // the database call returned -1.
                            ActivityModel.add(returnModel);
                        }
                        break;

                    case "free_sample_lst":

                        JSONObject freeSample = jsonObject.getJSONObject(module);

                        FreeSampleModel freeSampleModel = new FreeSampleModel();

                        freeSampleModel.setAdd_dt(freeSample.optString("add_dt"));
                        freeSampleModel.setCust_id(freeSample.optInt("cust_id"));
                        freeSampleModel.setCust_name(freeSample.optString("cust_name"));
                        freeSampleModel.setCust_type_id(freeSample.optInt("cust_type_id"));
                        // optInt drops any fractional part of the total, for example 99.9 becomes
                        // 99.
                        freeSampleModel.setFree_sample_total_amount(freeSample.optInt("free_sample_total_amount"));
                        freeSampleModel.setLatitude(freeSample.optString("latitude").isEmpty()?"0":freeSample.optString("latitude"));
                        freeSampleModel.setLongitude(freeSample.optString("longitude").isEmpty()?"0":freeSample.optString("longitude"));
                        freeSampleModel.setOrg_id(freeSample.optInt("org_id"));
                        freeSampleModel.setSample_id(freeSample.optInt("sample_id"));
                        freeSampleModel.setStatus(freeSample.optInt("status"));
                        freeSampleModel.setStatus_name(freeSample.optString("status_name"));
                        freeSampleModel.setSup_assigned_id(freeSample.optInt("sup_assigned_id"));
                        freeSampleModel.setSup_id(freeSample.optInt("sup_id"));
                        freeSampleModel.setSup_name(freeSample.optString("sup_name"));
                        freeSampleModel.setSup_type_id(freeSample.optInt("sup_type_id"));
                        freeSampleModel.setUser_id(freeSample.optInt("user_id"));
                        freeSampleModel.setUser_fname(freeSample.optString("user_fname"));
                        // products is required, as for orders. The same array is also kept as raw
                        // JSON text on the next line.
                        freeSampleModel.setMoreTag(getOrderMoreItems(freeSample.getJSONArray("products")));
                        freeSampleModel.setProduct_detail(freeSample.getJSONArray("products").toString());
                        freeSampleModel.setActivity_verify(freeSample.optBoolean("activity_verify"));
                        freeSampleModel.setSup_name(freeSample.optString("sup_name"));
                        freeSampleModel.setFree_sample_latitude(freeSample.optString("freesample_latitude").isEmpty()?"0":freeSample.optString("freesample_latitude"));
                        freeSampleModel.setFree_sample_longitude(freeSample.optString("freesample_longitude").isEmpty()?"0":freeSample.optString("freesample_longitude"));
                        freeSampleModel.setLatitude(freeSample.optString("latitude").isEmpty()?"0":freeSample.optString("latitude"));
                        freeSampleModel.setLongitude(freeSample.optString("longitude").isEmpty()?"0":freeSample.optString("longitude"));
                        freeSampleModel.setModule(freeSample.optString("module"));
                        freeSampleModel.setUser_profile_pic(freeSample.optString("user_profile_pic"));
                        freeSampleModel.setDistance(freeSample.optString("distance"));
                        ActivityModel.add(freeSampleModel);
                        break;


                    case "sup_liveimage_lst":

                        JSONObject ImageList= jsonObject.getJSONObject(module);

                        LiveImageModel liveImageModel = new LiveImageModel();

                        liveImageModel.setAdd_dt(ImageList.optString("add_dt"));
                        liveImageModel.setCust_id(ImageList.optInt("cust_id"));
                        liveImageModel.setCust_name(ImageList.optString("cust_name"));
                        liveImageModel.setSup_id(ImageList.optInt("sup_id"));
                        liveImageModel.setSup_name(ImageList.optString("sup_name"));
                        liveImageModel.setUser_fname(ImageList.optString("user_fname"));
                        liveImageModel.setActivity_id(ImageList.optInt("activity_id"));
                        liveImageModel.setAdd_by(ImageList.optInt("add_by"));
                        liveImageModel.setImg_latitude(ImageList.optString("img_latitude"));
                        liveImageModel.setImg_longitude(ImageList.optString("img_longitude"));
                        liveImageModel.setLiveimage(ImageList.optString("liveimage"));
                        liveImageModel.setLiveimage_id(ImageList.optInt("liveimage_id"));
                        liveImageModel.setActivity_verify(ImageList.optBoolean("activity_verify"));
                        liveImageModel.setModule(ImageList.optString("module"));
                        liveImageModel.setSup_name(ImageList.optString("sup_name"));
                        liveImageModel.setImg_latitude(ImageList.optString("img_latitude"));
                        liveImageModel.setImg_longitude(ImageList.optString("img_longitude"));
                        liveImageModel.setLatitude(ImageList.optString("latitude"));
                        liveImageModel.setLongitude(ImageList.optString("longitude"));
                        liveImageModel.setModule(ImageList.optString("module"));
                        liveImageModel.setUser_profile_pic(ImageList.optString("user_profile_pic"));
                        liveImageModel.setDistance(ImageList.optString("distance"));

                        ActivityModel.add(liveImageModel);
                        break;

                    // Comments are only turned into models and are never stored in the local
                    // database.
                    case "sup_external_comment_lst":

                        JSONObject CommentList = jsonObject.getJSONObject(module);

                        CommentModel Comment = new CommentModel();

                        Comment.setAdd_dt(CommentList.optString("add_dt"));
                        Comment.setCust_id(CommentList.optInt("cust_id"));
                        Comment.setCust_name(CommentList.optString("cust_name"));
                        Comment.setSup_id(CommentList.optInt("sup_id"));
                        Comment.setSup_name(CommentList.optString("sup_name"));
                        Comment.setUser_fname(CommentList.optString("user_fname"));
                        Comment.setActivity_id(CommentList.optInt("activity_id"));
                        Comment.setUser_id(CommentList.optInt("user_id"));
                        Comment.setComment(CommentList.optString("comment"));
                        Comment.setComment_id(CommentList.optInt("comment_id"));
                        Comment.setModule(CommentList.optString("module"));

                        ActivityModel.add(Comment);
                        break;
                }




            }

        }

    }

}
