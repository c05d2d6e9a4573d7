/*
 * Turns JSON responses from the server into rows in the local DatabaseHandler store: customers,
 * orders with their product lines, order settings, notifications, brochures and suppliers. Each
 * public static method parses one response shape and checks its success or status flag. For each
 * record it then picks an update path or an insert path, writes the main row, and after that
 * writes the record's child lists (suppliers, salesmen, org counts, product lines, history,
 * trackers). Child lists are written only when the main write did not return -1, and update paths
 * clear several child tables for that id first, so the lists are replaced rather than appended.
 * addOrderfun and funSupplierEditForm announce finished work through local broadcasts, and
 * addOrderListfub records the server's modification time in SharedPreferences under
 * timestamp_order.
 */
package com.fenratec.salestrendz.Utills;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Brocher.Brochure_Model_New;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.Cust_Supplier_Mapping_Model;
import com.fenratec.salestrendz.model.Notification_Model;
import com.fenratec.salestrendz.model.OutStanding_Credit_limit;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Cust_Sup_Mapping;
import com.fenratec.salestrendz.orderbooking.model.OrderBasedSetting_Model;
import com.fenratec.salestrendz.orderbooking.model.OrderBasedSetting_Rights_Model;
import com.fenratec.salestrendz.orderbooking.model.OrderTracker_Model;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and no fields, so nothing carries over between calls and each method
 * can be called on its own. Every database effect goes through the DatabaseHandler passed in.
 */
public class AddData {

