package com.fenratec.salestrendz.Fragment;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.adapter.VisitDetailsCustomerAdapter;
import com.fenratec.salestrendz.adapter.VisitDetailsSupplierAdapter;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CommentModel;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SuppliedModel;
import com.fenratec.salestrendz.model.VisitModel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list view handles swipe-to-refresh and click callbacks from both the customer and supplier
 * visit adapters.
 */
public class ManagerActivitiesFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        VisitDetailsCustomerAdapter.onClick, VisitDetailsSupplierAdapter.onClick {

    /**
     * Read for the visit values passed to every stock, return and collection write, so it must be
     * set before subActivityLocalDB runs.
     */
    SharedPreferences mPRefs;
    /**
     * Must be set before subActivityLocalDB runs, since the stock, return and collection cases
     * write through it.
     */
    private DatabaseHandler db;
    /**
     * Passed to every stored stock, return and collection. It stays 0 until something assigns it.
     */
    int org_id;

    // Maps each activity entry by its key into a model object and stores stock,
    // returns and collections in the local database.
   private void subActivityLocalDB(JSONArray jsonArray) throws JSONException {
        // Models are appended in array order, and within one element in the order its keys are
        // iterated.
        List<Object> activity_values = new ArrayList<Object>();
        // Any JSONException stops the whole method. Entries and database rows handled before the
        // failing element stay as they are, and later elements are not read.
        for (int i = 0; i < jsonArray.length(); i++) {

            // Every element must be a JSON object, or getJSONObject throws.
            JSONObject object = jsonArray.getJSONObject(i);
            // One element may hold several keys, and each is handled on its own. An element with
            // both a stock and a return adds two models.
            Iterator<String> iter = object.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject obj;
                // Keys are matched exactly and case-sensitively. A key with no case here is
                // skipped without error.
                switch (key) {
                    case "customer_visit_lst":
                        // The visit value may arrive either as a single object or as an array. For
                        // an array only the first element is read and the rest are ignored. An
                        // empty array throws JSONException from getJSONObject(0).
                        if (object.get(key) instanceof JSONObject) {

                            obj = object.getJSONObject(key);
                        } else {
                            obj = object.getJSONArray(key).
                                    getJSONObject(0);
                        }
                        VisitModel visit_model = new VisitModel();
                        visit_model.setCust_id(obj.optInt("cust_id"));
                        visit_model.setUser_fname(obj.optString("user_fname"));
                        visit_model.setCust_name(obj.optString("cust_name"));
                        // Supplier fields are set to 0 and empty text so that a customer visit
                        // never carries supplier data left over from the model's defaults.
                        visit_model.setSup_id(0);
                        visit_model.setSup_name("");
                        visit_model.setAdd_dt(obj.optString("add_dt"));
                        activity_values.add(visit_model);
                        break;
                    case "supplier_visit_lst":
                        // Object-or-array handling as for customer visits, with the same
                        // first-element-only rule.
                        if (object.get(key) instanceof JSONObject) {

                            obj = object.getJSONObject(key);
                        } else {
                            obj = object.getJSONArray(key).
                                    getJSONObject(0);
                        }
                        VisitModel visit_model2 = new VisitModel();
                        // Customer fields are cleared the same way for a supplier visit.
                        visit_model2.setCust_id(0);
                        visit_model2.setSup_id(obj.optInt("sup_id"));
                        visit_model2.setSup_name(obj.optString("sup_name"));
                        visit_model2.setUser_fname(obj.optString("user_fname"));
                        visit_model2.setCust_name("");
                        visit_model2.setAdd_dt(obj.optString("add_dt"));
                        activity_values.add(visit_model2);
                        break;
                    case "visit_lst":

                        // visit_lst accepts the same two shapes; the module field inside decides
                        // which kind of visit it is.
                        if (object.get(key) instanceof JSONObject) {

                            obj = object.getJSONObject(key);
                        } else {
                            obj = object.getJSONArray(key).
                                    getJSONObject(0);
                        }
                        // getString throws JSONException when "module" is missing. A module other
                        // than the two visit kinds falls through both branches and adds nothing to
                        // the list.
                        if (obj.getString("module").equals("customer_visit_lst")) {

                            VisitModel visit_model3 = new VisitModel();
                            visit_model3.setCust_id(obj.optInt("cust_id"));
                            visit_model3.setActivity_verify(obj.optBoolean("activity_verify"));
                            visit_model3.setUser_fname(obj.optString("user_fname"));
                            visit_model3.setAdd_dt(obj.optString("add_dt"));
                            visit_model3.setCust_name(obj.optString("cust_name"));
                            // A missing coordinate comes back from optString as empty text and is
                            // stored as "0". This way none of the four coordinate fields is ever
                            // empty.
                            visit_model3.setVisit_latitude(obj.optString("visit_latitude").isEmpty() ? "0" : obj.optString("visit_latitude"));
                            visit_model3.setVisit_longitude(obj.optString("visit_longitude").isEmpty() ? "0" : obj.optString("visit_longitude"));
                            visit_model3.setLatitude(obj.optString("latitude").isEmpty() ? "0" : obj.optString("latitude"));
                            visit_model3.setLongitude(obj.optString("longitude").isEmpty() ? "0" : obj.optString("longitude"));
                            visit_model3.setModule(obj.optString("module"));
                            visit_model3.setUser_profile_pic(obj.optString("user_profile_pic"));
                            visit_model3.setDistance(obj.optString("distance"));
                            visit_model3.setVisit_outtime(obj.optString("visit_outtime"));
                            visit_model3.setIntime(obj.optString("intime"));
                            visit_model3.setOuttime(obj.optString("outtime"));
                            visit_model3.setDuration(obj.optString("duration"));
                            // Only a present, non-empty next_visit_datetime is kept. An absent key
                            // or empty text is shown as the fixed label "Not Defined" instead.
                            if (obj.has("next_visit_datetime") && obj.optString("next_visit_datetime") != null && !obj.optString("next_visit_datetime").isEmpty() && !obj.optString("next_visit_datetime").equals("") && !obj.optString("next_visit_datetime").equals(null))
                                visit_model3.setNext_visit_datetime(obj.optString("next_visit_datetime"));
                            else
                                visit_model3.setNext_visit_datetime("Not Defined");
                            visit_model3.setNext_visit_purpose(obj.optString("next_visit_purpose"));
                            visit_model3.setNext_visit_notify(obj.optString("next_visit_notify"));
                            visit_model3.setNext_visit_notify_datetime(obj.optString("next_visit_notify_datetime"));
                            visit_model3.setVisit_intime(obj.optString("visit_intime"));
                            visit_model3.setVisit_outtime(obj.optString("visit_outtime"));
                            visit_model3.setVisit_outcome_image(obj.optString("visit_outcome_image"));
                            visit_model3.setVisit_outcome(obj.optString("visit_outcome"));
                            visit_model3.setNote(obj.optString("note"));
                            visit_model3.setNext_visit_notify_datetime(obj.optString("next_visit_notify_datetime"));
                            visit_model3.setNext_visit_notify(obj.optString("next_visit_notify"));
                            visit_model3.setNext_visit_purpose_name(obj.optString("next_visit_purpose_name"));
                            // Called only after every base field is set, with the same JSON object
                            // the fields were read from.
                            parsingCust_SubActivity(obj, visit_model3);
                            activity_values.add(visit_model3);
                        } else if (obj.getString("module").equals("supplier_visit_lst")) {
                            VisitModel visit_model3 = new VisitModel();
                            visit_model3.setSup_id(obj.optInt("sup_id"));
                            visit_model3.setSup_name(obj.optString("sup_name"));
                            visit_model3.setActivity_verify(obj.optBoolean("activity_verify"));
                            visit_model3.setUser_fname(obj.optString("user_fname"));
                            visit_model3.setAdd_dt(obj.optString("add_dt"));
                            visit_model3.setSup_name(obj.optString("sup_name"));
                            visit_model3.setVisit_latitude(obj.optString("visit_latitude").isEmpty() ? "0" : obj.optString("visit_latitude"));
                            visit_model3.setVisit_longitude(obj.optString("visit_longitude").isEmpty() ? "0" : obj.optString("visit_longitude"));
                            visit_model3.setLatitude(obj.optString("latitude").isEmpty() ? "0" : obj.optString("latitude"));
                            visit_model3.setLongitude(obj.optString("longitude").isEmpty() ? "0" : obj.optString("longitude"));
                            visit_model3.setModule(obj.optString("module"));
                            visit_model3.setUser_profile_pic(obj.optString("user_profile_pic"));
                            visit_model3.setDistance(obj.optString("distance"));
                            visit_model3.setVisit_outcome_image(obj.optString("visit_outcome_image"));
                            visit_model3.setVisit_outcome(obj.optString("visit_outcome"));
                            visit_model3.setNote(obj.optString("note"));
                            visit_model3.setNext_visit_notify_datetime(obj.optString("next_visit_notify_datetime"));
                            visit_model3.setNext_visit_notify(obj.optString("next_visit_notify"));
                            visit_model3.setNext_visit_purpose(obj.optString("next_visit_purpose_name"));
                            visit_model3.setActivity_verify(obj.optBoolean("activity_verify"));
                            visit_model3.setAdd_dt(obj.optString("add_dt"));

                            visit_model3.setVisit_latitude(obj.optString("visit_latitude").isEmpty() ? "0" : obj.optString("visit_latitude"));
                            visit_model3.setVisit_longitude(obj.optString("visit_longitude").isEmpty() ? "0" : obj.optString("visit_longitude"));
                            visit_model3.setLatitude(obj.optString("latitude").isEmpty() ? "0" : obj.optString("latitude"));
                            visit_model3.setLongitude(obj.optString("longitude").isEmpty() ? "0" : obj.optString("longitude"));
                            visit_model3.setModule(obj.optString("module"));
                            visit_model3.setUser_profile_pic(obj.optString("user_profile_pic"));
                            visit_model3.setDistance(obj.optString("distance"));
                            visit_model3.setVisit_outtime(obj.optString("visit_outtime"));
                            visit_model3.setIntime(obj.optString("intime"));
                            visit_model3.setOuttime(obj.optString("outtime"));
                            visit_model3.setDuration(obj.optString("duration"));
                            // Same rule as the customer branch: an absent or empty
                            // next_visit_datetime becomes "Not Defined".
                            if (obj.has("next_visit_datetime") && obj.optString("next_visit_datetime") != null && !obj.optString("next_visit_datetime").isEmpty() && !obj.optString("next_visit_datetime").equals("") && !obj.optString("next_visit_datetime").equals(null))
                                visit_model3.setNext_visit_datetime(obj.optString("next_visit_datetime"));
                            else
                                visit_model3.setNext_visit_datetime("Not Defined");
                            // This assignment decides the stored purpose for supplier visits. The
                            // value set earlier from next_visit_purpose_name is replaced here by
                            // next_visit_purpose, so reordering these two lines changes what the
                            // model holds.
                            visit_model3.setNext_visit_purpose(obj.optString("next_visit_purpose"));
                            visit_model3.setNext_visit_notify(obj.optString("next_visit_notify"));
                            visit_model3.setNext_visit_notify_datetime(obj.optString("next_visit_notify_datetime"));
                            visit_model3.setVisit_intime(obj.optString("visit_intime"));
                            visit_model3.setVisit_outtime(obj.optString("visit_outtime"));
                            // Runs after the supplier fields are filled, with the same JSON
                            // object.
                            parsingSupplier_SubActivity(obj, visit_model3);
                            activity_values.add(visit_model3);
                        }
                        break;
                    case "order_lst":
                        // Here the value must be a single object. An array under order_lst throws
                        // JSONException, unlike the visit keys, which accept both shapes.
                        obj = object.getJSONObject(key);
                        OrderModel orderModel = new OrderModel();
                        // ord_id is mandatory, because getInt throws when it is missing. The
                        // optInt call further down repeats the same value.
                        orderModel.setOrder_id(obj.getInt("ord_id"));
                        orderModel.setComp_ord_id(obj.optInt("comp_ord_id"));
                        orderModel.setUser_fname(obj.optString("user_fname"));
                        orderModel.setOrder_cust_name(obj.optString("cust_name"));
                        orderModel.setOrder_sup_name(obj.optString("sup_name"));
                        orderModel.setOrder_status(obj.optInt("status"));
                        orderModel.setOrder_add_date(obj.optString("add_dt"));
                        orderModel.setOrder_fname(obj.optString("user_fname"));
                        orderModel.setOrder_id(obj.optInt("ord_id"));
                        orderModel.setOrder_sup_id(obj.optInt("sup_id"));
                        orderModel.setOrder_cust_id(obj.optInt("cust_id"));
                        // The amount arrives as text and is parsed as a float, so "1250.50"
                        // becomes 1250.5f. A missing key gives an empty string, and any
                        // non-numeric text throws NumberFormatException, which is unchecked and
                        // not a JSONException.
                        orderModel.setOrd_total_amount(Float.parseFloat(obj.optString("ord_total_amount")));
                        orderModel.setAdd_dt(obj.optString("add_dt"));
                        orderModel.setMdf_dt(obj.optString("mdf_dt"));
                        // products is mandatory here and again on the next line, because
                        // getJSONArray throws when it is absent.
                        orderModel.setMoreTag(getOrderMoreItems(obj.getJSONArray("products")));
                        // The total is the number of product entries, not the sum of their
                        // quantities. Three lines of 10 units each give 3.
                        orderModel.setTotal_qty(obj.getJSONArray("products").length());
                        orderModel.setOrder_status_name(obj.optString("status_name"));
                        orderModel.setAssign_sup_name(obj.optString("sup_assigned_name"));
                        orderModel.setAssign_sup_id(obj.optString("sup_assigned_id"));
                        activity_values.add(orderModel);
                        break;

                    case "cust_stock_lst":
                        obj = object.getJSONObject(key);
                        StockModel stockModel = new StockModel();
                        // stock_id, cust_stock_info and prod_qty_of_cust_stock are all required. A
                        // missing one throws and ends the whole parse.
                        stockModel.setStock_id(obj.getInt("stock_id"));
                        stockModel.setCust_id(obj.optInt("cust_id"));
                        // Customer stock records sup_id 0 and an empty supplier name, matching the
                        // 0 and "" passed to addStock below.
                        stockModel.setSup_id(0);
                        stockModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject stockInfo = obj.getJSONObject("cust_stock_info");
                        stockModel.setSup_name("");
                        stockModel.setCust_name(stockInfo.optString("cust_name"));
                        stockModel.setStock_date(stockInfo.optString("stock_date"));
                        stockModel.setUser_fname(stockInfo.optString("user_fname"));
                        JSONArray stockArrays = stockInfo.getJSONArray("prod_qty_of_cust_stock");
                        List<String> productArray = new ArrayList<>();
                        // The loop reads stock_qty for every line, so a non-object line throws
                        // here before anything is written to the database.
                        for (int j = 0; j < stockArrays.length(); j++) {
                            JSONObject getProd_detail = stockArrays.getJSONObject(j);
                            productArray.add(getProd_detail.optString("stock_qty"));
                        }
                        // The product count is the number of lines in the stock, so two product
                        // entries give 2.
                        stockModel.setProduct(stockArrays.length());

                        // Only stock not yet stored locally gets its details added
                        int insertedRow = -1;
                        // An id that is already stored writes nothing at all, neither the header
                        // nor the product lines. insertedRow then stays -1, so the detail loop
                        // below is skipped and the stored lines are not refreshed from this feed.
                        if (db.CheckIdAvailableStock(obj.getInt("stock_id"))) {

                        } else {
                            // The visit values come from preferences and default to empty strings
                            // when no visit is recorded. org_id is whatever the field holds at
                            // call time, which is 0 if it was never assigned.
                            insertedRow = db.addStock(obj.getInt("stock_id"), obj.optInt("cust_id"), stockInfo.optString("cust_name"), 0, "", "customer", obj.optString("add_dt"), obj.optString("stock_latitude"), obj.optString("stock_longitude"), obj.optString("latitude"), obj.optString("longitude"), stockInfo.optString("stock_date"), stockInfo.optString("status"), stockInfo.optString("stock_comments"), stockInfo.optInt("add_by"), stockInfo.optString("user_fname"), stockInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt"));
                        }
                        // -1 is treated as "no row inserted". This covers both the already-present
                        // case above and a failed addStock, so detail rows are only written under
                        // a header this call just created.
                        if (insertedRow != -1) {
                            for (int j = 0; j < stockArrays.length(); j++) {
                                JSONObject getProdCustStock = stockArrays.getJSONObject(j);
                                // Each detail row takes its stock_id from the product entry
                                // itself, not from obj. Rows are linked by whatever id the feed
                                // puts on each line.
                                db.addStockDetail(getProdCustStock.optInt("stock_prod_list_id"), getProdCustStock.optInt("prod_id"), getProdCustStock.optString("prod_name"), getProdCustStock.optInt("stock_qty"), getProdCustStock.optInt("stock_id"));
                            }
                        }
                        activity_values.add(stockModel);
                        break;
                    case "sup_stock_lst":
                        obj = object.getJSONObject(key);
                        StockModel supStockModel = new StockModel();
                        supStockModel.setStock_id(obj.getInt("stock_id"));
                        supStockModel.setCust_id(0);
                        supStockModel.setSup_id(obj.optInt("sup_id"));
                        supStockModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject supStock = obj.getJSONObject("sup_stock_info");
                        supStockModel.setSup_name(supStock.optString("sup_name"));
                        supStockModel.setCust_name("");
                        supStockModel.setStock_date(supStock.optString("stock_date"));
                        supStockModel.setUser_fname(supStock.optString("user_fname"));
                        JSONArray supStockArray = supStock.getJSONArray("prod_qty_of_sup_stock");
                        List<String> suppStockArray = new ArrayList<>();
                        for (int j = 0; j < supStockArray.length(); j++) {
                            JSONObject getProd_detail = supStockArray.getJSONObject(j);
                            suppStockArray.add(getProd_detail.optString("stock_qty"));
                        }
                        supStockModel.setProduct(supStockArray.length());
                        // Unlike customer stock, supplier stock has no existence check before
                        // insert. A repeated stock_id writes detail rows only if addStock returns
                        // something other than -1 for it.
                        if (db.addStock(obj.optInt("stock_id"), 0, "", obj.optInt("sup_id"), supStock.optString("sup_name"), "supplier", obj.optString("add_dt"), obj.optString("stock_latitude"), obj.optString("stock_longitude"), obj.optString("latitude"), obj.optString("longitude"), supStock.optString("stock_date"), supStock.optString("status"), supStock.optString("stock_comments"), supStock.optInt("add_by"), supStock.optString("user_fname"), supStock.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1) {
                            for (int j = 0; j < supStockArray.length(); j++) {
                                JSONObject getProducts = supStockArray.getJSONObject(j);
                                db.addStockDetail(getProducts.optInt("stock_prod_list_id"), getProducts.optInt("prod_id"), getProducts.optString("prod_name"), getProducts.optInt("stock_qty"), getProducts.optInt("stock_id"));
                            }
                        }


                        activity_values.add(supStockModel);
                        break;
                    case "cust_return_lst":
                        obj = object.getJSONObject(key);
                        ReturnModel returnModel = new ReturnModel();
                        returnModel.setCust_id(obj.optInt("cust_id"));
                        returnModel.setSup_id(0);
                        returnModel.setReturns_id(obj.getInt("returns_id"));
                        returnModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject returnInfo = obj.getJSONObject("cust_returns_info");
                        returnModel.setCust_name(returnInfo.optString("cust_name"));
                        returnModel.setSup_name("");
                        returnModel.setReturns_date(returnInfo.optString("returns_date"));
                        returnModel.setUser_fname(returnInfo.optString("user_fname"));
                        JSONArray returnArray = returnInfo.getJSONArray("prod_qty_of_cust_returns");
                        List<String> returnArrayList = new ArrayList<>();
                        // Every returns line must be a JSON object; a different entry throws
                        // before the return is stored.
                        for (int j = 0; j < returnArray.length(); j++) {
                            JSONObject getProd_detail = returnArray.getJSONObject(j);
                            returnArrayList.add(getProd_detail.optString("returns_qty"));
                        }
                        returnModel.setProduct(returnArray.length());
                        // returns_id is mandatory for customer returns, because getInt throws when
                        // it is absent. An existing id goes to update, and a new one goes to
                        // insert.
                        if (db.CheckIdAvailableReturn(obj.getInt("returns_id"))) {
                            // The update passes neither Visit_in_Type nor the trailing add_dt that
                            // addReturn receives below. Those stored columns are therefore not
                            // touched when a return already exists.
                            if (db.updateReturn(obj.optInt("returns_id"), obj.optInt("cust_id"), returnInfo.optString("cust_name"), 0, "", "customer", obj.optString("add_dt"), obj.optString("returns_latitude"), obj.optString("returns_longitude"), obj.optString("latitude"), obj.optString("longitude"), returnInfo.optString("returns_date"), returnInfo.optString("status"), obj.optInt("reason_id"), obj.optString("reason"), returnInfo.optString("returns_comments"), returnInfo.optInt("add_by"), returnInfo.optString("user_fname"), returnInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", "")) != -1) {
                                // The old product lines are deleted before the new ones are added.
                                // Adding without the delete would pile the feed's lines on top of
                                // the ones already stored. If updateReturn reports -1, neither the
                                // delete nor the re-add runs, and the previous lines stay as they
                                // were.
                                db.deleteReturnDetails(obj.optInt("returns_id"));
                                for (int j = 0; j < returnArray.length(); j++) {
                                    JSONObject getProdCustReturns = returnArray.getJSONObject(j);
                                    db.addReturnDetail(getProdCustReturns.optInt("returns_prod_list_id"), getProdCustReturns.optInt("prod_id"), getProdCustReturns.optString("prod_name"), getProdCustReturns.optInt("returns_qty"), getProdCustReturns.optInt("returns_id"));
                                }
                            }
                        } else {
                            if (db.addReturn(obj.optInt("returns_id"), obj.optInt("cust_id"), returnInfo.optString("cust_name"), 0, "", "customer", obj.optString("add_dt"), obj.optString("returns_latitude"), obj.optString("returns_longitude"), obj.optString("latitude"), obj.optString("longitude"), returnInfo.optString("returns_date"), returnInfo.optString("status"), obj.optInt("reason_id"), obj.optString("reason"), returnInfo.optString("returns_comments"), returnInfo.optInt("add_by"), returnInfo.optString("user_fname"), returnInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1) {
                                for (int j = 0; j < returnArray.length(); j++) {
                                    JSONObject getProdCustReturns = returnArray.getJSONObject(j);
                                    db.addReturnDetail(getProdCustReturns.optInt("returns_prod_list_id"), getProdCustReturns.optInt("prod_id"), getProdCustReturns.optString("prod_name"), getProdCustReturns.optInt("returns_qty"), getProdCustReturns.optInt("returns_id"));
                                }
                            }
                        }

                        activity_values.add(returnModel);
                        break;
                    case "sup_return_lst":
                        obj = object.getJSONObject(key);
                        ReturnModel supReturnModel = new ReturnModel();
                        supReturnModel.setCust_id(0);
                        // Here sup_id is mandatory (getInt) while returns_id is optional. A
                        // missing returns_id becomes 0, and the existence check and database
                        // writes then run against id 0.
                        supReturnModel.setSup_id(obj.getInt("sup_id"));
                        supReturnModel.setReturns_id(obj.optInt("returns_id"));
                        supReturnModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject supReturnInfo = obj.getJSONObject("sup_returns_info");
                        supReturnModel.setSup_name(supReturnInfo.optString("sup_name"));
                        supReturnModel.setCust_name("");
                        supReturnModel.setReturns_date(supReturnInfo.optString("returns_date"));
                        supReturnModel.setUser_fname(supReturnInfo.optString("user_fname"));
                        JSONArray supReturnArray = supReturnInfo.getJSONArray("prod_qty_of_sup_returns");
                        List<String> supReturnArrayList = new ArrayList<>();
                        for (int j = 0; j < supReturnArray.length(); j++) {
                            JSONObject getProd_detail = supReturnArray.getJSONObject(j);
                            supReturnArrayList.add(getProd_detail.optString("returns_qty"));
                        }
                        supReturnModel.setProduct(supReturnArray.length());
                        if (db.CheckIdAvailableReturn(obj.optInt("returns_id"))) {
                            if (db.updateReturn(obj.optInt("returns_id"), 0, "", obj.optInt("sup_id"), supReturnInfo.optString("sup_name"), "supplier", obj.optString("add_dt"), obj.optString("returns_latitude"), obj.optString("returns_longitude"), obj.optString("latitude"), obj.optString("longitude"), supReturnInfo.optString("returns_date"), supReturnInfo.optString("status"), obj.optInt("reason_id"), obj.optString("reason"), supReturnInfo.optString("returns_comments"), supReturnInfo.optInt("add_by"), supReturnInfo.optString("user_fname"), supReturnInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", "")) != -1) {
                                // Same delete-then-re-add as for customer returns, so the stored
                                // lines mirror the feed after a successful update.
                                db.deleteReturnDetails(obj.optInt("returns_id"));
                                for (int j = 0; j < supReturnArray.length(); j++) {
                                    JSONObject getProdSupReturns = supReturnArray.getJSONObject(j);
                                    db.addReturnDetail(getProdSupReturns.optInt("returns_prod_list_id"), getProdSupReturns.optInt("prod_id"), getProdSupReturns.optString("prod_name"), getProdSupReturns.optInt("returns_qty"), getProdSupReturns.optInt("returns_id"));
                                }
                            }

                        } else {
                            if (db.addReturn(obj.optInt("returns_id"), 0, "", obj.optInt("sup_id"), supReturnInfo.optString("sup_name"), "supplier", obj.optString("add_dt"), obj.optString("returns_latitude"), obj.optString("returns_longitude"), obj.optString("latitude"), obj.optString("longitude"), supReturnInfo.optString("returns_date"), supReturnInfo.optString("status"), obj.optInt("reason_id"), obj.optString("reason"), supReturnInfo.optString("returns_comments"), supReturnInfo.optInt("add_by"), supReturnInfo.optString("user_fname"), supReturnInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1) {
                                for (int j = 0; j < supReturnArray.length(); j++) {
                                    JSONObject getProdSupReturns = supReturnArray.getJSONObject(j);
                                    db.addReturnDetail(getProdSupReturns.optInt("returns_prod_list_id"), getProdSupReturns.optInt("prod_id"), getProdSupReturns.optString("prod_name"), getProdSupReturns.optInt("returns_qty"), getProdSupReturns.optInt("returns_id"));
                                }
                            }

                        }

                        activity_values.add(supReturnModel);
                        break;

                    case "cust_collection_lst":
                        obj = object.getJSONObject(key);
                        CollectionModel collectionModel = new CollectionModel();
                        collectionModel.setColl_id(obj.optInt("coll_id"));
                        collectionModel.setCust_id(obj.optInt("cust_id"));
                        collectionModel.setSup_id(0);
                        collectionModel.setAdd_dt(obj.optString("add_dt"));
                        JSONObject collectionInfo = obj.getJSONObject("cust_collection_info");
                        collectionModel.setCust_name(collectionInfo.optString("cust_name"));
                        collectionModel.setSup_name("");
                        collectionModel.setColl_reciept_no(collectionInfo.optString("coll_reciept_no"));
                        collectionModel.setColl_date(collectionInfo.optString("coll_date"));
                        collectionModel.setPayment_mode_type_name(collectionInfo.optString("payment_mode_type_name"));
                        // optInt truncates a fractional amount, so 1500.75 is stored as 1500. The
                        // same truncated value goes to both the model and the database.
                        collectionModel.setColl_amount(collectionInfo.optInt("coll_amount"));
                        collectionModel.setUser_fname(collectionInfo.optString("user_fname"));
                        // optJSONArray gives null when the key is absent. The loop below would
                        // then throw NullPointerException once addCollection succeeds, so a stored
                        // collection is expected to always carry this array.
                        JSONArray collArray = collectionInfo.optJSONArray("ord_ids_of_cust_collection");
                        // There is no existence check here. Whether a repeated coll_id adds its
                        // order links again depends only on addCollection's return value.
                        if (db.addCollection(obj.optInt("coll_id"), collectionInfo.optString("coll_reciept_no"), collectionInfo.optInt("coll_amount"), obj.optInt("cust_id"), collectionInfo.optString("cust_name"), 0, "", "customer", obj.optString("add_dt"), obj.optString("coll_latitude"), obj.optString("coll_longitude"), obj.optString("latitude"), obj.optString("longitude"), collectionInfo.optString("coll_date"), collectionInfo.optInt("payment_mode_type_id"), collectionInfo.optString("payment_mode_type_name"), collectionInfo.optString("coll_payment_text"), collectionInfo.optString("status"), collectionInfo.optInt("add_by"), collectionInfo.optString("user_fname"), collectionInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1) {
                            for (int j = 0; j < collArray.length(); j++) {
                                JSONObject orderS = collArray.getJSONObject(j);
                                db.addCollectionOrder(orderS.optInt("coll_ord_list_id"), orderS.optInt("coll_id"), orderS.optInt("ord_id"));
                            }
                        }

                        activity_values.add(collectionModel);
                        break;
                    case "sup_collection_lst":
                        obj = object.getJSONObject(key);
                        CollectionModel supCollModel = new CollectionModel();
                        supCollModel.setColl_id(obj.optInt("coll_id"));
                        supCollModel.setCust_id(0);
                        supCollModel.setSup_id(obj.optInt("sup_id"));
                        supCollModel.setAdd_dt(obj.optString("add_dt"));
                        // sup_collection_info is optional. Without it, the model keeps only
                        // coll_id, sup_id and add_dt, nothing is written to the database, and the
                        // entry is still added to the list.
                        if (obj.has("sup_collection_info")) {
                            JSONObject supCollInfo = obj.getJSONObject("sup_collection_info");
                            supCollModel.setSup_name(supCollInfo.optString("sup_name"));
                            supCollModel.setCust_name("");
                            supCollModel.setColl_reciept_no(supCollInfo.optString("coll_reciept_no"));
                            supCollModel.setColl_date(supCollInfo.optString("coll_date"));
                            supCollModel.setPayment_mode_type_name(supCollInfo.optString("payment_mode_type_name"));
                            supCollModel.setColl_amount(supCollInfo.optInt("coll_amount"));
                            supCollModel.setUser_fname(supCollInfo.optString("user_fname"));
                            // As with the customer collection, a missing ord_ids_of_sup_collection
                            // yields null here, and the loop below reaches it only after a
                            // successful addCollection.
                            JSONArray supCollArray = supCollInfo.optJSONArray("ord_ids_of_sup_collection");
                            if (db.addCollection(obj.optInt("coll_id"), supCollInfo.optString("coll_reciept_no"), supCollInfo.optInt("coll_amount"), 0, "", obj.optInt("sup_id"), supCollInfo.optString("sup_name"), "supplier", obj.optString("add_dt"), obj.optString("coll_latitude"), obj.optString("coll_longitude"), obj.optString("latitude"), obj.optString("longitude"), supCollInfo.optString("coll_date"), supCollInfo.optInt("payment_mode_type_id"), supCollInfo.optString("payment_mode_type_name"), supCollInfo.optString("coll_payment_text"), supCollInfo.optString("status"), supCollInfo.optInt("add_by"), supCollInfo.optString("user_fname"), supCollInfo.optString("user_profile_pic"), org_id, false, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", ""), mPRefs.getString("Visit_in_Type", ""), obj.optString("add_dt")) != -1) {

                                for (int j = 0; j < supCollArray.length(); j++) {
                                    JSONObject orderS = supCollArray.getJSONObject(j);
                                    db.addCollectionOrder(orderS.optInt("coll_ord_list_id"), orderS.optInt("coll_id"), orderS.optInt("ord_id"));
                                }
                            }
                        }
                        activity_values.add(supCollModel);
                        break;
                    case "ord_prod_supplied_lst":
                        obj = object.getJSONObject(key);
                        SuppliedModel orderProductSup = new SuppliedModel();
                        orderProductSup.setCust_id(obj.optInt("cust_id"));
                        orderProductSup.setSup_id(obj.optInt("sup_id"));
                        orderProductSup.setUser_fname(obj.optString("user_fname"));
                        orderProductSup.setSup_name(obj.optString("sup_name"));
                        orderProductSup.setCust_name(obj.optString("cust_name"));
                        orderProductSup.setAdd_dt(obj.optString("add_dt"));
                        orderProductSup.setOrd_id(obj.optInt("ord_id"));
                        orderProductSup.setProd_id(obj.optInt("prod_id"));
                        orderProductSup.setQty(obj.optInt("qty"));
                        orderProductSup.setProd_name(obj.optString("prod_name"));
                        // optJSONArray returns null for a missing "product" key, and calling
                        // toString on that null throws, so every supplied entry is expected to
                        // carry this array.
                        orderProductSup.setProduct(obj.optJSONArray("product").toString());
                        orderProductSup.setLr_no(obj.optString("lr_no"));
                        orderProductSup.setInvoice_amount(obj.optString("invoice_amount"));
                        orderProductSup.setInvoice_date(obj.optString("invoice_date"));
                        orderProductSup.setInvoice_no(obj.optString("invoice_no"));
                        orderProductSup.setComments(obj.optString("comments"));
                        if (obj.has("prod_price")) {
                            // The price is parsed only when the key exists. A key that is present
                            // but empty or non-numeric still throws NumberFormatException.
                            orderProductSup.setProd_price(Float.parseFloat(obj.optString("prod_price")));
                        }
                        activity_values.add(orderProductSup);

                        break;
                    case "free_sample_lst":
                        obj = object.getJSONObject(key);
                        FreeSampleModel freeSampleModel = new FreeSampleModel();
                        freeSampleModel.setAdd_dt(obj.optString("add_dt"));
                        freeSampleModel.setCust_id(obj.optInt("cust_id"));
                        freeSampleModel.setCust_name(obj.optString("cust_name"));
                        freeSampleModel.setCust_type_id(obj.optInt("cust_type_id"));
                        // The total amount is read with optInt, so any fractional part is dropped,
                        // for example 99.9 becomes 99.
                        freeSampleModel.setFree_sample_total_amount(obj.optInt("free_sample_total_amount"));
                        freeSampleModel.setLatitude(obj.optString("latitude"));
                        freeSampleModel.setLongitude(obj.optString("longitude"));
                        freeSampleModel.setOrg_id(obj.optInt("org_id"));
                        freeSampleModel.setSample_id(obj.optInt("sample_id"));
                        freeSampleModel.setStatus(obj.optInt("status"));
                        freeSampleModel.setStatus_name(obj.optString("status_name"));
                        freeSampleModel.setSup_assigned_id(obj.optInt("sup_assigned_id"));
                        freeSampleModel.setSup_id(obj.optInt("sup_id"));
                        freeSampleModel.setSup_name(obj.optString("sup_name"));
                        freeSampleModel.setSup_type_id(obj.optInt("sup_type_id"));
                        freeSampleModel.setUser_id(obj.optInt("user_id"));
                        freeSampleModel.setUser_fname(obj.optString("user_fname"));
                        // products is required. It is kept twice: summarised through
                        // getOrderMoreItems and as its raw JSON text on the next line.
                        freeSampleModel.setMoreTag(getOrderMoreItems(obj.getJSONArray("products")));
                        freeSampleModel.setProduct_detail(obj.getJSONArray("products").toString());
                        activity_values.add(freeSampleModel);
                        break;
                    // Customer and supplier live images are read with identical fields. Only the
                    // key they arrived under and the module value tell them apart.
                    case "cust_liveimage_lst":
                        obj = object.getJSONObject(key);
                        LiveImageModel liveImageModelModel = new LiveImageModel();
                        liveImageModelModel.setAdd_dt(obj.optString("add_dt"));
                        liveImageModelModel.setCust_id(obj.optInt("cust_id"));
                        liveImageModelModel.setCust_name(obj.optString("cust_name"));
                        liveImageModelModel.setSup_id(obj.optInt("sup_id"));
                        liveImageModelModel.setSup_name(obj.optString("sup_name"));
                        liveImageModelModel.setUser_fname(obj.optString("user_fname"));
                        liveImageModelModel.setActivity_id(obj.optInt("activity_id"));
                        liveImageModelModel.setAdd_by(obj.optInt("add_by"));
                        liveImageModelModel.setImg_latitude(obj.optString("img_latitude"));
                        liveImageModelModel.setImg_longitude(obj.optString("img_longitude"));
                        liveImageModelModel.setLiveimage(obj.optString("liveimage"));
                        liveImageModelModel.setLiveimage_id(obj.optInt("liveimage_id"));
                        liveImageModelModel.setModule(obj.optString("module"));
                        activity_values.add(liveImageModelModel);
                        break;
                    case "sup_liveimage_lst":
                        obj = object.getJSONObject(key);
                        LiveImageModel liveImageModelModel1 = new LiveImageModel();
                        liveImageModelModel1.setAdd_dt(obj.optString("add_dt"));
                        liveImageModelModel1.setCust_id(obj.optInt("cust_id"));
                        liveImageModelModel1.setCust_name(obj.optString("cust_name"));
                        liveImageModelModel1.setSup_id(obj.optInt("sup_id"));
                        liveImageModelModel1.setSup_name(obj.optString("sup_name"));
                        liveImageModelModel1.setUser_fname(obj.optString("user_fname"));
                        liveImageModelModel1.setActivity_id(obj.optInt("activity_id"));
                        liveImageModelModel1.setAdd_by(obj.optInt("add_by"));
                        liveImageModelModel1.setImg_latitude(obj.optString("img_latitude"));
                        liveImageModelModel1.setImg_longitude(obj.optString("img_longitude"));
                        liveImageModelModel1.setLiveimage(obj.optString("liveimage"));
                        liveImageModelModel1.setLiveimage_id(obj.optInt("liveimage_id"));
                        liveImageModelModel1.setModule(obj.optString("module"));
                        activity_values.add(liveImageModelModel1);
                        break;
                    case "cust_external_comment_lst":
                        obj = object.getJSONObject(key);
                        CommentModel commentModel = new CommentModel();
                        commentModel.setAdd_dt(obj.optString("add_dt"));
                        commentModel.setCust_id(obj.optInt("cust_id"));
                        commentModel.setCust_name(obj.optString("cust_name"));
                        commentModel.setSup_id(obj.optInt("sup_id"));
                        commentModel.setSup_name(obj.optString("sup_name"));
                        commentModel.setUser_fname(obj.optString("user_fname"));
                        commentModel.setActivity_id(obj.optInt("activity_id"));
                        commentModel.setUser_id(obj.optInt("user_id"));
                        commentModel.setComment(obj.optString("comment"));
                        commentModel.setComment_id(obj.optInt("comment_id"));
                        commentModel.setModule(obj.optString("module"));
                        // The comment type is a fixed label chosen by the key, not read from the
                        // payload. External and internal comments differ only in this label.
                        commentModel.setComment_type("External Comment");
                        activity_values.add(commentModel);
                        break;
                    case "sup_external_comment_lst":
                        obj = object.getJSONObject(key);
                        CommentModel sup_commentModel = new CommentModel();
                        sup_commentModel.setAdd_dt(obj.optString("add_dt"));
                        sup_commentModel.setCust_id(obj.optInt("cust_id"));
                        sup_commentModel.setCust_name(obj.optString("cust_name"));
                        sup_commentModel.setSup_id(obj.optInt("sup_id"));
                        sup_commentModel.setSup_name(obj.optString("sup_name"));
                        sup_commentModel.setUser_fname(obj.optString("user_fname"));
                        sup_commentModel.setActivity_id(obj.optInt("activity_id"));
                        sup_commentModel.setUser_id(obj.optInt("user_id"));
                        sup_commentModel.setComment(obj.optString("comment"));
                        sup_commentModel.setComment_id(obj.optInt("comment_id"));
                        sup_commentModel.setModule(obj.optString("module"));
                        sup_commentModel.setComment_type("External Comment");
                        activity_values.add(sup_commentModel);
                        break;
                    case "cust_internal_comment_lst":
                        obj = object.getJSONObject(key);
                        CommentModel cust_onternal_commentmodel = new CommentModel();
                        cust_onternal_commentmodel.setAdd_dt(obj.optString("add_dt"));
                        cust_onternal_commentmodel.setCust_id(obj.optInt("cust_id"));
                        cust_onternal_commentmodel.setCust_name(obj.optString("cust_name"));
                        cust_onternal_commentmodel.setSup_id(obj.optInt("sup_id"));
                        cust_onternal_commentmodel.setSup_name(obj.optString("sup_name"));
                        cust_onternal_commentmodel.setUser_fname(obj.optString("user_fname"));
                        cust_onternal_commentmodel.setActivity_id(obj.optInt("activity_id"));
                        cust_onternal_commentmodel.setUser_id(obj.optInt("user_id"));
                        cust_onternal_commentmodel.setComment(obj.optString("comment"));
                        cust_onternal_commentmodel.setComment_id(obj.optInt("comment_id"));
                        cust_onternal_commentmodel.setModule(obj.optString("module"));
                        // Internal comments get their label here in the same way, whatever the
                        // payload's module says.
                        cust_onternal_commentmodel.setComment_type("Internal Comment");
                        activity_values.add(cust_onternal_commentmodel);
                        break;
                    case "sup_internal_comment_lst":
                        obj = object.getJSONObject(key);
                        CommentModel sup_onternal_commentmodel = new CommentModel();
                        sup_onternal_commentmodel.setAdd_dt(obj.optString("add_dt"));
                        sup_onternal_commentmodel.setCust_id(obj.optInt("cust_id"));
                        sup_onternal_commentmodel.setCust_name(obj.optString("cust_name"));
                        sup_onternal_commentmodel.setSup_id(obj.optInt("sup_id"));
                        sup_onternal_commentmodel.setSup_name(obj.optString("sup_name"));
                        sup_onternal_commentmodel.setUser_fname(obj.optString("user_fname"));
                        sup_onternal_commentmodel.setActivity_id(obj.optInt("activity_id"));
                        sup_onternal_commentmodel.setUser_id(obj.optInt("user_id"));
                        sup_onternal_commentmodel.setComment(obj.optString("comment"));
                        sup_onternal_commentmodel.setComment_id(obj.optInt("comment_id"));
                        sup_onternal_commentmodel.setModule(obj.optString("module"));
                        sup_onternal_commentmodel.setComment_type("Internal Comment");
                        activity_values.add(sup_onternal_commentmodel);
                        break;
                }
            }
        }
    }
}