    /**
     * Walks an array of customer results. Each element has a cust_info array whose first object
     * holds the customer fields, and optional credit_limit, mapping_data,
     * last_ord_sup_assign_details and individual_account data at the outer level. Credit settings
     * are gathered first, then the customer is updated or inserted, then child lists, outstanding
     * details and price-list mappings are written. JSONException is not caught here, so one
     * malformed element stops all later elements and reaches the caller, while earlier customers
     * stay written.
     */
    public static void addCustomer(JSONArray jsonArray, DatabaseHandler db, Gson gson) throws JSONException {

        for (int m = 0; m < jsonArray.length(); m++) {

            JSONObject custInfoResult = jsonArray.getJSONObject(m);

            // optJSONObject(0) gives null for an empty cust_info array, and the check below then
            // skips the element.
            JSONObject custInfo = custInfoResult.optJSONArray("cust_info").optJSONObject(0);

            // Only entries whose first cust_info object has a cust_id reach the database; the
            // others are skipped without error.
            if (custInfo != null && custInfo.has("cust_id")) {

                // Credit flags start at 0 and messages at empty strings, so a response without
                // credit_limit, or without some of its keys, still passes defined values to the
                // update and insert calls.
                int isPassCreditLimit = 0, afterday = 0, isAccountBlocklist = 0, creditLimit = 0;
                int isBlacklisted = 0;
                int isApplyCreditLimit = 0;
                String custAccBlacklistMsg="", accblockMsg = "";
                if (custInfoResult.has("credit_limit")) {
                    // org.json's JSONObject.NULL compares equal to null, so the equals(null) test
                    // leaves creditLimit at 0 when the server sends a JSON null, which getInt
                    // would reject. getInt also coerces a numeric string, so "5000" becomes 5000.
                    if (custInfoResult.getJSONObject("credit_limit").has("credit_limit") && custInfoResult.getJSONObject("credit_limit").get("credit_limit") != null && !custInfoResult.getJSONObject("credit_limit").get("credit_limit").equals(null)) {
                        creditLimit = custInfoResult.getJSONObject("credit_limit").getInt("credit_limit");
                    }

                    // No JSON-null test is made here, so whenever is_apply_credit_limit is present
                    // it must be a number or a numeric string.
                    if (custInfoResult.getJSONObject("credit_limit").has("is_apply_credit_limit") && custInfoResult.getJSONObject("credit_limit").get("is_apply_credit_limit") != null) {
                        isApplyCreditLimit = custInfoResult.getJSONObject("credit_limit").getInt("is_apply_credit_limit");
                    }

                    // The instanceof Integer test accepts only values parsed as JSON integers. A
                    // string such as "1", a JSON null or a decimal leaves isBlacklisted at 0
                    // instead of throwing.
                    if (custInfoResult.getJSONObject("credit_limit").has("is_blacklisted") && custInfoResult.getJSONObject("credit_limit").get("is_blacklisted") != null && custInfoResult.getJSONObject("credit_limit").get("is_blacklisted") instanceof Integer) {
                        isBlacklisted = custInfoResult.getJSONObject("credit_limit").getInt("is_blacklisted");
                    }

                    // credit_limit_setting is read only when it is a non-empty array. An entry
                    // with is_pass_credit_limits fills the pass flag, its message and after_day.
                    // Failing that, an entry with is_account_blacklists fills the block flag and
                    // its message. When several entries of one kind appear, each assignment
                    // overwrites the earlier one, so the last entry wins for the keys it carries.
                    if (custInfoResult.getJSONObject("credit_limit").has("credit_limit_setting") && custInfoResult.getJSONObject("credit_limit").get("credit_limit_setting") instanceof JSONArray && custInfoResult.getJSONObject("credit_limit").getJSONArray("credit_limit_setting").length() > 0) {
                        for (int l = 0; l < custInfoResult.getJSONObject("credit_limit").getJSONArray("credit_limit_setting").length(); l++) {
                            JSONObject jsonObject = custInfoResult.getJSONObject("credit_limit").getJSONArray("credit_limit_setting").getJSONObject(l);
                            if (jsonObject.has("is_pass_credit_limits")) {
                                isPassCreditLimit = jsonObject.getInt("is_pass_credit_limits");
                                if (jsonObject.has("message")) {
                                    custAccBlacklistMsg = jsonObject.getString("message");
                                }
                                if (jsonObject.has("after_day")) {
                                    afterday = jsonObject.getInt("after_day");
                                }
                            } else if (jsonObject.has("is_account_blacklists")) {
                                isAccountBlocklist = jsonObject.getInt("is_account_blacklists");
                                if (jsonObject.has("message")) {
                                    accblockMsg = jsonObject.getString("message");
                                }
                            }
                        }
                    }
                }else{
                    // Restates the starting values, so a customer without credit_limit is stored
                    // with zero flags and empty messages.
                    custAccBlacklistMsg = "";
                    accblockMsg = "";
                    creditLimit = 0; isPassCreditLimit = 0; isAccountBlocklist = 0; afterday = 0; isBlacklisted = 0;
                    isApplyCreditLimit = 0;
                }

                // The lookup uses cust_id from the outer result object, while the update and
                // insert calls take cust_id from cust_info, so both must hold the same id for the
                // right path to be chosen. When the lookup reports the id, the row is updated and
                // its child lists replaced; otherwise a new row is added along with its child
                // lists.
                if (db.CheckIdAvailableinCustomer(custInfoResult.optInt("cust_id"))) {
                    // On this path the special discount percentage comes from the outer result
                    // object. optString returns an empty string for a missing key, which leaves 0.
                    // Any other text goes to Float.parseFloat, so "7.5" becomes 7.5f and
                    // non-numeric text throws NumberFormatException out of this method.
                    float cust_special_disc_per = 0;
                    if (custInfoResult.optString("cust_special_disc_per") != null && !custInfoResult.optString("cust_special_disc_per").isEmpty() && !custInfoResult.optString("cust_special_disc_per").equals("")) {
                        cust_special_disc_per = Float.parseFloat(custInfoResult.optString("cust_special_disc_per"));
                    }
                    // Arguments are positional. The two empty strings, the literal "1", false and
                    // "" are fixed values sent for every customer, and the credit values gathered
                    // above come last. The picture list is flattened into one newline-joined
                    // string by getProfileImages. The returned ID gates every child write below.
                    int ID = db.updateCustomersByAPI_OW_New(
                            custInfo.optInt("cust_id"),
                            custInfo.optString("cust_name"),
                            AddData.getProfileImages(custInfo.optJSONArray("cust_pic_lst")),
                            custInfo.optInt("org_id"),
                            custInfo.optString("org_name"),
                            custInfo.optInt("cust_type_id"),
                            custInfo.optString("cust_type_name"),
                            custInfo.optInt("route_id"),
                            custInfo.optString("route_name"),
                            custInfo.optInt("cust_status"),
                            custInfo.optString("status_name"),
                            custInfoResult.optString("add_dt"),
                            custInfoResult.optString("user_fname"),
                            custInfo.optString("cust_latitude"),
                            custInfo.optString("cust_longitude"),
                            custInfo.optString("cust_cont_name"),
                            custInfo.optString("cust_cont_number"),
                            custInfo.optString("cust_cont_email"),
                            custInfo.optString("cust_alt_cont_name"),
                            custInfo.optString("cust_alt_cont_number"),
                            custInfo.optString("cust_alt_cont_email"),
                            "",
                            "",
                            custInfo.optString("cust_normal_address"),
                            custInfo.optString("cust_land_address"),
                            custInfo.optString("cust_state_address"),
                            custInfo.optString("cust_city_address"),
                            custInfo.optString("cust_pincode_address"),
                            custInfo.optString("cust_drug_lic_no"),
                            custInfo.optString("cust_tin_no"),
                            custInfo.optString("cust_estab_no"),
                            custInfo.optString("cust_vat_no"),
                            custInfo.optString("cust_remarks"),
                            "1",
                            custInfo.optString("cust_special_disc_applicable"),
                            cust_special_disc_per,
                            custInfo.optString("cust_user_name"),
                            custInfo.optString("cust_user_number"),
                            custInfo.optString("cust_user_email"),
                            custInfo.optInt("hidden"),
                            custInfo.optInt("visit_count"),
                            custInfo.optInt("total_order_count"),
                            custInfo.optInt("total_price"),
                            custInfo.optInt("order_count"),
                            custInfo.optInt("daily_visit_count"),
                            custInfo.optInt("daily_order_count"),
                            custInfo.optInt("daily_total_price"),
                            custInfo.optInt("weekly_visit_count"),
                            custInfo.optInt("weekly_order_count"),
                            custInfo.optInt("weekly_total_price"),
                            custInfo.optInt("monthly_visit_count"),
                            custInfo.optInt("monthly_order_count"),
                            custInfo.optInt("monthly_total_price"),
                            custInfo.optInt("yearly_visit_count"),
                            custInfo.optInt("yearly_order_count"),
                            custInfo.optInt("yearly_total_price"), false, "", isPassCreditLimit, afterday, isAccountBlocklist, custAccBlacklistMsg, accblockMsg, creditLimit, isBlacklisted, isApplyCreditLimit);

                    // mapping_data is decoded with Gson into Cust_Supplier_Mapping_Model objects.
                    // The customer's existing mapping rows are deleted first, so the new set
                    // replaces the old one instead of adding to it.
                    if (ID != -1) {
                        if (custInfoResult.has("mapping_data")) {
                            List<Cust_Supplier_Mapping_Model> custSupMapping = new ArrayList<>();
                            // Gson matches JSON keys to model field names and builds an array,
                            // which Arrays.asList wraps as a fixed-size list.
                            custSupMapping = Arrays.asList(gson.fromJson(custInfoResult.getJSONArray("mapping_data").toString(), Cust_Supplier_Mapping_Model[].class));
                            if (custSupMapping != null) {
                                db.deleteAssignSupplierMapping(custInfoResult.optInt("cust_id"));
                                db.addSupplierMapping(custSupMapping, custInfoResult.optInt("cust_id"));
                            }
                        }
                    }

                    // supplst is read from cust_info with getJSONArray, so a missing key throws
                    // JSONException and stops this and all later customers. Old assigned-supplier
                    // rows are cleared before re-adding, so an empty array leaves the customer
                    // with none.
                    if (ID != -1) {
                        JSONArray assignSup = custInfo.getJSONArray("supplst");
                        db.deleteAssignSupplierCustomer(custInfoResult.optInt("cust_id"));
                        for (int i1 = 0; i1 < assignSup.length(); i1++) {
                            JSONObject assignjson = assignSup.getJSONObject(i1);
                            db.addAssignSupplierListCustomer(assignjson.optInt("sup_id"),
                                    assignjson.optString("sup_name"),
                                    assignjson.optString("sup_normal_address"),
                                    assignjson.optString("sup_land_address"),
                                    assignjson.optString("sup_state_address"),
                                    assignjson.optString("sup_city_address"),
                                    assignjson.optString("sup_pincode_address"),
                                    custInfoResult.optInt("cust_id"));
                        }
                    }

                    // The salesman list follows the same clear-then-add order, and each added row
                    // is tied back to the customer through the outer cust_id.
                    if (ID != -1) {
                        JSONArray assignsales = custInfo.getJSONArray("assignsalesmanlst");
                        db.deleteAssignSalesmanCustomer(custInfoResult.optInt("cust_id"));
                        for (int j = 0; j < assignsales.length(); j++) {
                            JSONObject assignjson = assignsales.getJSONObject(j);
                            db.addAssignSalesmanListCustomer(assignjson.optInt("user_id"),
                                    assignjson.optString("user_fname"),
                                    assignjson.optString("user_profile_pic"),
                                    assignjson.optInt("route_count"),
                                    assignjson.optInt("customer_count"),
                                    custInfoResult.optInt("cust_id"));
                        }
                    }

                    // last_ord_sup_assign_details is optional: optJSONArray yields null when it is
                    // absent or not an array, and the block is skipped. Each entry issues its own
                    // update, in array order, with the customer id and that supplier's id and
                    // name.
                    if (ID != -1) {
                        JSONArray senddeleted = custInfoResult.optJSONArray("last_ord_sup_assign_details");
                        if (senddeleted != null) {
                            for (int k = 0; k < senddeleted.length(); k++) {
                                JSONObject assignjson = senddeleted.getJSONObject(k);
                                db.updateCustomerLastOrderSupplier(
                                        custInfo.optInt("cust_id"),
                                        assignjson.optInt("sup_id"),
                                        assignjson.optString("sup_name"));
                            }
                        }
                    }
                } else {
                    // For a new customer the discount percentage is read from cust_info. The same
                    // rules apply: empty means 0, and other text must parse as a float.
                    float cust_special_disc_per = 0;
                    if (custInfo.optString("cust_special_disc_per") != null && !custInfo.optString("cust_special_disc_per").isEmpty() && !custInfo.optString("cust_special_disc_per").equals("")) {
                        cust_special_disc_per = Float.parseFloat(custInfo.optString("cust_special_disc_per"));
                    }
                    // The argument order matches the update call above, so a column added to
                    // customers has to be threaded through both calls.
                    int ID = db.addCustomersByAPI_ow_new(
                            custInfo.optInt("cust_id"),
                            custInfo.optString("cust_name"),
                            AddData.getProfileImages(custInfo.optJSONArray("cust_pic_lst")),
                            custInfo.optInt("org_id"),
                            custInfo.optString("org_name"),
                            custInfo.optInt("cust_type_id"),
                            custInfo.optString("cust_type_name"),
                            custInfo.optInt("route_id"),
                            custInfo.optString("route_name"),
                            custInfo.optInt("cust_status"),
                            custInfo.optString("status_name"),
                            custInfoResult.optString("add_dt"),
                            custInfoResult.optString("user_fname"),
                            custInfo.optString("cust_latitude"),
                            custInfo.optString("cust_longitude"),
                            custInfo.optString("cust_cont_name"),
                            custInfo.optString("cust_cont_number"),
                            custInfo.optString("cust_cont_email"),
                            custInfo.optString("cust_alt_cont_name"),
                            custInfo.optString("cust_alt_cont_number"),
                            custInfo.optString("cust_alt_cont_email"),
                            "",
                            "",
                            custInfo.optString("cust_normal_address"),
                            custInfo.optString("cust_land_address"),
                            custInfo.optString("cust_state_address"),
                            custInfo.optString("cust_city_address"),
                            custInfo.optString("cust_pincode_address"),
                            custInfo.optString("cust_drug_lic_no"),
                            custInfo.optString("cust_tin_no"),
                            custInfo.optString("cust_estab_no"),
                            custInfo.optString("cust_vat_no"),
                            custInfo.optString("cust_remarks"),
                            "1",
                            custInfo.optString("cust_special_disc_applicable"),
                            cust_special_disc_per,
                            custInfo.optString("cust_user_name"),
                            custInfo.optString("cust_user_number"),
                            custInfo.optString("cust_user_email"),
                            custInfo.optInt("hidden"),
                            custInfo.optInt("visit_count"),
                            custInfo.optInt("total_order_count"),
                            custInfo.optInt("total_price"),
                            custInfo.optInt("order_count"),
                            custInfo.optInt("daily_visit_count"),
                            custInfo.optInt("daily_order_count"),
                            custInfo.optInt("daily_total_price"),
                            custInfo.optInt("weekly_visit_count"),
                            custInfo.optInt("weekly_order_count"),
                            custInfo.optInt("weekly_total_price"),
                            custInfo.optInt("monthly_visit_count"),
                            custInfo.optInt("monthly_order_count"),
                            custInfo.optInt("monthly_total_price"),
                            custInfo.optInt("yearly_visit_count"),
                            custInfo.optInt("yearly_order_count"),
                            custInfo.optInt("yearly_total_price"), false, "", isPassCreditLimit, afterday, isAccountBlocklist, custAccBlacklistMsg, accblockMsg, creditLimit, isBlacklisted, isApplyCreditLimit);

                    // No delete comes before these inserts, because the customer row was just
                    // created. supplst is still required, and a missing key throws.
                    if (ID != -1) {
                        JSONArray assignSup = custInfo.getJSONArray("supplst");
                        for (int i1 = 0; i1 < assignSup.length(); i1++) {
                            JSONObject assignjson = assignSup.getJSONObject(i1);
                            db.addAssignSupplierListCustomer(assignjson.optInt("sup_id"),
                                    assignjson.optString("sup_name"),
                                    assignjson.optString("sup_normal_address"),
                                    assignjson.optString("sup_land_address"),
                                    assignjson.optString("sup_state_address"),
                                    assignjson.optString("sup_city_address"),
                                    assignjson.optString("sup_pincode_address"),
                                    custInfoResult.optInt("cust_id"));
                        }
                    }

                    // Mapping rows are still deleted first on this path, so any mapping already
                    // stored under this cust_id is replaced.
                    if (ID != -1) {
                        if (custInfoResult.has("mapping_data")) {
                            List<Cust_Supplier_Mapping_Model> custSupMapping = new ArrayList<>();
                            custSupMapping = Arrays.asList(gson.fromJson(custInfoResult.getJSONArray("mapping_data").toString(), Cust_Supplier_Mapping_Model[].class));
                            if (custSupMapping != null) {
                                db.deleteAssignSupplierMapping(custInfoResult.optInt("cust_id"));
                                db.addSupplierMapping(custSupMapping, custInfoResult.optInt("cust_id"));
                            }
                        }
                    }

                    // Salesmen are added without a prior delete, each keyed by the outer cust_id.
                    if (ID != -1) {
                        JSONArray assignsales = custInfo.getJSONArray("assignsalesmanlst");
                        for (int j = 0; j < assignsales.length(); j++) {
                            JSONObject assignjson = assignsales.getJSONObject(j);
                            db.addAssignSalesmanListCustomer(assignjson.optInt("user_id"),
                                    assignjson.optString("user_fname"),
                                    assignjson.optString("user_profile_pic"),
                                    assignjson.optInt("route_count"),
                                    assignjson.optInt("customer_count"),
                                    custInfoResult.optInt("cust_id"));
                        }
                    }

                    // Same optional last-order handling as on the update path; a null array skips
                    // the block.
                    if (ID != -1) {
                        JSONArray senddeleted = custInfoResult.optJSONArray("last_ord_sup_assign_details");
                        if (senddeleted != null) {
                            for (int k = 0; k < senddeleted.length(); k++) {
                                JSONObject assignjson = senddeleted.getJSONObject(k);
                                db.updateCustomerLastOrderSupplier(
                                        custInfo.optInt("cust_id"),
                                        assignjson.optInt("sup_id"),
                                        assignjson.optString("sup_name"));
                            }
                        }
                    }
                }

                // Runs on both paths and regardless of the returned ID. Outstanding details are
                // taken only when credit_limit is an object and its latest_outcome_update_details
                // is also an object; a JSON null or a string at either level fails the instanceof
                // tests and is skipped.
                if (custInfoResult.has("credit_limit") && custInfoResult.get("credit_limit") instanceof JSONObject && custInfoResult.getJSONObject("credit_limit") != null && custInfoResult.getJSONObject("credit_limit").has("latest_outcome_update_details") && custInfoResult.getJSONObject("credit_limit").get("latest_outcome_update_details") instanceof JSONObject && custInfoResult.getJSONObject("credit_limit").getJSONObject("latest_outcome_update_details") != null) {
                    // Gson fills OutStanding_Credit_limit by field name. Keys without a matching
                    // field are ignored, and fields without a key keep their default values.
                    OutStanding_Credit_limit outStanding_credit_limit = gson.fromJson(custInfoResult.getJSONObject("credit_limit").getJSONObject("latest_outcome_update_details").toString(), OutStanding_Credit_limit.class);
                    if (outStanding_credit_limit != null) {
                        db.add_OW_OutStanding(outStanding_credit_limit);
                    }
                }

                // individual_account, when it is an array, becomes price-list mapping rows. An
                // empty array writes nothing because of the size check.
                if (custInfoResult.has("individual_account") && custInfoResult.get("individual_account") instanceof JSONArray) {
                    List<Model_OW_Cust_Sup_Mapping> productPriceListCustSupMapping = Arrays.asList(gson.fromJson(custInfoResult.getJSONArray("individual_account").toString(), Model_OW_Cust_Sup_Mapping[].class));
                    if (productPriceListCustSupMapping != null && productPriceListCustSupMapping.size() > 0) {
                        db.add_OWProduct_PriceList_Cust_sup_mapping(productPriceListCustSupMapping);
                    }
                }
            }
        }
    }

    /**
     * Stores orders from a list response shaped as {success, response:{result:[...]}}. Each result
     * is a flat order object with a products array, order_history, and optional sub_dealer_details
     * and track_orders. Every order goes through the insert call; no existing-row check is made. A
     * null response does nothing. JSONException is caught and printed, which ends processing at
     * the failing order with earlier orders already stored.
     */
    public static void addOrderfun(String orderlistResponse, SharedPreferences mPrefs, DatabaseHandler db, Context context) {

        if (orderlistResponse != null) {

            try {
                // The current visit id, time and type come from SharedPreferences and are stored
                // with every order in this batch. With no visit recorded they default to empty
                // strings.
                String Visit_In_Id="",Visit_In_time="",Visit_In_Type="";
                if(mPrefs.getString("Visit_in_id", "")!=null &&  mPrefs.getString("Visit_in_Time", "")!=null){
                     Visit_In_Id = mPrefs.getString("Visit_in_id", "");
                     Visit_In_time = mPrefs.getString("Visit_in_Time", "");
                     Visit_In_Type = mPrefs.getString("Visit_in_Type", "");
                }

                // Gson uses the pattern M/d/yy hh:mm a (month, day, two-digit year, 12-hour clock
                // with an AM/PM marker), so any java.util.Date fields in the decoded sub-dealer
                // and tracker models are parsed from that text form.
                GsonBuilder builder = new GsonBuilder();
                builder.setDateFormat("M/d/yy hh:mm a");
                Gson gson = builder.create();
                JSONObject response = new JSONObject(orderlistResponse);
                // getBoolean throws when success is missing. A false value skips the batch without
                // any database write or broadcast.
                boolean success = response.getBoolean("success");
                if (success) {
                    // result sits inside the response object; a missing response or result throws
                    // and is caught below.
                    JSONArray jsonArray = response.getJSONObject("response").getJSONArray("result");
                    // The whole result array is logged at debug level under the tag timer before
                    // any write.
                    Log.d("timer", "Response:" + jsonArray.toString());
                    for (int m = 0; m < jsonArray.length(); m++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(m);

                        // Orders with cust_id 0 are labelled supplier and all others customer, so
                        // cust_id 42 gives "customer" and cust_id 0 gives "supplier". getInt makes
                        // cust_id mandatory.
                        String OrderFrom = "supplier";
                        if (jsonObject.getInt("cust_id") != 0) {
                            OrderFrom = "customer";
                        }

                        String funOrder_applicable_MRP_value="", funOrder_applicable_discounted_price="",
                                 CustSupProductDiscountValue = "", CustSupProductDiscountType = "";

                        // The three type fields are read with getString first, so each order must
                        // carry discount_type, cust_sup_discount_type and scheme_discount_type,
                        // even if they are empty; a missing one throws and stops the batch.
                        String discountType = jsonObject.getString("discount_type");
                        CustSupProductDiscountType =jsonObject.getString("cust_sup_discount_type");

                        String schemeDiscountType = jsonObject.getString("scheme_discount_type");

                        // For each of the three discounts, a "%" type selects the percentage
                        // field, any other non-empty type selects the value field, and an empty
                        // type leaves an empty string. For example, discount_type "%" with
                        // discount_pecentage "10" gives "10", while type "flat" with
                        // discount_value "50" gives "50". The chosen field is read with getString,
                        // so it must exist.
                        if ((jsonObject.optString("discount_type") != null && !jsonObject.optString("discount_type").isEmpty() && !jsonObject.optString("discount_type").equalsIgnoreCase(""))) {
                            if(jsonObject.optString("discount_type").equalsIgnoreCase("%")){
                                funOrder_applicable_MRP_value = jsonObject.getString("discount_pecentage");
                            }else{
                                funOrder_applicable_MRP_value = jsonObject.getString("discount_value");
                            }
                        }

                        // Same rule for the customer-supplier discount; its resolved value and its
                        // type are passed to addOrders as a pair.
                        if ((jsonObject.optString("cust_sup_discount_type") != null && !jsonObject.optString("cust_sup_discount_type").isEmpty() && !jsonObject.optString("cust_sup_discount_type").equalsIgnoreCase(""))) {
                            if(jsonObject.optString("cust_sup_discount_type").equalsIgnoreCase("%")){
                                CustSupProductDiscountValue = jsonObject.getString("cust_sup_discount_percentage");
                            }else{
                                CustSupProductDiscountValue = jsonObject.getString("cust_sup_discount_value");
                            }
                        }

                        // Same rule for the scheme discount, whose result goes into
                        // funOrder_applicable_discounted_price.
                        if ((jsonObject.optString("scheme_discount_type") != null && !jsonObject.optString("scheme_discount_type").isEmpty() && !jsonObject.optString("scheme_discount_type").equalsIgnoreCase(""))) {
                            if(jsonObject.optString("scheme_discount_type").equalsIgnoreCase("%")){
                                funOrder_applicable_discounted_price = jsonObject.getString("scheme_discount_percentage");
                            }else{
                                funOrder_applicable_discounted_price = jsonObject.getString("scheme_discount_value");
                            }
                        }


                        // addOrders receives both the raw discount_pecentage and
                        // cust_sup_discount_percentage strings and the type-resolved values
                        // computed above. A missing, null or non-numeric total_price is stored
                        // as 0. The other get* calls make those keys mandatory for every order.
                        long ID = db.addOrders(jsonObject.getInt("ord_id"), jsonObject.optInt("comp_ord_id"), jsonObject.getString("cust_name"), jsonObject.getString("sup_name"),
                                jsonObject.optString("status"), jsonObject.getString("add_dt"),
                                jsonObject.getString("user_fname"), jsonObject.getInt("user_id"), jsonObject.getInt("cust_id"),
                                jsonObject.getInt("sup_id"), jsonObject.getInt("sup_assigned"), jsonObject.getString("sup_assigned_name"),
                                OrderFrom, (float) jsonObject.optDouble("total_price", 0), jsonObject.getInt("org_id"),
                                jsonObject.getInt("add_by"), jsonObject.getString("add_by_name"),
                                jsonObject.getInt("mdf_by"), jsonObject.getString("mdf_by_name"),
                                jsonObject.getString("status_name"), jsonObject.getString("latitude"),
                                jsonObject.getString("longitude"), jsonObject.getString("comments"),
                                jsonObject.optString("other_comments"), jsonObject.getString("delivery_address"),
                                jsonObject.optString("before_discount_amount"), jsonObject.getString("mdf_dt"),
                                jsonObject.optInt("cust_type_id"),
                                jsonObject.optInt("sup_type_id"),
                                jsonObject.optInt("total_placed_qty"),
                                jsonObject.getInt("total_qty"),
                                false, jsonObject.optString("after_discount_amount"),
                                jsonObject.optString("cust_sup_discount_percentage"), jsonObject.optString("discount_pecentage"),
                                jsonObject.optString("handling_charge"),
                                Visit_In_Id,Visit_In_time,Visit_In_Type,
                                jsonObject.optString("add_dt"),null, discountType,schemeDiscountType,funOrder_applicable_discounted_price,CustSupProductDiscountType,CustSupProductDiscountValue,funOrder_applicable_MRP_value,jsonObject.optString("terms_conditions"),jsonObject.optInt("pricelist_id"),
                                jsonObject.optString("transportation_by"),jsonObject.optString("handling_charge_type"));



                        // Product lines are added only after the order write did not return -1.
                        // Each line needs prod_name, prod_image, qty, prod_price, supplied_qty and
                        // pending_qty, which are read with get*, and prod_price must also parse as
                        // a float.
                        if (ID != -1) {
                            JSONArray orderDetails = jsonObject.getJSONArray("products");
                            // casesPerUnit is recomputed for every line, so a value never carries
                            // from one product to the next.
                            int casesPerUnit = 1;
                            for (int k = 0; k < orderDetails.length(); k++) {
                                JSONObject orderJson = orderDetails.getJSONObject(k);
                                // A cases_per_unit given as the text "null", an empty or missing
                                // value, or anything optInt turns into 0 falls back to 1. So "12"
                                // gives 12, while a JSON null gives 1 because optString renders it
                                // as "null", and "abc" gives 1 because optInt yields 0.
                                casesPerUnit =
                                         !orderJson.optString("cases_per_unit").equals("null") && !orderJson.optString("cases_per_unit").isEmpty() && orderJson.optInt("cases_per_unit") != 0
                                                ? orderJson.optInt("cases_per_unit")
                                                : 1;
                                // Each line is stored under the parent ord_id. The string mrp
                                // argument comes from the mrp key, while prod_mrp is passed
                                // separately as a double. optDouble gives NaN for missing numeric
                                // keys such as saved_in_amount.
                                db.addOrderDetails(orderJson.optInt("prod_id"), orderJson.optString("sku"),
                                        orderJson.getString("prod_name"), orderJson.getString("prod_image"),
                                        orderJson.getInt("qty"), orderJson.optInt("prod_min_qty"), Float.parseFloat(orderJson.getString("prod_price")),
                                        jsonObject.getInt("ord_id"), orderJson.getInt("supplied_qty"),
                                        orderJson.getInt("pending_qty"), orderJson.optString("uom_qty"),orderJson.optString("uom_name"), orderJson.optString("prod_gst"),
                                         casesPerUnit,orderJson.optInt("cases_qty"),orderJson.optInt("unit"),
                                          orderJson.optString("cgst") ,orderJson.optString("sgst") ,orderJson.optString("mrp"),orderJson.optString("gst_type"),
                                          orderJson.optString("product_igstprice"),orderJson.optString("product_cgstprice"),orderJson.optString("product_sgstprice"),
                                          orderJson.optString("discounted_amount"),orderJson.optInt("product_variant_id"),
                                          orderJson.optInt("product_id"),orderJson.optString("variant_attributes"),orderJson.optInt("ord_metadata_id"), orderJson.optDouble("prod_mrp"), orderJson.optDouble("saved_in_percentage"),orderJson.optDouble("saved_in_amount"),orderJson.optString("weight"));
                            }
                        }

                        // Sub-dealer rows are written only when the decoded list is non-empty.
                        // Tracker rows are passed on as decoded, even when the list is empty.
                        if (ID != -1) {
                            if (jsonObject.has("sub_dealer_details")) {
                                // sub_dealer_details must be an array whenever the key is present,
                                // since getJSONArray throws otherwise.
                                List<SubDealerModel> subDealerModels = Arrays.asList(gson.fromJson(jsonObject.getJSONArray("sub_dealer_details").toString(), SubDealerModel[].class));
                                if (subDealerModels != null && subDealerModels.size() > 0) {
                                    db.addOrderSubDealerDetails(subDealerModels);
                                }
                            }

                            if (jsonObject.has("track_orders")) {
                                List<OrderTracker_Model> trackOrders = Arrays.asList(gson.fromJson(jsonObject.getJSONArray("track_orders").toString(), OrderTracker_Model[].class));
                                db.addOrderTracker(trackOrders);
                            }
                        }

                        // order_history is required for every stored order. The array is saved as
                        // its JSON text against ord_id.
                        if (ID != -1) {
                            JSONArray historyJson = jsonObject.getJSONArray("order_history");
                            db.updateHistory(jsonObject.getInt("ord_id"), historyJson.toString());
                        }
                        // The insert_order broadcast is sent once per result element, after that
                        // element's writes and whether or not the order write returned -1, so
                        // listeners can receive several broadcasts for one batch.
                        Intent intent = new Intent("insert_order");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught here. A NumberFormatException from parsing
                // prod_price is not caught and leaves this method.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads order-based settings and their rights from a response with a status flag and an
     * order_settings object, storing each list when it is present and non-empty. Every path that
     * does not throw returns 0. A missing status key, or a settings value that is not an array,
     * throws JSONException to the caller.
     */
    public static int addOrderSetting(String orderlistResponse, SharedPreferences mPrefs, DatabaseHandler db, Context context) throws JSONException {

            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = builder.create();
            // Text that is not a JSON object makes the constructor throw JSONException straight to
            // the caller.
            JSONObject response = new JSONObject(orderlistResponse);

            // This response reports its outcome with status, not success as the order-list
            // responses do.
            boolean status = response.getBoolean("status");
            if (status) {
                // The two lists are independent: either may be absent and the other is still
                // stored.
                if (response.has("order_settings") && response.getJSONObject("order_settings").has("ow_order_based_settings")) {
                    List<OrderBasedSetting_Model> orderBasedSettingModelList = Arrays.asList(gson.fromJson(response.getJSONObject("order_settings").getJSONArray("ow_order_based_settings").toString(), OrderBasedSetting_Model[].class));
                    if (orderBasedSettingModelList != null && orderBasedSettingModelList.size() > 0) {
                        db.addOrderBasedSetting(orderBasedSettingModelList);
                    }
                }

                if (response.has("order_settings") && response.getJSONObject("order_settings").has("ow_order_based_settings_rights")) {
                    List<OrderBasedSetting_Rights_Model> orderBasedSettingRightList = Arrays.asList(gson.fromJson(response.getJSONObject("order_settings").getJSONArray("ow_order_based_settings_rights").toString(), OrderBasedSetting_Rights_Model[].class));
                    if (orderBasedSettingRightList != null && orderBasedSettingRightList.size() > 0) {
                        db.addOrderBasedSetting_Right(orderBasedSettingRightList);
                    }
                }
            }
        // The return value carries no count.
        return 0;
    }

    /**
     * Returns totalRow from the response, and 0 for a null response. Notifications are decoded and
     * stored only when status is true and result is non-empty.
     */
    public static int addNotificationData(String orderlistResponse, SharedPreferences mPrefs, DatabaseHandler db, Context context) throws JSONException {
        int total = 0;
        if (orderlistResponse != null) {

            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = builder.create();
            JSONObject response = new JSONObject(orderlistResponse);
            boolean status = response.getBoolean("status");
            // totalRow is read before the status test, so it is mandatory and is returned even
            // when status is false; getInt throws when it is missing, before anything is stored.
            total = response.getInt("totalRow");
            // Because && short-circuits, result is only looked up, and so only required, when
            // status is true.
            if (status && response.getJSONArray("result").length() > 0) {
                List<Notification_Model> notification_models = Arrays.asList(gson.fromJson(response.getJSONArray("result").toString(), Notification_Model[].class));
                db.addNotification(notification_models);
            }
        }
        return total;
    }

    /**
     * Syncs an order list in which each result wraps the order fields inside ord_info[0]. An order
     * already stored is updated and its product lines replaced; a new one is inserted with the
     * current visit details. Returns the number of result elements when success is true, and 0
     * when success is false or the response is null. JSONException propagates, so a failing
     * element leaves the earlier orders written and the timestamp unchanged.
     */
    public static int addOrderListfub(String orderlistResponse, SharedPreferences mPrefs, DatabaseHandler db, Context context) throws JSONException {

        if (orderlistResponse != null) {
            int orderCount = 0;
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = builder.create();
            JSONObject response = new JSONObject(orderlistResponse);
            boolean success = response.getBoolean("success");
            if (success) {
                JSONArray jsonArray = response.getJSONObject("response").getJSONArray("result");
                // orderCount counts every element, updated and inserted alike, and is fixed before
                // any write, so it is returned even if some writes returned -1.
                orderCount = jsonArray.length();
                Log.d("timer", "Response:" + jsonArray.toString());
                // mdf_dt_time is read before the loop, so a response without it throws before any
                // order is touched.
                String mdf_dt_time = response.getString("mdf_dt_time");

                for (int m = 0; m < jsonArray.length(); m++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(m);


                    // Only the first ord_info object supplies order and product data; the whole
                    // ord_info array is walked again later for history, sub-dealers and trackers.
                    JSONObject custInfoResult = jsonObject.getJSONArray("ord_info").getJSONObject(0);

                    // The customer-or-supplier label comes from the outer element's cust_id, while
                    // the stored cust_id comes from ord_info[0].
                    String OrderFrom = "supplier";
                    if (jsonObject.getInt("cust_id") != 0) {
                        OrderFrom = "customer";
                    }

                    // When the lookup reports ord_id as stored, the update path is taken;
                    // otherwise the insert path is taken.
                    if (db.CheckIdAvailableOrder(custInfoResult.getInt("ord_id"))) {

                        // Discount types and values are resolved as in addOrderfun: a "%" type
                        // picks the percentage field, another non-empty type picks the value
                        // field, and an empty type leaves an empty string.
                        String funOrder_applicable_MRP_value="", funOrder_applicable_discounted_price="", CustSupProductDiscountValue="";
                        String discountType = custInfoResult.getString("discount_type");
                        String CustSupProductDiscountType =custInfoResult.getString("cust_sup_discount_type");
                        String schemeDiscountType = custInfoResult.getString("scheme_discount_type");

                        if ((custInfoResult.optString("discount_type") != null && !custInfoResult.optString("discount_type").isEmpty() && !custInfoResult.optString("discount_type").equalsIgnoreCase(""))) {
                            if(custInfoResult.optString("discount_type").equalsIgnoreCase("%")){
                                funOrder_applicable_MRP_value = custInfoResult.getString("discount_pecentage");
                            }else{
                                funOrder_applicable_MRP_value = custInfoResult.getString("discount_value");
                            }
                        }

                        if ((custInfoResult.optString("cust_sup_discount_type") != null && !custInfoResult.optString("cust_sup_discount_type").isEmpty() && !custInfoResult.optString("cust_sup_discount_type").equalsIgnoreCase(""))) {
                            if(custInfoResult.optString("cust_sup_discount_type").equalsIgnoreCase("%")){
                                CustSupProductDiscountValue = custInfoResult.getString("cust_sup_discount_percentage");
                            }else{
                                CustSupProductDiscountValue = custInfoResult.getString("cust_sup_discount_value");
                            }
                        }

                        if ((custInfoResult.optString("scheme_discount_type") != null && !custInfoResult.optString("scheme_discount_type").isEmpty() && !custInfoResult.optString("scheme_discount_type").equalsIgnoreCase(""))) {
                            if(custInfoResult.optString("scheme_discount_type").equalsIgnoreCase("%")){
                                funOrder_applicable_discounted_price = custInfoResult.getString("scheme_discount_percentage");
                            }else{
                                funOrder_applicable_discounted_price = custInfoResult.getString("scheme_discount_value");
                            }
                        }

                        // The update call has its own argument list, distinct from the insert
                        // call. It passes status through optInt, takes no visit details or
                        // transportation_by, has empty strings in two slots, and ends with
                        // total_amount_saved as a double. A new order column therefore has to be
                        // added to both calls separately.
                        int ID = db.updateOW_Orders(custInfoResult.getInt("ord_id"),
                                custInfoResult.optInt("comp_ord_id"),
                                custInfoResult.getString("cust_name"),
                                custInfoResult.getString("sup_name"), custInfoResult.optInt("status"), custInfoResult.getString("add_dt"),
                                custInfoResult.getString("user_fname"), custInfoResult.getInt("user_id"), custInfoResult.getInt("cust_id"),
                                custInfoResult.getInt("sup_id"), custInfoResult.getInt("sup_assigned"), custInfoResult.getString("sup_assigned_name"),
                                OrderFrom, (float) custInfoResult.optDouble("total_price", 0), custInfoResult.getInt("org_id"),
                                custInfoResult.getInt("add_by"), custInfoResult.getString("add_by_name"),
                                custInfoResult.getInt("mdf_by"), custInfoResult.getString("mdf_by_name"),
                                custInfoResult.getString("status_name"), custInfoResult.getString("latitude"),
                                custInfoResult.getString("longitude"), custInfoResult.getString("comments"),
                                custInfoResult.optString("other_comments"), custInfoResult.getString("delivery_address"),
                                custInfoResult.optString("before_discount_amount"), custInfoResult.getString("mdf_dt"),
                                custInfoResult.optInt("cust_type_id"),
                                custInfoResult.optInt("sup_type_id"),
                                custInfoResult.optInt("total_placed_qty"),
                                custInfoResult.getInt("total_qty"),
                                false, custInfoResult.optString("after_discount_amount"),
                                custInfoResult.optString("cust_sup_discount_percentage"), custInfoResult.optString("discount_pecentage"),
                                custInfoResult.optString("handling_charge"),discountType,schemeDiscountType,funOrder_applicable_discounted_price,CustSupProductDiscountType,CustSupProductDiscountValue,funOrder_applicable_MRP_value,"",custInfoResult.optString("terms_conditions"),"",custInfoResult.optInt("pricelist_id"),custInfoResult.optDouble("total_amount_saved"));


                        // The order's existing lines are deleted before the new ones are added, so
                        // the stored lines follow the response; an empty products array leaves the
                        // order with no lines.
                        if (ID != -1) {
                            JSONArray orderDetails = custInfoResult.getJSONArray("products");
                            int casesPerUnit = 1;
                            db.deleteOrderDetails(custInfoResult.getInt("ord_id"));
                            for (int k = 0; k < orderDetails.length(); k++) {
                                JSONObject orderJson = orderDetails.getJSONObject(k);
                                // Same fallback as elsewhere: a missing, empty, "null" or zero
                                // cases_per_unit gives 1.
                                casesPerUnit = !orderJson.optString("cases_per_unit").equals("null") && !orderJson.optString("cases_per_unit").isEmpty() && orderJson.optInt("cases_per_unit") != 0 ? orderJson.optInt("cases_per_unit") : 1;
                                // Line fields here are read with opt*, so missing keys become 0 or
                                // empty strings instead of throwing. prod_price is the exception:
                                // a missing one gives an empty string, which Float.parseFloat
                                // rejects with NumberFormatException.
                                db.addOrderDetails(orderJson.optInt("prod_id"), orderJson.optString("sku"),
                                        orderJson.optString("prod_name"), orderJson.optString("prod_image"),
                                        orderJson.optInt("qty"), orderJson.optInt("prod_min_qty"), Float.parseFloat(orderJson.optString("prod_price")),
                                        custInfoResult.optInt("ord_id"), orderJson.optInt("supplied_qty"),
                                        orderJson.optInt("pending_qty"), orderJson.optString("uom_qty"),
                                        orderJson.optString("uom_name"), orderJson.optString("prod_gst"),
                                        casesPerUnit, orderJson.optInt("cases_qty"), orderJson.optInt("unit"), orderJson.optString("cgst"),
                                        orderJson.optString("sgst"), orderJson.optString("prod_mrp"), orderJson.optString("gst_type"),
                                        orderJson.optString("product_igstprice"), orderJson.optString("product_cgstprice"), orderJson.optString("product_sgstprice"),
                                        orderJson.optString("discounted_amount"), orderJson.optInt("product_variant_id"),orderJson.optInt("product_id"),
                                        orderJson.optString("variant_attributes"),orderJson.optInt("ord_metadata_id"), orderJson.optDouble("prod_mrp"), orderJson.optDouble("saved_in_percentage"),orderJson.optDouble("saved_in_amount"),orderJson.optString("weight"));
                            }
                        }

                        // The order_history, sub-dealer and tracker data of every ord_info element
                        // are written against the ord_id of the first element, with one handler
                        // call per element.
                        if (ID != -1) {
                            JSONArray ord_info = jsonObject.getJSONArray("ord_info");
                            for (int j = 0; j < ord_info.length(); j++) {
                                // order_history is required in every ord_info element; a missing
                                // one throws and ends the sync without saving the timestamp.
                                JSONArray historyJson = ord_info.getJSONObject(j).getJSONArray("order_history");
                                db.updateHistory(custInfoResult.getInt("ord_id"), historyJson.toString());

                                if (ord_info.getJSONObject(j).has("sub_dealer_details")) {
                                    List<SubDealerModel> subDealerModels = Arrays.asList(gson.fromJson(ord_info.getJSONObject(j).getJSONArray("sub_dealer_details").toString(), SubDealerModel[].class));
                                    if (subDealerModels != null && subDealerModels.size() > 0) {
                                        db.addOrderSubDealerDetails(subDealerModels);
                                    }
                                }

                                // On this path tracker rows are passed on even when the decoded
                                // list is empty.
                                if (ord_info.getJSONObject(j).has("track_orders")) {
                                    List<OrderTracker_Model> trackOrders = Arrays.asList(gson.fromJson(ord_info.getJSONObject(j).getJSONArray("track_orders").toString(), OrderTracker_Model[].class));
                                    db.addOrderTracker(trackOrders);
                                }
                            }
                        }
                    } else {

                        // Insert path: the three discounts are resolved in the same way before the
                        // order is created.
                        String funOrder_applicable_MRP_value="", funOrder_applicable_discounted_price="", CustSupProductDiscountValue="";
                        String discountType = custInfoResult.getString("discount_type");
                        String CustSupProductDiscountType = custInfoResult.getString("cust_sup_discount_type");
                        String schemeDiscountType = custInfoResult.getString("scheme_discount_type");

                        if ((custInfoResult.optString("discount_type") != null && !custInfoResult.optString("discount_type").isEmpty() && !custInfoResult.optString("discount_type").equalsIgnoreCase(""))) {
                            if(custInfoResult.optString("discount_type").equalsIgnoreCase("%")){
                                funOrder_applicable_MRP_value = custInfoResult.getString("discount_pecentage");
                            }else{
                                funOrder_applicable_MRP_value = custInfoResult.getString("discount_value");
                            }
                        }

                        if ((custInfoResult.optString("cust_sup_discount_type") != null && !custInfoResult.optString("cust_sup_discount_type").isEmpty() && !custInfoResult.optString("cust_sup_discount_type").equalsIgnoreCase(""))) {
                            if(custInfoResult.optString("cust_sup_discount_type").equalsIgnoreCase("%")){
                                CustSupProductDiscountValue = custInfoResult.getString("cust_sup_discount_percentage");
                            }else{
                                CustSupProductDiscountValue = custInfoResult.getString("cust_sup_discount_value");
                            }
                        }

                        if ((custInfoResult.optString("scheme_discount_type") != null && !custInfoResult.optString("scheme_discount_type").isEmpty() && !custInfoResult.optString("scheme_discount_type").equalsIgnoreCase(""))) {
                            if(custInfoResult.optString("scheme_discount_type").equalsIgnoreCase("%")){
                                funOrder_applicable_discounted_price = custInfoResult.getString("scheme_discount_percentage");
                            }else{
                                funOrder_applicable_discounted_price = custInfoResult.getString("scheme_discount_value");
                            }
                        }

                        // Visit id, time and type are read from SharedPreferences when each order
                        // is inserted, so every new order in one batch gets the same visit
                        // details. add_dt is read twice: once as the creation date and once in the
                        // slot after the visit fields.
                        int ID = db.addOWOrders(custInfoResult.getInt("ord_id"), custInfoResult.optInt("comp_ord_id"), custInfoResult.getString("cust_name"), custInfoResult.getString("sup_name"),
                                custInfoResult.optString("status"), custInfoResult.getString("add_dt"),
                                custInfoResult.getString("user_fname"), custInfoResult.getInt("user_id"), custInfoResult.getInt("cust_id"),
                                custInfoResult.getInt("sup_id"), custInfoResult.getInt("sup_assigned"), custInfoResult.getString("sup_assigned_name"),
                                OrderFrom, (float) custInfoResult.optDouble("total_price", 0), custInfoResult.getInt("org_id"),
                                custInfoResult.getInt("add_by"), custInfoResult.getString("add_by_name"),
                                custInfoResult.getInt("mdf_by"), custInfoResult.getString("mdf_by_name"),
                                custInfoResult.getString("status_name"), custInfoResult.getString("latitude"),
                                custInfoResult.getString("longitude"), custInfoResult.getString("comments"),
                                custInfoResult.optString("other_comments"), custInfoResult.getString("delivery_address"),
                                custInfoResult.optString("before_discount_amount"), custInfoResult.getString("mdf_dt"),
                                custInfoResult.optInt("cust_type_id"),
                                custInfoResult.optInt("sup_type_id"),
                                custInfoResult.optInt("total_placed_qty"),
                                custInfoResult.getInt("total_qty"),
                                false, custInfoResult.optString("after_discount_amount"),
                                custInfoResult.optString("cust_sup_discount_percentage"), custInfoResult.optString("discount_pecentage"),
                                custInfoResult.optString("handling_charge"),
                                mPrefs.getString("Visit_in_id", ""), mPrefs.getString("Visit_in_Time", ""), mPrefs.getString("Visit_in_Type", ""),
                                custInfoResult.getString("add_dt"),null,discountType,schemeDiscountType,funOrder_applicable_discounted_price,CustSupProductDiscountType,CustSupProductDiscountValue,funOrder_applicable_MRP_value, custInfoResult.optString("handling_charge_type"), custInfoResult.optString("terms_conditions"),"",custInfoResult.optInt("pricelist_id"), custInfoResult.optString("transportation_by"),custInfoResult.optDouble("total_amount_saved"));


                        // A newly inserted order has no earlier lines, so lines are added without
                        // a delete; the same casesPerUnit fallback applies.
                        if (ID != -1) {
                            JSONArray orderDetails = custInfoResult.getJSONArray("products");
                            int casesPerUnit = 1;
                            for (int k = 0; k < orderDetails.length(); k++) {
                                JSONObject orderJson = orderDetails.getJSONObject(k);
                                casesPerUnit = !orderJson.optString("cases_per_unit").equals("null") && !orderJson.optString("cases_per_unit").isEmpty() && orderJson.optInt("cases_per_unit") != 0
                                        ? orderJson.optInt("cases_per_unit") : 1;
                                db.addOrderDetails(orderJson.optInt("prod_id"), orderJson.optString("sku"),
                                        orderJson.optString("prod_name"), orderJson.optString("prod_image"),
                                        orderJson.optInt("qty"), orderJson.optInt("prod_min_qty"), Float.parseFloat(orderJson.optString("prod_price")),
                                        custInfoResult.optInt("ord_id"), orderJson.optInt("supplied_qty"),
                                        orderJson.optInt("pending_qty"), orderJson.optString("uom_qty"),
                                        orderJson.optString("uom_name"), orderJson.optString("prod_gst"),
                                        casesPerUnit,orderJson.optInt("cases_qty"),orderJson.optInt("unit"),
                                        orderJson.optString("cgst") ,orderJson.optString("sgst") ,orderJson.optString("mrp"),orderJson.optString("gst_type"),
                                        orderJson.optString("product_igstprice") ,orderJson.optString("product_cgstprice") ,orderJson.optString("product_sgstprice") ,orderJson.optString("discounted_amount"),orderJson.optInt("product_variant_id"),orderJson.optInt("product_id"),orderJson.optString("variant_attributes"),orderJson.optInt("ord_metadata_id"), orderJson.optDouble("prod_mrp"), orderJson.optDouble("saved_in_percentage"),orderJson.optDouble("saved_in_amount"),orderJson.optString("weight"));
                            }
                        }

                        // Same per-element loop as the update path, except that tracker rows are
                        // added only when the decoded list is non-empty.
                        if (ID != -1) {
                            JSONArray ord_info = jsonObject.getJSONArray("ord_info");
                            for (int j = 0; j < ord_info.length(); j++) {
                                JSONArray historyJson = ord_info.getJSONObject(j).getJSONArray("order_history");
                                db.updateHistory(custInfoResult.getInt("ord_id"), historyJson.toString());

                                if (ord_info.getJSONObject(j).has("sub_dealer_details")) {
                                    List<SubDealerModel> subDealerModels = Arrays.asList(gson.fromJson(ord_info.getJSONObject(j).getJSONArray("sub_dealer_details").toString(), SubDealerModel[].class));
                                    if (subDealerModels != null && subDealerModels.size() > 0) {
                                        db.addOrderSubDealerDetails(subDealerModels);
                                    }
                                }

                                if (ord_info.getJSONObject(j).has("track_orders")) {
                                    List<OrderTracker_Model> trackOrders = Arrays.asList(gson.fromJson(ord_info.getJSONObject(j).getJSONArray("track_orders").toString(), OrderTracker_Model[].class));
                                    if (trackOrders != null && trackOrders.size() > 0) {
                                        db.addOrderTracker(trackOrders);
                                    }
                                }
                            }
                        }
                    }
                }

                // apply() writes the preference asynchronously. The timestamp is saved only when
                // success is true and the loop finished without an exception.
                mPrefs.edit().putString("timestamp_order", mdf_dt_time).apply();
            }
            return orderCount;
        }
        return 0;
    }

    /**
     * Stores the data array of the response's Brochures object together with the COMPANY_ID kept
     * in SharedPreferences, and returns Brochures.total. Returns 0 when status is false, when
     * total is absent, or when the response is null. An empty data array stores nothing.
     */
    public static int addBrochures(String brochureResponse, SharedPreferences mPrefs, DatabaseHandler db, Context context) throws JSONException {
        if (brochureResponse != null) {
            GsonBuilder builder = new GsonBuilder();
            builder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = builder.create();
            JSONObject response = new JSONObject(brochureResponse);
            boolean status = response.getBoolean("status");
            if (status) {
                // Brochures is required whenever status is true; getJSONObject throws otherwise,
                // and the exception reaches the caller.
                JSONObject brochures = response.getJSONObject("Brochures");
                if (brochures.has("data")) {
                    List<Brochure_Model_New> brochure_models = Arrays.asList(gson.fromJson(brochures.getJSONArray("data").toString(), Brochure_Model_New[].class));
                    if (brochure_models != null && brochure_models.size() > 0) {
                        db.addBrochureSyc(brochure_models, mPrefs.getString("COMPANY_ID", ""));
                    }
                }

                // total is returned even when data was absent or empty.
                if (brochures.has("total")) {
                    return brochures.getInt("total");
                }
            }
        }
        return 0;
    }

    /**
     * Joins the array's entries into one newline-separated string, so ["a.jpg","b.jpg"] gives
     * "a.jpg\nb.jpg". A null or empty array gives an empty string. The customer and supplier syncs
     * use this to store a picture list in a single value.
     */
    public static String getProfileImages(JSONArray jsonArray) throws JSONException {
        List<String> imageList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString turns non-string entries, such as numbers, into their text form.
                imageList.add(jsonArray.getString(i));
            }
        }
        return TextUtils.join("\n", imageList);
    }

    /**
     * Syncs a supplier list. Each result holds top-level supplier fields plus a sup_info array,
     * whose first object carries the details and the orglst, supplst and assignsalesmanlst child
     * arrays. A supplier already stored is updated and its child lists cleared and rebuilt; a new
     * one is inserted along with its child lists. JSONException is caught once around the whole
     * loop, so a failure stops the remaining suppliers while earlier ones stay written. No
     * broadcast is sent.
     */
    public static void funAddSupplierList(String supplierlistResponse, SharedPreferences mPrefs, DatabaseHandler db, Context context)  {

        if (supplierlistResponse != null) {

            try {
                JSONObject response = new JSONObject(supplierlistResponse);
                boolean success = response.getBoolean("success");
                if (success) {
                    JSONArray jsonArray = response.getJSONObject("response").getJSONArray("result");
                    Log.d("timer", "Response:" + jsonArray.toString());

                    for (int m = 0; m < jsonArray.length(); m++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(m);


                        // getJSONObject(0) throws for a missing or empty sup_info array, so each
                        // result must carry at least one sup_info object.
                        JSONObject supplierInfo = jsonObject.getJSONArray("sup_info").getJSONObject(0);

                        if (supplierInfo != null) {
                            // The lookup and every child row use the outer sup_id. The update
                            // takes sup_id, add_dt, sup_name, sup_status and status_name from the
                            // outer object, and the remaining fields from sup_info.
                            if (db.CheckIdAvailableinSupplier(jsonObject.getInt("sup_id"))) {
                                // Arguments are positional. The two empty strings, the literal 1,
                                // false and "" are fixed for every supplier, and the insert call
                                // below uses the same order.
                                int ID = db.updateSuppliersByAPI(jsonObject.getInt("sup_id"),
                                        supplierInfo.optString("add_by"),
                                        jsonObject.optString("add_dt"),
                                        jsonObject.optString("sup_name"),
                                        getProfileImages(supplierInfo.optJSONArray("sup_pic_lst")),
                                        supplierInfo.optInt("sup_type_id"),
                                        supplierInfo.optString("sup_type_name"),
                                        jsonObject.optInt("sup_status"),
                                        jsonObject.optString("status_name"),
                                        supplierInfo.optString("sup_latitude"),
                                        supplierInfo.optString("sup_longitude"),
                                        supplierInfo.optString("sup_cont_name"),
                                        supplierInfo.optString("sup_cont_number"),
                                        supplierInfo.optString("sup_cont_email"),
                                        supplierInfo.optString("sup_alt_cont_name"),
                                        supplierInfo.optString("sup_alt_cont_number"),
                                        supplierInfo.optString("sup_alt_cont_email"),
                                        "", "",
                                        supplierInfo.optString("sup_normal_address"),
                                        supplierInfo.optString("sup_land_address"),
                                        supplierInfo.optString("sup_state_address"),
                                        supplierInfo.optString("sup_city_address"),
                                        supplierInfo.optString("sup_pincode_address"),
                                        supplierInfo.optString("sup_drug_lic_no"),
                                        supplierInfo.optString("sup_tin_no"),
                                        supplierInfo.optString("sup_estab_no"),
                                        supplierInfo.optString("sup_vat_no"),
                                        supplierInfo.optString("sup_remarks"),
                                        1,
                                        supplierInfo.optString("sup_special_disc_applicable"),
                                        supplierInfo.optInt("hidden"),
                                        supplierInfo.optInt("visit_count"),
                                        supplierInfo.optInt("total_order_count"),
                                        supplierInfo.optInt("total_price"),
                                        supplierInfo.optInt("order_count"),
                                        supplierInfo.optInt("daily_visit_count"),
                                        supplierInfo.optInt("daily_order_count"),
                                        supplierInfo.optInt("daily_total_price"),
                                        supplierInfo.optInt("weekly_visit_count"),
                                        supplierInfo.optInt("weekly_order_count"),
                                        supplierInfo.optInt("weekly_total_price"),
                                        supplierInfo.optInt("monthly_visit_count"),
                                        supplierInfo.optInt("monthly_order_count"),
                                        supplierInfo.optInt("monthly_total_price"),
                                        supplierInfo.optInt("yearly_visit_count"),
                                        supplierInfo.optInt("yearly_order_count"),
                                        supplierInfo.optInt("yearly_total_price"),
                                        supplierInfo.optString("sup_special_disc_per"),
                                        supplierInfo.optInt("sup_user_type_user_applicable"),
                                        supplierInfo.optString("sup_user_name"),
                                        supplierInfo.optString("sup_user_number"),
                                        supplierInfo.optString("sup_user_email"),
                                        false, "", supplierInfo.optInt("is_company_supplier"));
                                // Org counts are cleared before re-adding, so an empty orglst
                                // leaves the supplier with no org rows. optJSONArray returns null
                                // when orglst is absent or not an array, so the key must be
                                // present as an array.
                                if (ID != -1) {
                                    JSONArray orgList = supplierInfo.optJSONArray("orglst");
                                    db.deleteSupplierListOrg(jsonObject.getInt("sup_id"));
                                    if (orgList.length() > 0) {
                                        for (int i = 0; i < orgList.length(); i++) {
                                            JSONObject orgJson = orgList.getJSONObject(i);
                                            db.addSupplierOrgListWithCount(orgJson.optInt("org_id"), jsonObject.optInt("sup_id"),
                                                    orgJson.optInt("daily_visit_count"), orgJson.optInt("daily_order_count"), orgJson.optInt("daily_total_price"),
                                                    orgJson.optInt("weekly_visit_count"), orgJson.optInt("weekly_order_count"), orgJson.optInt("weekly_total_price"),
                                                    orgJson.optInt("monthly_visit_count"), orgJson.optInt("monthly_order_count"), orgJson.optInt("monthly_total_price"),
                                                    orgJson.optInt("yearly_visit_count"), orgJson.optInt("yearly_order_count"), orgJson.optInt("yearly_total_price"));
                                        }
                                    }
                                }

                                // Assigned suppliers follow the same clear-then-add order, keyed
                                // by the outer sup_id.
                                if (ID != -1) {
                                    JSONArray assignsup = supplierInfo.optJSONArray("supplst");
                                    db.deleteAssignSupplier(jsonObject.getInt("sup_id"));
                                    if (assignsup.length() > 0) {
                                        for (int i1 = 0; i1 < assignsup.length(); i1++) {
                                            JSONObject assignjson = assignsup.getJSONObject(i1);
                                            db.addAssignSupplierList(assignjson.optInt("sup_id"),
                                                    assignjson.optString("sup_name"),
                                                    assignjson.optString("sup_normal_address"),
                                                    assignjson.optString("sup_land_address"),
                                                    assignjson.optString("sup_state_address"),
                                                    assignjson.optString("sup_city_address"),
                                                    assignjson.optString("sup_pincode_address"),
                                                    jsonObject.optInt("sup_id"));
                                        }
                                    }
                                }

                                // Salesman assignments are cleared and re-added the same way.
                                // Unlike the customer version, each supplier salesman row also
                                // stores its org_id.
                                if (ID != -1) {
                                    JSONArray assignsales = supplierInfo.optJSONArray("assignsalesmanlst");
                                    db.deleteAssignSalesman(jsonObject.getInt("sup_id"));
                                    if (assignsales.length() > 0 && assignsales.length() > 0) {
                                        for (int j = 0; j < assignsales.length(); j++) {
                                            JSONObject assignjson = assignsales.getJSONObject(j);
                                            db.addAssignSalesmanList(assignjson.optInt("user_id"),
                                                    assignjson.optString("user_fname"),
                                                    assignjson.optInt("org_id"),
                                                    assignjson.optString("user_profile_pic"),
                                                    assignjson.optInt("route_count"),
                                                    assignjson.optInt("customer_count"),
                                                    jsonObject.optInt("sup_id"));
                                        }
                                    }
                                }

                                // On this path last_ord_sup_assign_details is required:
                                // getJSONArray throws when it is missing, and the catch below then
                                // ends the sync. The first id passed to each update is sup_info's
                                // sup_id.
                                if (ID != -1) {
                                    JSONArray senddeleted = jsonObject.getJSONArray("last_ord_sup_assign_details");
                                    if (senddeleted != null) {
                                        for (int k = 0; k < senddeleted.length(); k++) {
                                            JSONObject assignjson = senddeleted.getJSONObject(k);
                                            db.updateSupplierLastOrderSupplier(
                                                    supplierInfo.optInt("sup_id"),
                                                    assignjson.optInt("sup_id"),
                                                    assignjson.optString("sup_name")
                                            );
                                        }
                                    }
                                }
                            } else {
                                // Insert path: the outer object still supplies sup_id, add_dt and
                                // sup_name, while sup_status and status_name come from sup_info
                                // here.
                                int ID = db.addSuppliersByAPI(jsonObject.optInt("sup_id"),
                                        supplierInfo.optString("add_by"),
                                        jsonObject.optString("add_dt"),
                                        jsonObject.optString("sup_name"),
                                        getProfileImages(supplierInfo.optJSONArray("sup_pic_lst")),
                                        supplierInfo.optInt("sup_type_id"),
                                        supplierInfo.optString("sup_type_name"),
                                        supplierInfo.optInt("sup_status"),
                                        supplierInfo.optString("status_name"),
                                        supplierInfo.optString("sup_latitude"),
                                        supplierInfo.optString("sup_longitude"),
                                        supplierInfo.optString("sup_cont_name"),
                                        supplierInfo.optString("sup_cont_number"),
                                        supplierInfo.optString("sup_cont_email"),
                                        supplierInfo.optString("sup_alt_cont_name"),
                                        supplierInfo.optString("sup_alt_cont_number"),
                                        supplierInfo.optString("sup_alt_cont_email"),
                                        "", "",
                                        supplierInfo.optString("sup_normal_address"),
                                        supplierInfo.optString("sup_land_address"),
                                        supplierInfo.optString("sup_state_address"),
                                        supplierInfo.optString("sup_city_address"),
                                        supplierInfo.optString("sup_pincode_address"),
                                        supplierInfo.optString("sup_drug_lic_no"),
                                        supplierInfo.optString("sup_tin_no"),
                                        supplierInfo.optString("sup_estab_no"),
                                        supplierInfo.optString("sup_vat_no"),
                                        supplierInfo.optString("sup_remarks"),
                                        1,
                                        supplierInfo.optString("sup_special_disc_applicable"),
                                        supplierInfo.optInt("hidden"),
                                        supplierInfo.optInt("visit_count"),
                                        supplierInfo.optInt("total_order_count"),
                                        supplierInfo.optInt("total_price"),
                                        supplierInfo.optInt("order_count"),
                                        supplierInfo.optInt("daily_visit_count"),
                                        supplierInfo.optInt("daily_order_count"),
                                        supplierInfo.optInt("daily_total_price"),
                                        supplierInfo.optInt("weekly_visit_count"),
                                        supplierInfo.optInt("weekly_order_count"),
                                        supplierInfo.optInt("weekly_total_price"),
                                        supplierInfo.optInt("monthly_visit_count"),
                                        supplierInfo.optInt("monthly_order_count"),
                                        supplierInfo.optInt("monthly_total_price"),
                                        supplierInfo.optInt("yearly_visit_count"),
                                        supplierInfo.optInt("yearly_order_count"),
                                        supplierInfo.optInt("yearly_total_price"),
                                        supplierInfo.optString("sup_special_disc_per"),
                                        supplierInfo.optInt("sup_user_type_user_applicable"),
                                        supplierInfo.optString("sup_user_name"),
                                        supplierInfo.optString("sup_user_number"),
                                        supplierInfo.optString("sup_user_email"),
                                        false, "", supplierInfo.optInt("is_company_supplier"));

                                // A supplier row that was just created has no old org rows, so
                                // these are added without a clear, each tied to the outer sup_id.
                                if (ID != -1) {
                                    JSONArray orgList = supplierInfo.optJSONArray("orglst");
                                    if (orgList.length() > 0) {
                                        for (int i = 0; i < orgList.length(); i++) {
                                            JSONObject orgJson = orgList.getJSONObject(i);
                                            db.addSupplierOrgListWithCount(orgJson.optInt("org_id"), jsonObject.optInt("sup_id"),
                                                    orgJson.optInt("daily_visit_count"), orgJson.optInt("daily_order_count"), orgJson.optInt("daily_total_price"),
                                                    orgJson.optInt("weekly_visit_count"), orgJson.optInt("weekly_order_count"), orgJson.optInt("weekly_total_price"),
                                                    orgJson.optInt("monthly_visit_count"), orgJson.optInt("monthly_order_count"), orgJson.optInt("monthly_total_price"),
                                                    orgJson.optInt("yearly_visit_count"), orgJson.optInt("yearly_order_count"), orgJson.optInt("yearly_total_price"));
                                        }
                                    }
                                }

                                // Assigned suppliers are added without a clear, each keyed by the
                                // outer sup_id.
                                if (ID != -1) {
                                    JSONArray assignsup = supplierInfo.optJSONArray("supplst");
                                    if (assignsup.length() > 0) {
                                        for (int i1 = 0; i1 < assignsup.length(); i1++) {
                                            JSONObject assignjson = assignsup.getJSONObject(i1);
                                            db.addAssignSupplierList(assignjson.optInt("sup_id"),
                                                    assignjson.optString("sup_name"),
                                                    assignjson.optString("sup_normal_address"),
                                                    assignjson.optString("sup_land_address"),
                                                    assignjson.optString("sup_state_address"),
                                                    assignjson.optString("sup_city_address"),
                                                    assignjson.optString("sup_pincode_address"),
                                                    jsonObject.optInt("sup_id"));
                                        }
                                    }
                                }

                                // Salesmen are added with their org_id and without a clear.
                                if (ID != -1) {
                                    JSONArray assignsales = supplierInfo.optJSONArray("assignsalesmanlst");
                                    if (assignsales.length() > 0) {
                                        for (int j = 0; j < assignsales.length(); j++) {
                                            JSONObject assignjson = assignsales.getJSONObject(j);
                                            db.addAssignSalesmanList(assignjson.optInt("user_id"),
                                                    assignjson.optString("user_fname"),
                                                    assignjson.optInt("org_id"),
                                                    assignjson.optString("user_profile_pic"),
                                                    assignjson.optInt("route_count"),
                                                    assignjson.optInt("customer_count"),
                                                    jsonObject.optInt("sup_id"));
                                        }
                                    }
                                }

                                // Here the last-order details are optional: optJSONArray yields
                                // null when they are absent and the block is skipped.
                                if (ID != -1) {
                                    JSONArray senddeleted = jsonObject.optJSONArray("last_ord_sup_assign_details");
                                    if (senddeleted != null) {
                                        for (int k = 0; k < senddeleted.length(); k++) {
                                            JSONObject assignjson = senddeleted.getJSONObject(k);
                                            db.updateSupplierLastOrderSupplier(
                                                    supplierInfo.optInt("sup_id"),
                                                    assignjson.optInt("sup_id"),
                                                    assignjson.optString("sup_name")
                                            );
                                        }
                                    }
                                }
                            }
                        }

                        // Price-list mappings are stored for every supplier element that carries
                        // an individual_account array, on either path and regardless of the
                        // returned ID. A new Gson with the same date pattern is built for each
                        // such element.
                        if (jsonObject.has("individual_account") && jsonObject.get("individual_account") instanceof JSONArray) {
                            GsonBuilder builder = new GsonBuilder();
                            builder.setDateFormat("M/d/yy hh:mm a");
                            Gson gson = builder.create();
                            List<Model_OW_Cust_Sup_Mapping> productPriceListCustSupMapping = Arrays.asList(gson.fromJson(jsonObject.getJSONArray("individual_account").toString(), Model_OW_Cust_Sup_Mapping[].class));
                            if (productPriceListCustSupMapping != null && productPriceListCustSupMapping.size() > 0) {
                                db.add_OWProduct_PriceList_Cust_sup_mapping(productPriceListCustSupMapping);
                            }
                        }

                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught. The stack trace is printed and the method returns
                // normally, so a caller gets no sign of whether the sync was partial or complete.
                e.printStackTrace();
            }


        }

    }

    /**
     * Stores suppliers from a response whose results are flat supplier objects, with the child
     * arrays on the same object. Every element goes through the insert call, then org counts,
     * assigned suppliers and salesmen are cleared and re-added, and then last-order updates are
     * applied. When the loop finishes with success true, one insert_supplier broadcast is sent. A
     * JSONException skips the broadcast and leaves earlier suppliers written.
     */
    public static void funSupplierEditForm(String supplierlistResponse, SharedPreferences mPrefs, DatabaseHandler db, Context context) {

        if (supplierlistResponse != null) {

            try {
                JSONObject response = new JSONObject(supplierlistResponse);
                boolean success = response.getBoolean("success");
                if (success) {
                    JSONArray jsonArray = response.getJSONObject("response").getJSONArray("result");

                    for (int m = 0; m < jsonArray.length(); m++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(m);

                        // No existence check is made here, unlike in funAddSupplierList. The
                        // insert call is used for each element, and the child writes that follow
                        // clear old rows before adding.
                        int ID = db.addSuppliersByAPI(jsonObject.getInt("sup_id"),
                                jsonObject.optString("add_by"),
                                jsonObject.optString("add_dt"),
                                jsonObject.optString("sup_name"),
                                getProfileImages(jsonObject.optJSONArray("sup_pic_lst")),
                                jsonObject.optInt("sup_type_id"),
                                jsonObject.optString("sup_type_name"),
                                jsonObject.optInt("sup_status"),
                                jsonObject.optString("status_name"),
                                jsonObject.optString("sup_latitude"),
                                jsonObject.optString("sup_longitude"),
                                jsonObject.optString("sup_cont_name"),
                                jsonObject.optString("sup_cont_number"),
                                jsonObject.optString("sup_cont_email"),
                                jsonObject.optString("sup_alt_cont_name"),
                                jsonObject.optString("sup_alt_cont_number"),
                                jsonObject.optString("sup_alt_cont_email"),
                                "", "",
                                jsonObject.optString("sup_normal_address"),
                                jsonObject.optString("sup_land_address"),
                                jsonObject.optString("sup_state_address"),
                                jsonObject.optString("sup_city_address"),
                                jsonObject.optString("sup_pincode_address"),
                                jsonObject.optString("sup_drug_lic_no"),
                                jsonObject.optString("sup_tin_no"),
                                jsonObject.optString("sup_estab_no"),
                                jsonObject.optString("sup_vat_no"),
                                jsonObject.optString("sup_remarks"),
                                1,
                                jsonObject.optString("sup_special_disc_applicable"),
                                jsonObject.optInt("hidden"),
                                jsonObject.optInt("visit_count"),
                                jsonObject.optInt("total_order_count"),
                                jsonObject.optInt("total_price"),
                                jsonObject.optInt("order_count"),
                                jsonObject.optInt("daily_visit_count"),
                                jsonObject.optInt("daily_order_count"),
                                jsonObject.optInt("daily_total_price"),
                                jsonObject.optInt("weekly_visit_count"),
                                jsonObject.optInt("weekly_order_count"),
                                jsonObject.optInt("weekly_total_price"),
                                jsonObject.optInt("monthly_visit_count"),
                                jsonObject.optInt("monthly_order_count"),
                                jsonObject.optInt("monthly_total_price"),
                                jsonObject.optInt("yearly_visit_count"),
                                jsonObject.optInt("yearly_order_count"),
                                jsonObject.optInt("yearly_total_price"),
                                jsonObject.optString("sup_special_disc_per"),
                                jsonObject.optInt("sup_user_type_user_applicable"),
                                jsonObject.optString("sup_user_name"),
                                jsonObject.optString("sup_user_number"),
                                jsonObject.optString("sup_user_email"),
                                false, "", jsonObject.optInt("is_company_supplier"));
                        if (ID != -1) {
                            // orglst, supplst, assignsalesmanlst and last_ord_sup_assign_details
                            // are all required on this path, since getJSONArray throws when any of
                            // them is missing.
                            JSONArray orgList = jsonObject.getJSONArray("orglst");
                            db.deleteSupplierListOrg(jsonObject.getInt("sup_id"));
                            for (int i = 0; i < orgList.length(); i++) {
                                JSONObject orgJson = orgList.getJSONObject(i);
                                db.addSupplierOrgListWithCount(orgJson.optInt("org_id"), jsonObject.optInt("sup_id"),
                                        orgJson.optInt("daily_visit_count"), orgJson.optInt("daily_order_count"), orgJson.optInt("daily_total_price"),
                                        orgJson.optInt("weekly_visit_count"), orgJson.optInt("weekly_order_count"), orgJson.optInt("weekly_total_price"),
                                        orgJson.optInt("monthly_visit_count"), orgJson.optInt("monthly_order_count"), orgJson.optInt("monthly_total_price"),
                                        orgJson.optInt("yearly_visit_count"), orgJson.optInt("yearly_order_count"), orgJson.optInt("yearly_total_price"));
                            }
                        }
                        // Assigned suppliers are cleared and rebuilt under this sup_id; an empty
                        // array leaves none.
                        if (ID != -1) {
                            JSONArray assignsup = jsonObject.getJSONArray("supplst");
                            db.deleteAssignSupplier(jsonObject.getInt("sup_id"));
                            for (int i1 = 0; i1 < assignsup.length(); i1++) {
                                JSONObject assignjson = assignsup.getJSONObject(i1);
                                db.addAssignSupplierList(assignjson.optInt("sup_id"),
                                        assignjson.optString("sup_name"),
                                        assignjson.optString("sup_normal_address"),
                                        assignjson.optString("sup_land_address"),
                                        assignjson.optString("sup_state_address"),
                                        assignjson.optString("sup_city_address"),
                                        assignjson.optString("sup_pincode_address"),
                                        jsonObject.optInt("sup_id"));
                            }
                        }

                        // Salesmen are cleared and rebuilt with their org_id under this sup_id.
                        if (ID != -1) {
                            JSONArray assignsales = jsonObject.getJSONArray("assignsalesmanlst");
                            db.deleteAssignSalesman(jsonObject.getInt("sup_id"));
                            for (int j = 0; j < assignsales.length(); j++) {
                                JSONObject assignjson = assignsales.getJSONObject(j);
                                db.addAssignSalesmanList(assignjson.optInt("user_id"),
                                        assignjson.optString("user_fname"),
                                        assignjson.optInt("org_id"),
                                        assignjson.optString("user_profile_pic"),
                                        assignjson.optInt("route_count"),
                                        assignjson.optInt("customer_count"),
                                        jsonObject.optInt("sup_id"));
                            }
                        }

                        // Both the supplier being updated and the loop's rows take their ids from
                        // this flat object, with one update per entry in array order.
                        if (ID != -1) {
                            JSONArray senddeleted = jsonObject.getJSONArray("last_ord_sup_assign_details");
                            for (int k = 0; k < senddeleted.length(); k++) {
                                JSONObject assignjson = senddeleted.getJSONObject(k);
                                db.updateSupplierLastOrderSupplier(
                                        jsonObject.getInt("sup_id"),
                                        assignjson.optInt("sup_id"),
                                        assignjson.optString("sup_name")
                                );
                            }
                        }
                    }
                    // Sent after the whole loop, so listeners get one insert_supplier broadcast
                    // per successful response, and none when success is false.
                    Intent intent = new Intent("insert_supplier");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            } catch (JSONException e) {
                // The exception is only printed; the method returns normally with the rows written
                // before the failure kept.
                e.printStackTrace();
            }


        }

    }
}
