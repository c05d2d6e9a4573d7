/*
 * Receives push messages and keeps the local data in step with the server. A data payload is
 * parsed into JSON, and its push_type picks a handler that either fetches the named record over
 * WebAccess with the stored token or deletes it locally. The handler writes through
 * DatabaseHandler and announces the change with a LocalBroadcastManager intent. Afterwards the app
 * gets either an in-app broadcast and sound, or a system notification whose target screen depends
 * on push_type and the stored USER_TYPE_ID. The handlers share mPRefs (USER_ID, COMPANY_ID,
 * TOKEN). Several of them end the session and wipe both local databases when the signed-in account
 * turns inactive.
 */
package com.fenratec.salestrendz.Firebase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.couchbase.lite.CouchbaseLiteException;
import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;
import com.couchbase.lite.android.AndroidContext;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenratec.salestrendz.ActivitiesTypeMasterActivity;
import com.fenratec.salestrendz.AdminPanelFlashMessageListActivity;
import com.fenratec.salestrendz.CustSupFlashMessageActivity;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.CustomerSupplierHomeActivity;
import com.fenratec.salestrendz.CustomerTypeMasterActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.MainActivity;
import com.fenratec.salestrendz.NewLoginActivity;
import com.fenratec.salestrendz.OrganizationsAcitivty;
import com.fenratec.salestrendz.SupplierTypeMasterActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.UserModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Replaced by each call to the two show helpers. handleNotification and the foreground branch
     * of handleDataMessage create their own local instance instead, so this field only ever holds
     * the instance used for the last system notification.
     */
    private NotificationUtils notificationUtils;
    /**
     * Set from DatabaseHandler.getInstance at the start of each handler that touches the database,
     * and in the pricelist_change branch. It is not initialised when the service starts. Any new
     * handler that uses db must assign it first, as the existing ones do.
     */
    DatabaseHandler db;
    /**
     * Default SharedPreferences. They are loaded on every message and loaded again by most
     * handlers. USER_ID, COMPANY_ID and TOKEN build every request, each read with an empty-string
     * default. A forced sign-out clears the whole file, so code that runs later in the same
     * message reads those defaults.
     */
    private SharedPreferences mPRefs;

    /**
     * Name of the Couchbase Lite database that each forced sign-out path opens through a Manager
     * and deletes, after the SQLite data has been cleared with db.clearDatabase.
     */
    public static final String DATABASE_NAME = "cb-database";


    /**
     * The data part and the notification part are checked on their own. A message that carries
     * both first runs the whole data path, with its handlers, routing and runnable15. It then runs
     * handleNotification with the notification body.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Loaded before anything else because handleDataMessage reads mPRefs directly in the
        // recheck_in branch and in the notification routing. No handler may have reloaded it by
        // then, for example when push_type is recheck_in and no handler runs.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        System.out.println("Vales in msg received ");

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                Log.e(TAG, "Data Ravi: " + remoteMessage.getData().toString());
                // Builds a JSONObject from the string form of the data map, and handleDataMessage
                // then looks for a nested "data" object in it. The raw map is passed too, so the
                // pricelist branch can read variantID as a plain string. Any failure is only
                // logged, and the notification check below still runs.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json,remoteMessage.getData());
            } catch (Exception e) {
                System.out.println("corona virus ");
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());
        }

    }

    /**
     * Acts only while NotificationUtils reports the app in the foreground. It then sends the
     * notification body to in-app receivers and plays the notification sound. In the background
     * this method does nothing and posts no notification of its own.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            // Receivers registered for the "pushNotification" action get the notification body
            // under "message". The data path sends the same action but puts the entity id there
            // instead.
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();

            System.out.println("Valuesin forground Ravi Kumar ");
        }

    }

    /**
     * Runs in three stages. First it reads the fields from the nested "data" object. While online,
     * it runs the handler for push_type. Then it either signals the foreground UI or posts a
     * notification, and finally runs MyApplication.runnable15. Every exception is caught at the
     * bottom. Any failure before runnable15, including one thrown by a handler, skips every later
     * stage.
     */
    private void handleDataMessage(JSONObject json,Map<String, String> remoteMessage) {
        Log.e(TAG, "push json: " + json.toString());

        try {
            // push_type, entity_id, body, title and timestamp are all read with getString. If any
            // one is missing, a JSONException jumps to the catch at the end: no handler runs, no
            // notification is shown and runnable15 is skipped.
            JSONObject data = json.getJSONObject("data");

            String pushType = data.getString("push_type");
            String EntityId = data.getString("entity_id");
            String message = data.getString("body");
            String messageTitle= data.getString("title");
            // The raw timestamp goes through Utils.getDate1 once here. The converted value is the
            // one the recheck_in broadcast and the notification both carry.
            String timestamp = Utils.getDate1( data.getString("timestamp"));

            Log.e(TAG, "title: " + pushType);
            Log.e(TAG, "message: " + EntityId);

                // Handlers run only when Utils.isOnline reports a connection, because most of them
                // make network requests. When offline, the notification stage below still runs, so
                // the user can see a notification for data that was never fetched.
                if (Utils.isOnline(getApplicationContext())) {

                    // Each push type has its own if, not an else-if chain. The type strings
                    // differ, so one block normally runs. Some tests use equals and others
                    // equalsIgnoreCase. For example, "ADD_CUSTOMER" runs no handler here, but the
                    // routing below still matches it as add_customer, because that routing ignores
                    // case.
                    if (pushType.equals("add_customer"))
                        addCustomer(EntityId);

                    // update_cust reuses addCustomer. That method updates the customer when its id
                    // is already stored and inserts it otherwise, so add and update pushes behave
                    // the same.
                    if (pushType.equals("update_cust"))
                        addCustomer(EntityId);


                    if (pushType.equals("add_supplier"))
                        addSupplier(EntityId);

                    if (pushType.equals("update_sup"))
                        addSupplier(EntityId);

                    // After the route and its customer links are stored, updateCustomerList runs
                    // an incremental customer sync from the saved timestamp_customer. The two
                    // calls run in this order on the same thread, and both make blocking network
                    // requests.
                    if (pushType.equals("add_route")) {
                        addRoute(EntityId);
                        updateCustomerList();
                    }


                    if (pushType.equals("update_route")) {
                        addRoute(EntityId);
                        updateCustomerList();
                    }

                    if (pushType.equals("add_order")){
                            addOrder(EntityId);
                    }

                    if (pushType.equals("add_organsation")){
                        addOrganisation(EntityId);
                    }

                    if (pushType.equals("sup_type_master")){
                        updateSupTypeMaster(EntityId);
                    }

                    if (pushType.equals("cust_type_master")){
                        updateCustTypeMaster(EntityId);
                    }

                    if (pushType.equals("add_user")){
                        updateUser(EntityId);
                    }

                    if (pushType.equals("update_user")){
                        updateUser(EntityId);
                    }

                    // Removal pushes fetch nothing. They delete local rows by the numeric entity
                    // id. The update methods catch their own exceptions, so a non-numeric id there
                    // only prints a stack trace and sends no broadcast.
                    if (pushType.equalsIgnoreCase("remove_customer")) {

                        updateCustomer(EntityId);

                    }
                    if (pushType.equalsIgnoreCase("remove_supplier")) {

                        updateSupplier(EntityId);

                    }
                    if (pushType.equalsIgnoreCase("remove_route")) {

                        updateRoute(EntityId);

                    }

                    if (pushType.equals("add_pricelist")){
                        // runnable8 is started on a new Thread, so this branch returns at once.
                        // Every other handler here blocks until its request and database writes
                        // finish.
                        new Thread(MyApplication.runnable8).start();
                    }

                  if (pushType.equalsIgnoreCase("activity_type_master")) {

                    loadActivityList();

                    }


                    if (pushType.equals("flash_msg")) {
                        // Integer.parseInt runs here, outside any inner try. A non-numeric entity
                        // id throws NumberFormatException, which reaches the generic catch at the
                        // end. That skips the notification stage and runnable15.
                        insert_flash_msg(Integer.parseInt(EntityId));
                    }

                    if (pushType.equalsIgnoreCase("update_labelsetting")) {
                        loadLabelList();
                    }

                    if (pushType.equalsIgnoreCase("recheck_in")) {
                        System.out.println("Value in Recheck in");
                        // The entity id is compared with the stored USER_ID, ignoring case. Only
                        // on a match are CHECK_IN and recheck_in_is_popview set to true, each
                        // through its own edit and apply.
                        if (EntityId != null && EntityId.equalsIgnoreCase(mPRefs.getString("USER_ID", ""))) {
                            mPRefs.edit().putBoolean("CHECK_IN", true).apply();
                            mPRefs.edit().putBoolean("recheck_in_is_popview", true).apply();
                            System.out.println("Value in Recheck in");
                        }else {
                            System.out.println("Value in Recheck out");
                        }

                        // The "recheck_in" broadcast goes out whether or not the ids matched.
                        // Receivers get entity_id and the converted timestamp and must do their
                        // own matching if they care.
                        Intent intent = new Intent("recheck_in");
                        intent.putExtra("entity_id", EntityId);
                        intent.putExtra("timestamp", timestamp);
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                    }

                    if (pushType.equalsIgnoreCase("pricelist_change")) {
                        // This branch calls db itself rather than through a handler, so it has to
                        // take the instance here.
                        db = DatabaseHandler.getInstance(getApplicationContext());

                        // This check reads the top-level payload, not "data". If the payload has
                        // no variantID, json.opt returns null and the else branch below runs.
                        if (json.opt("variantID") instanceof JSONArray) {
                           // variantID is read from the raw map as text and the brackets are
                           // stripped before splitting. For example "[12,15]" becomes "12,15" and
                           // then the list ["12","15"]. Spaces are kept, so "[12, 15]" gives "12"
                           // and " 15".
                           String value=remoteMessage.get("variantID");
                            if (value != null && !value.isEmpty()) {
                                System.out.println("values value@@@@  "+value);
                                String newString1 = value.replaceAll("\\[", "");
                                String newString2 = newString1.replaceAll("\\]", "");
                                List<String> myList = new ArrayList<String>(Arrays.asList(newString2.split(",")));
                                if(myList.size()>0)
                                {
                                    // pricelist_id is read from the top-level object with getInt.
                                    // If it is missing, the JSONException lands in the outer
                                    // catch, and the sync reset, queued product sync and broadcast
                                    // below are all skipped.
                                    db.changesProductDeteleStatus(myList,json.getInt("pricelist_id"));
                                }
                            }
                        } else {
                            System.out.println("Values nmo varinat found");
                        }

                        // These steps run whether or not variant ids were present. The product
                        // sync status is reset and the mapping for the company is deleted. Then
                        // ow_product_list is set false. COMPANY_ID goes through Integer.parseInt,
                        // so an unset company (empty default) throws NumberFormatException and
                        // stops the branch here.
                        db.changesProductSycStatus();
                        db.delete_OW_PriceListMapping(Integer.parseInt(mPRefs.getString("COMPANY_ID", "")));
                        mPRefs.edit().putBoolean("ow_product_list", false).apply();

                        // The product sync service gets maxCountValue 1000 and companywise
                        // "company", and is queued with the application context from MyApplication
                        // rather than with this service.
                        Intent intent = new Intent(MyApplication.getApplicatonctx(), Service_Syc.Product_SycService.class);
                        intent.putExtra("maxCountValue",1000);
                        intent.putExtra("companywise","company");

                        Service_Syc.Product_SycService.enqueueWork(MyApplication.getApplicatonctx(),intent);

                        // The "price_list_change" broadcast is sent as soon as enqueueWork
                        // returns. Receivers cannot assume the queued product sync has finished.
                        Intent intent2 = new Intent("price_list_change");
                               LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
                    }



                } else {
                    // Utils.noInternetDialog is called with the application context, because a
                    // service has no activity of its own.
                    Utils.noInternetDialog(getApplicationContext());
                }


            // In the foreground no system notification is posted. The in-app "pushNotification"
            // broadcast carries the entity id, not the message body, and the sound is played by a
            // new local NotificationUtils.
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", EntityId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                // play notification sound
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();

                System.out.println("App in BackGround ");
            } else {


                // The routing below can leave this null. That happens for recheck_in, for a
                // USER_TYPE_ID of exactly 5 in the last branch, and whenever a branch's type test
                // fails. Both show helpers call setFlags on the intent, so no notification is
                // posted while it stays null.
                Intent resultIntent =null;

                // The routing matches push types ignoring case and reads USER_TYPE_ID with default
                // 1 when unset. Route pushes open MainActivity with order_type_user 10 for types
                // below 5. For example, type 3 with update_route gets MainActivity and 10, while
                // type 6 gets no notification.
                if(pushType.equalsIgnoreCase("remove_route") || pushType.equalsIgnoreCase("add_route") || pushType.equalsIgnoreCase("update_route")) {

                    if(mPRefs.getInt("USER_TYPE_ID",1)<5) {
                        resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        resultIntent.putExtra("order_type_user", 10);
                    }


                }
                else if(pushType.equalsIgnoreCase("remove_supplier") || pushType.equalsIgnoreCase("add_supplier") || pushType.equalsIgnoreCase("update_sup")) {

                    // Supplier pushes open MainActivity with order_type_user 6, under the same
                    // rule of USER_TYPE_ID below 5.
                    if(mPRefs.getInt("USER_TYPE_ID",1)<5) {
                        resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        resultIntent.putExtra("order_type_user", 6);
                    }


                }

                else if(pushType.equalsIgnoreCase("remove_customer") || pushType.equalsIgnoreCase("add_customer") || pushType.equalsIgnoreCase("update_cust")) {

                    // Customer pushes open MainActivity with order_type_user 7 for USER_TYPE_ID
                    // below 5.
                    if(mPRefs.getInt("USER_TYPE_ID",1)<5) {
                        resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        resultIntent.putExtra("order_type_user", 7);
                    }


                }
                else if(pushType.equalsIgnoreCase("update_user") || pushType.equalsIgnoreCase("add_user")) {

                    // User pushes use a stricter limit of below 4. A type 4 account therefore gets
                    // no notification for add_user or update_user, although updateUser has already
                    // run for it.
                    if(mPRefs.getInt("USER_TYPE_ID",1)<4) {
                        resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        resultIntent.putExtra("order_type_user", 4);
                    }


                }

                 else if(pushType.equalsIgnoreCase("add_order")) {

                    // Order pushes open MainActivity with order_type_user 111 for USER_TYPE_ID
                    // below 5.
                    if(mPRefs.getInt("USER_TYPE_ID",1)<5) {
                        resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                        resultIntent.putExtra("order_type_user", 111);
                    }


                }else if (pushType.equalsIgnoreCase("add_organsation")){
                    // Organisation pushes open the organisations screen only for USER_TYPE_ID 1 or
                    // 2, that is below 3. This branch adds no extra.
                    if(mPRefs.getInt("USER_TYPE_ID",1)<3) {
                        resultIntent = new Intent(getApplicationContext(), OrganizationsAcitivty.class);
                    }
                }

                else if (pushType.equalsIgnoreCase("activity_type_master")){
                    // Each of the three type-master pushes opens its own master screen only for
                    // USER_TYPE_ID 2 or lower.
                    if(mPRefs.getInt("USER_TYPE_ID",1)<=2) {
                        resultIntent = new Intent(getApplicationContext(), ActivitiesTypeMasterActivity.class);
                    }
                }

                else if (pushType.equalsIgnoreCase("cust_type_master")){
                    if(mPRefs.getInt("USER_TYPE_ID",1)<=2) {
                        resultIntent = new Intent(getApplicationContext(), CustomerTypeMasterActivity.class);
                    }
                }

                else if (pushType.equalsIgnoreCase("sup_type_master")){
                    if(mPRefs.getInt("USER_TYPE_ID",1)<=2) {
                        resultIntent = new Intent(getApplicationContext(), SupplierTypeMasterActivity.class);
                    }
                }


                else if (pushType.equalsIgnoreCase("flash_msg")){

                    // Flash messages are the only push type that reaches every user type. Above 2
                    // they open the customer/supplier flash screen, and at 2 or lower the admin
                    // flash list.
                    if(mPRefs.getInt("USER_TYPE_ID",1)>2) {
                        resultIntent = new Intent(getApplicationContext(), CustSupFlashMessageActivity.class);

                    }
                    else if(mPRefs.getInt("USER_TYPE_ID",1)<=2) {
                        resultIntent = new Intent(getApplicationContext(), AdminPanelFlashMessageListActivity.class);

                    }

                }

                else if (pushType.equalsIgnoreCase("recheck_in")){
                    // Not show Notification
                }

                else{
                    // add_pricelist, pricelist_change, update_labelsetting and any unknown push
                    // type land here. Types below 5 get MainActivity without an order_type_user
                    // extra, and types above 5 get the customer/supplier home screen.
                    if(mPRefs.getInt("USER_TYPE_ID",1)<5) {
                        resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                    }

                    else if(mPRefs.getInt("USER_TYPE_ID",1)>5) {
                        resultIntent = new Intent(getApplicationContext(), CustomerSupplierHomeActivity.class);
                    }
                }

                if (resultIntent != null) {
                if (TextUtils.isEmpty(""))
                    showNotificationMessage(getApplicationContext(), messageTitle, message,timestamp, resultIntent);
                else
                    showNotificationMessageWithBigImage(getApplicationContext(),  messageTitle, message, timestamp,resultIntent, "");
                }
            }

            // runnable15 runs on this thread through a direct run() call, not on a new Thread. It
            // follows the handlers and the notification stage for every push type, online or
            // offline, but is skipped when an exception has already reached a catch below.
            MyApplication.runnable15.run();

        } catch (JSONException e) {
            // JSONException comes from missing payload fields or from the pricelist_id read. The
            // generic catch below takes everything else thrown in this method, such as
            // NumberFormatException from the entity id or COMPANY_ID.
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception12: " + e.getMessage());
        }
    }

    /**
     * Sets NEW_TASK and CLEAR_TASK on the intent so that tapping the notification starts its
     * target in a fresh task, with any screens already open removed. The call passes null as the
     * image.
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent,null);
    }



    /**
     * Same as showNotificationMessage, but passes imageUrl on to NotificationUtils.
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl );
    }

    /**
     * Fetches one customer by id from customer/edit/form and stores it. A customer already stored
     * locally is updated and its supplier and salesman links are replaced; a new one is inserted
     * with its links added. One "insert_customer" broadcast follows a successful response. If the
     * record is the signed-in customer and is inactive, the session is ended.
     */
    void addCustomer(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        float special_disc_per = 0;

        // The query uses the stored USER_ID, COMPANY_ID and the pushed cust_id, and the stored
        // TOKEN goes with the request. Values that were never stored are sent as empty strings.
        String result = WebAccess.executeGetRequest("customer/edit/form?logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&cust_id=" + EntityId,
                mPRefs.getString("TOKEN", ""));

        // A null result means nothing is written and no broadcast is sent.
        if (result != null) {


            try {
                JSONObject jsonObj = new JSONObject(result);
                // When success is false the response is ignored, again without a broadcast. A
                // missing success key throws JSONException and is printed by the catch at the end.
                boolean status = jsonObj.getBoolean("success");
                if (status) {
                    JSONObject obj = jsonObj.getJSONObject("response");
                    JSONArray arr = obj.getJSONArray("result");
                    Log.d("timer", "Response:" + arr.toString());
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj1 = arr.getJSONObject(i);
                        // The cust_id decides between updateCustomersByAPI and addCustomersByAPI,
                        // so a repeated push for the same customer updates it rather than adding a
                        // duplicate row.
                        if (db.CheckIdAvailableinCustomer(obj1.getInt("cust_id"))) {
                            // A missing or empty cust_special_disc_per gives 0, and "12.5" gives
                            // 12.5f. A non-numeric value throws NumberFormatException. The
                            // JSONException catch here does not take it, so it reaches the generic
                            // catch in handleDataMessage.
                            if (obj1.optString("cust_special_disc_per") == null || obj1.optString("cust_special_disc_per").isEmpty() ||
                                    obj1.optString("cust_special_disc_per").equals("")) {
                                special_disc_per = 0;
                            } else
                                special_disc_per = Float.parseFloat(obj1.optString("cust_special_disc_per"));
                            // Fields are read with optString and optInt, so missing keys become ""
                            // or 0 instead of failing. The literals "", "", "1", false and "" are
                            // fixed arguments at their positions in the call.
                            int result1 = db.updateCustomersByAPI(obj1.getInt("cust_id"), obj1.optString("cust_name"), getProfileImages(obj1.optJSONArray("cust_pic_lst")), obj1.optInt("org_id"), obj1.optString("org_name"), obj1.optInt("cust_type_id"), obj1.optString("cust_type_name"),
                                    obj1.optInt("route_id"), obj1.optString("route_name"), obj1.optInt("cust_status"), obj1.optString("status_name"), obj1.optString("add_dt"), obj1.optString("user_fname"), obj1.optString("cust_latitude"), obj1.optString("cust_longitude"), obj1.optString("cust_cont_name"),
                                    obj1.optString("cust_cont_number"), obj1.optString("cust_cont_email"), obj1.optString("cust_alt_cont_name"), obj1.optString("cust_alt_cont_number"), obj1.optString("cust_alt_cont_email"), "", "", obj1.optString("cust_normal_address"), obj1.optString("cust_land_address"), obj1.optString("cust_state_address"), obj1.optString("cust_city_address"), obj1.optString("cust_pincode_address"), obj1.optString("cust_drug_lic_no"), obj1.optString("cust_tin_no"), obj1.optString("cust_estab_no"), obj1.optString("cust_vat_no"), obj1.optString("cust_remarks"), "1", obj1.optString("cust_special_disc_applicable"), special_disc_per, obj1.optString("cust_user_name"), obj1.optString("cust_user_number"), obj1.optString("cust_user_email"), obj1.optInt("hidden"), obj1.optInt("visit_count"), obj1.optInt("total_order_count"), obj1.optInt("total_price"), obj1.optInt("order_count"),
                                    obj1.optInt("daily_visit_count"), obj1.optInt("daily_order_count"), obj1.optInt("daily_total_price"), obj1.optInt("weekly_visit_count"), obj1.optInt("weekly_order_count"), obj1.optInt("weekly_total_price"), obj1.optInt("monthly_visit_count"), obj1.optInt("monthly_order_count"), obj1.optInt("monthly_total_price"), obj1.optInt("yearly_visit_count"), obj1.optInt("yearly_order_count"), obj1.optInt("yearly_total_price"), false, "");
                            // The links are only refreshed when the update did not return -1. For
                            // an existing customer the supplier links are deleted first and then
                            // re-added, so the stored list ends up matching the server's supplst.
                            if (result1 != -1) {
                                JSONArray suparry = obj1.optJSONArray("supplst");
                                db.deleteAssignSupplierCustomer(obj1.getInt("cust_id"));
                                for (int j = 0; j < suparry.length(); j++) {

                                    JSONObject obj2 = suparry.getJSONObject(j);

                                    db.addAssignSupplierListCustomer(obj2.optInt("sup_id"), obj2.optString("sup_name"), obj2.optString("sup_normal_address"), obj2.optString("sup_land_address"), obj2.optString("sup_state_address"), obj2.optString("sup_city_address"), obj2.optString("sup_pincode_address"), obj1.optInt("cust_id"));

                                }
                            }
                            if (result1 != -1) {
                                // Salesman links follow the same delete-then-add replacement,
                                // keyed by cust_id.
                                JSONArray salarry = obj1.optJSONArray("assignsalesmanlst");
                                db.deleteAssignSalesmanCustomer(obj1.getInt("cust_id"));
                                for (int j = 0; j < salarry.length(); j++) {

                                    JSONObject obj3 = salarry.getJSONObject(j);

                                    db.addAssignSalesmanListCustomer(obj3.optInt("user_id"), obj3.optString("user_fname"), obj3.optString("user_profile_pic"), obj3.optInt("route_count"), obj3.optInt("customer_count"), obj1.optInt("cust_id"));

                                }
                            }

                            if (result1 != -1) {
                                // Last-order supplier entries are not deleted first.
                                // updateCustomerLastOrderSupplier is called once per entry, in
                                // array order.
                                JSONArray source_arry = obj1.optJSONArray("last_ord_sup_assign_details");
                                for (int h = 0; h < source_arry.length(); h++) {
                                    JSONObject obj5 = source_arry.getJSONObject(h);
                                    db.updateCustomerLastOrderSupplier(obj1.optInt("cust_id"), obj5.optInt("sup_id"), obj5.optString("sup_name"));
                                }
                            }
                        } else {
                            if (obj1.optString("cust_special_disc_per") == null || obj1.optString("cust_special_disc_per").isEmpty() ||
                                    obj1.optString("cust_special_disc_per").equals("")) {
                                special_disc_per = 0;
                            } else
                                special_disc_per = Float.parseFloat(obj1.optString("cust_special_disc_per"));
                            // The insert branch reads its link arrays with getJSONArray. A missing
                            // array throws JSONException after the customer row is already stored,
                            // which abandons the rest of the response and the "insert_customer"
                            // broadcast.
                            int result1 = db.addCustomersByAPI(obj1.getInt("cust_id"), obj1.optString("cust_name"), getProfileImages(obj1.optJSONArray("cust_pic_lst")), obj1.optInt("org_id"), obj1.optString("org_name"), obj1.optInt("cust_type_id"), obj1.optString("cust_type_name"),
                                    obj1.optInt("route_id"), obj1.optString("route_name"), obj1.optInt("cust_status"), obj1.optString("status_name"), obj1.optString("add_dt"), obj1.optString("user_fname"), obj1.optString("cust_latitude"), obj1.optString("cust_longitude"), obj1.optString("cust_cont_name"),
                                    obj1.optString("cust_cont_number"), obj1.optString("cust_cont_email"), obj1.optString("cust_alt_cont_name"), obj1.optString("cust_alt_cont_number"), obj1.optString("cust_alt_cont_email"), "", "", obj1.optString("cust_normal_address"), obj1.optString("cust_land_address"), obj1.optString("cust_state_address"), obj1.optString("cust_city_address"), obj1.optString("cust_pincode_address"), obj1.optString("cust_drug_lic_no"), obj1.optString("cust_tin_no"), obj1.optString("cust_estab_no"), obj1.optString("cust_vat_no"), obj1.optString("cust_remarks"), "1", obj1.optString("cust_special_disc_applicable"), special_disc_per, obj1.optString("cust_user_name"), obj1.optString("cust_user_number"), obj1.optString("cust_user_email"), obj1.optInt("hidden"), obj1.optInt("visit_count"), obj1.optInt("total_order_count"), obj1.optInt("total_price"), obj1.optInt("order_count"),
                                    obj1.optInt("daily_visit_count"), obj1.optInt("daily_order_count"), obj1.optInt("daily_total_price"), obj1.optInt("weekly_visit_count"), obj1.optInt("weekly_order_count"), obj1.optInt("weekly_total_price"), obj1.optInt("monthly_visit_count"), obj1.optInt("monthly_order_count"
                            ), obj1.optInt("monthly_total_price"), obj1.optInt("yearly_visit_count"), obj1.optInt("yearly_order_count"), obj1.optInt("yearly_total_price"), false, "");
                            if (result1 != -1) {
                                JSONArray suparry = obj1.getJSONArray("supplst");
                                for (int j = 0; j < suparry.length(); j++) {

                                    JSONObject obj2 = suparry.getJSONObject(j);

                                    db.addAssignSupplierListCustomer(obj2.optInt("sup_id"), obj2.optString("sup_name"), obj2.optString("sup_normal_address"), obj2.optString("sup_land_address"), obj2.optString("sup_state_address"), obj2.optString("sup_city_address"), obj2.optString("sup_pincode_address"), obj1.optInt("cust_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray salarry = obj1.getJSONArray("assignsalesmanlst");
                                for (int j = 0; j < salarry.length(); j++) {

                                    JSONObject obj3 = salarry.getJSONObject(j);

                                    db.addAssignSalesmanListCustomer(obj3.optInt("user_id"), obj3.optString("user_fname"), obj3.optString("user_profile_pic"), obj3.optInt("route_count"), obj3.optInt("customer_count"), obj1.optInt("cust_id"));

                                }
                            }

                            if (result1 != -1) {
                                JSONArray source_arry = obj1.getJSONArray("last_ord_sup_assign_details");
                                for (int h = 0; h < source_arry.length(); h++) {
                                    JSONObject obj5 = source_arry.getJSONObject(h);
                                    db.updateCustomerLastOrderSupplier(obj1.optInt("cust_id"), obj5.optInt("sup_id"), obj5.optString("sup_name"));
                                }
                            }
                        }

                        // Applies after either branch when the record is the signed-in customer
                        // (CUSTOMER_ID, default 0) and its status_name is "inactive", compared
                        // ignoring case. The session is then ended on the server and on the
                        // device.
                        if (obj1.getInt("cust_id") == mPRefs.getInt("CUSTOMER_ID", 0) && obj1.optString("status_name").toLowerCase().equalsIgnoreCase("inactive")) {
                            String udid = android.provider.Settings.System.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            // signout runs before the preferences are cleared because it needs the
                            // stored UDID, TOKEN and USER_ID. The device id read from Settings is
                            // used when no UDID is stored.
                            signout(mPRefs.getString("UDID", udid)
                                    , mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""));
                            mPRefs.edit().putBoolean("ISLOGIN", false).apply();

                            Intent loginIntent = new Intent(MyFirebaseMessagingService.this,NewLoginActivity.class);
                            // clear() also removes the ISLOGIN flag set just above. After this,
                            // every preference read in the same message sees its default, so later
                            // handlers build requests with empty ids.
                            mPRefs.edit().clear().apply();
                            db.clearDatabase(getApplicationContext());
                            try {
                                // The Couchbase Lite database named by DATABASE_NAME is opened and
                                // deleted. An IOException or CouchbaseLiteException is only
                                // printed, and the login screen still opens.
                                Manager manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
                                Database database = manager.getDatabase(DATABASE_NAME);
                                database.delete();
                            } catch (IOException | CouchbaseLiteException e) {
                                e.printStackTrace();
                            }
                            // NEW_TASK is needed to start an activity from a service context.
                            // CLEAR_TASK removes the screens already open, so the user cannot go
                            // back into the ended session.
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);
                        }
                    }
                    // Sent once after all results are stored, and only when success was true.
                    Intent intent = new Intent("insert_customer");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes the customer locally when its id exists, then sends "insert_customer" so lists
     * reload. A non-numeric id throws before the broadcast and is caught here.
     */
    void updateCustomer(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        try {

            if (db.CheckIdAvailableinCustomer(Integer.parseInt(EntityId))) {
                    db.deleteCustomer(Integer.parseInt(EntityId));
            }

            Intent intent = new Intent("insert_customer");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplier counterpart of updateCustomer: it deletes the supplier when present and then always
     * sends "insert_supplier" after a successful parse.
     */
    void updateSupplier(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        try {

            if (db.CheckIdAvailableinSupplier(Integer.parseInt(EntityId))) {
                db.deleteSupplier(Integer.parseInt(EntityId));
            }


            Intent intent = new Intent("insert_supplier");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs two independent checks on the same route id. Each sends its own broadcast only when its
     * check matched, so a route unknown on both sides produces no broadcast.
     */
    void updateRoute(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        try {

            if (db.CheckIdAvailableRoute(Integer.parseInt(EntityId))){
                db.deleteRoute(Integer.parseInt(EntityId));
                Intent intent = new Intent("insert_route");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

            // Customers that still reference the removed route are changed through
            // deleteRouteIdAvailableinCustomer, and customer screens are told to reload.
            if (db.CheckRouteIdAvailableinCustomer(Integer.parseInt(EntityId))){
                db.deleteRouteIdAvailableinCustomer(Integer.parseInt(EntityId));
                Intent intent = new Intent("insert_customer");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one supplier by id from supplier/edit/form and stores it, updating when the id
     * exists and inserting otherwise. For an update, its organisation, linked-supplier and
     * salesman lists are replaced. It ends the session when the record is the signed-in supplier
     * (SUPPLIER_ID) and is inactive.
     */
    void addSupplier(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String result = WebAccess.executeGetRequest("supplier/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&sup_id=" + EntityId,
                mPRefs.getString("TOKEN", ""));

        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                boolean status = jsonObj.getBoolean("success");
                if (status) {
                    JSONObject obj = jsonObj.getJSONObject("response");
                    JSONArray arr = obj.getJSONArray("result");
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj1 = arr.getJSONObject(i);
                        if (db.CheckIdAvailableinSupplier(obj1.getInt("sup_id"))) {

                            // All three string or int fields are read leniently with opt calls.
                            // The literals 1, "", "", false and "" are fixed arguments at their
                            // positions. The result -1 gates every list refresh below.
                            int result1 = db.updateSuppliersByAPI(obj1.getInt("sup_id"), obj1.optString("add_by"), obj1.optString("add_dt"), obj1.optString("sup_name"), getProfileImages(obj1.optJSONArray("sup_pic_lst")), obj1.optInt("sup_type_id"), obj1.optString("sup_type_name"),
                                    obj1.optInt("sup_status"), obj1.optString("status_name"), obj1.optString("sup_latitude"), obj1.optString("sup_longitude"),
                                    obj1.optString("sup_cont_name"), obj1.optString("sup_cont_number"), obj1.optString("sup_cont_email"), obj1.optString("sup_alt_cont_name"), obj1.optString("sup_alt_cont_number"), obj1.optString("sup_alt_cont_email"), "", "", obj1.optString("sup_normal_address"),
                                    obj1.optString("sup_land_address"), obj1.optString("sup_state_address"), obj1.optString("sup_city_address"), obj1.optString("sup_pincode_address"),
                                    obj1.optString("sup_drug_lic_no"), obj1.optString("sup_tin_no"), obj1.optString("sup_estab_no"), obj1.optString("sup_vat_no"), obj1.optString("sup_remarks"), 1, obj1.optString("sup_special_disc_applicable"), obj1.optInt("hidden"), obj1.optInt("visit_count"),
                                    obj1.optInt("total_order_count"), obj1.optInt("total_price"), obj1.optInt("order_count"),
                                    obj1.optInt("daily_visit_count"), obj1.optInt("daily_order_count"), obj1.optInt("daily_total_price"), obj1.optInt("weekly_visit_count"), obj1.optInt("weekly_order_count"), obj1.optInt("weekly_total_price"), obj1.optInt("monthly_visit_count"), obj1.optInt("monthly_order_count"), obj1.optInt("monthly_total_price"), obj1.optInt("yearly_visit_count"), obj1.optInt("yearly_order_count"), obj1.optInt("yearly_total_price")
                                    , obj1.optString("sup_special_disc_per"), obj1.optInt("sup_user_type_user_applicable"), obj1.optString("sup_user_name"), obj1.optString("sup_user_number"),
                                    obj1.optString("sup_user_email"), false, "", obj1.optInt("is_company_supplier"));

                            // Unlike addCustomer, both branches here read the lists with
                            // getJSONArray. A missing orglst, supplst, assignsalesmanlst or
                            // last_ord_sup_assign_details stops the whole response after the
                            // supplier row is written.
                            if (result1 != -1) {
                                JSONArray orglst = obj1.getJSONArray("orglst");
                                db.deleteSupplierListOrg(obj1.getInt("sup_id"));
                                for (int j = 0; j < orglst.length(); j++) {


                                    JSONObject obj2 = orglst.getJSONObject(j);
                                    // Each organisation entry stores daily, weekly, monthly and
                                    // yearly counts against this sup_id. The old rows were deleted
                                    // just before, so the stored set mirrors the response.
                                    db.addSupplierOrgListWithCount(obj2.optInt("org_id"), obj1.optInt("sup_id"), obj2.optInt("daily_visit_count"),
                                            obj2.optInt("daily_order_count"), obj2.optInt("daily_total_price"), obj2.optInt("weekly_visit_count"), obj2.optInt("weekly_order_count"), obj2.optInt("weekly_total_price"), obj2.optInt("monthly_visit_count"), obj2.optInt("monthly_order_count"), obj2.optInt("monthly_total_price"), obj2.optInt("yearly_visit_count"), obj2.optInt("yearly_order_count"), obj2.optInt("yearly_total_price"));

                                }
                            }

                            if (result1 != -1) {
                                // Linked suppliers are keyed by this record's sup_id, while each
                                // entry's own sup_id becomes the linked one.
                                JSONArray suparry = obj1.getJSONArray("supplst");
                                db.deleteAssignSupplier(obj1.getInt("sup_id"));
                                for (int j = 0; j < suparry.length(); j++) {

                                    JSONObject obj3 = suparry.getJSONObject(j);

                                    db.addAssignSupplierList(obj3.optInt("sup_id"), obj3.optString("sup_name"), obj3.optString("sup_normal_address"), obj3.optString("sup_land_address"), obj3.optString("sup_state_address"), obj3.optString("sup_city_address"), obj3.optString("sup_pincode_address"), obj1.optInt("sup_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray salarry = obj1.getJSONArray("assignsalesmanlst");
                                db.deleteAssignSalesman(obj1.getInt("sup_id"));
                                for (int j = 0; j < salarry.length(); j++) {

                                    JSONObject obj4 = salarry.getJSONObject(j);

                                    db.addAssignSalesmanList(obj4.optInt("user_id"), obj4.optString("user_fname"), obj4.optInt("org_id"), obj4.optString("user_profile_pic"), obj4.optInt("route_count"), obj4.optInt("customer_count"), obj1.optInt("sup_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray source_arry = obj1.getJSONArray("last_ord_sup_assign_details");
                                for (int h = 0; h < source_arry.length(); h++) {
                                    JSONObject obj5 = source_arry.getJSONObject(h);
                                    // The record's sup_id and each entry's sup_id go into
                                    // updateSupplierLastOrderSupplier together.
                                    db.updateSupplierLastOrderSupplier(obj1.getInt("sup_id"), obj5.optInt("sup_id"), obj5.optString("sup_name"));
                                }
                            }
                        } else {


                            int result1 = db.addSuppliersByAPI(obj1.getInt("sup_id"), obj1.optString("add_by"), obj1.optString("add_dt"), obj1.optString("sup_name"), getProfileImages(obj1.optJSONArray("sup_pic_lst")), obj1.optInt("sup_type_id"), obj1.optString("sup_type_name"),
                                    obj1.optInt("sup_status"), obj1.optString("status_name"), obj1.optString("sup_latitude"), obj1.optString("sup_longitude"),
                                    obj1.optString("sup_cont_name"), obj1.optString("sup_cont_number"), obj1.optString("sup_cont_email"), obj1.optString("sup_alt_cont_name"), obj1.optString("sup_alt_cont_number"), obj1.optString("sup_alt_cont_email"), "", "", obj1.optString("sup_normal_address"),
                                    obj1.optString("sup_land_address"), obj1.optString("sup_state_address"), obj1.optString("sup_city_address"), obj1.optString("sup_pincode_address"),
                                    obj1.optString("sup_drug_lic_no"), obj1.optString("sup_tin_no"), obj1.optString("sup_estab_no"), obj1.optString("sup_vat_no"), obj1.optString("sup_remarks"), 1, obj1.optString("sup_special_disc_applicable"), obj1.optInt("hidden"), obj1.optInt("visit_count"),
                                    obj1.optInt("total_order_count"), obj1.optInt("total_price"), obj1.optInt("order_count"),
                                    obj1.optInt("daily_visit_count"), obj1.optInt("daily_order_count"), obj1.optInt("daily_total_price"), obj1.optInt("weekly_visit_count"), obj1.optInt("weekly_order_count"), obj1.optInt("weekly_total_price"), obj1.optInt("monthly_visit_count"), obj1.optInt("monthly_order_count"), obj1.optInt("monthly_total_price"), obj1.optInt("yearly_visit_count"), obj1.optInt("yearly_order_count"), obj1.optInt("yearly_total_price")

                                    , obj1.optString("sup_special_disc_per"), obj1.optInt("sup_user_type_user_applicable"), obj1.optString("sup_user_name"), obj1.optString("sup_user_number"),
                                    obj1.optString("sup_user_email"), false, "", obj1.optInt("is_company_supplier"));

                            if (result1 != -1) {
                                JSONArray orglst = obj1.getJSONArray("orglst");
                                for (int j = 0; j < orglst.length(); j++) {


                                    JSONObject obj2 = orglst.getJSONObject(j);
                                    db.addSupplierOrgListWithCount(obj2.optInt("org_id"), obj1.optInt("sup_id"), obj2.optInt("daily_visit_count"),
                                            obj2.optInt("daily_order_count"), obj2.optInt("daily_total_price"), obj2.optInt("weekly_visit_count"), obj2.optInt("weekly_order_count"), obj2.optInt("weekly_total_price"), obj2.optInt("monthly_visit_count"), obj2.optInt("monthly_order_count"), obj2.optInt("monthly_total_price"), obj2.optInt("yearly_visit_count"), obj2.optInt("yearly_order_count"), obj2.optInt("yearly_total_price"));
                                }
                            }

                            if (result1 != -1) {
                                JSONArray suparry = obj1.getJSONArray("supplst");
                                for (int j = 0; j < suparry.length(); j++) {

                                    JSONObject obj3 = suparry.getJSONObject(j);

                                    db.addAssignSupplierList(obj3.optInt("sup_id"), obj3.optString("sup_name"), obj3.optString("sup_normal_address"), obj3.optString("sup_land_address"), obj3.optString("sup_state_address"), obj3.optString("sup_city_address"), obj3.optString("sup_pincode_address"), obj1.optInt("sup_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray salarry = obj1.getJSONArray("assignsalesmanlst");
                                for (int j = 0; j < salarry.length(); j++) {

                                    JSONObject obj4 = salarry.getJSONObject(j);

                                    db.addAssignSalesmanList(obj4.optInt("user_id"), obj4.optString("user_fname"), obj4.optInt("org_id"), obj4.optString("user_profile_pic"), obj4.optInt("route_count"), obj4.optInt("customer_count"), obj1.optInt("sup_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray source_arry = obj1.getJSONArray("last_ord_sup_assign_details");
                                for (int h = 0; h < source_arry.length(); h++) {
                                    JSONObject obj5 = source_arry.getJSONObject(h);
                                    db.updateSupplierLastOrderSupplier(obj1.getInt("sup_id"), obj5.optInt("sup_id"), obj5.optString("sup_name"));
                                }
                            }
                        }

                        // The same forced sign-out as in addCustomer, matched against SUPPLIER_ID
                        // (default 0) instead of CUSTOMER_ID.
                        if (obj1.getInt("sup_id") == mPRefs.getInt("SUPPLIER_ID", 0) && obj1.optString("status_name").toLowerCase().equalsIgnoreCase("inactive")) {

                            String udid = android.provider.Settings.System.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            signout(mPRefs.getString("UDID", udid)
                                    , mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""));

                            mPRefs.edit().putBoolean("ISLOGIN", false).apply();

                            Intent loginIntent = new Intent(MyFirebaseMessagingService.this,NewLoginActivity.class);
                            mPRefs.edit().clear().apply();
                            db.clearDatabase(getApplicationContext());
                            try {


                                Manager manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
                                Database database = manager.getDatabase(DATABASE_NAME);
                                database.delete();

                            } catch (IOException | CouchbaseLiteException e) {
                                e.printStackTrace();
                            }

                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);
                        }
                    }
                    // Sent once after every result is stored. It is not sent when success is false
                    // or when a JSONException stopped the loop.
                    Intent intent = new Intent("insert_supplier");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);



                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Fetches one route by id from route/edit/form and stores it. An existing route is updated and
     * its salesman and customer lists are replaced; a new route is inserted with both lists added.
     * One "insert_route" broadcast follows.
     */
    void addRoute(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String result = WebAccess.executeGetRequest("route/edit/form?comp_id=" +mPRefs.getString("COMPANY_ID", "")+
                "&logged_in_userid="+mPRefs.getString("USER_ID", "") +"&route_id="+EntityId,
                mPRefs.getString("TOKEN", ""));

        if (result != null) {


            try {
                JSONObject jsonObj = new JSONObject(result);
                boolean status = jsonObj.getBoolean("success");
                if (status) {

                    JSONObject obj = jsonObj.getJSONObject("response");
                    JSONArray arr = obj.getJSONArray("result");
                    Log.d("timer", "Response:" + arr.toString());
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj1 = arr.getJSONObject(i);
                        if (db.CheckIdAvailableRoute(obj1.getInt("route_id"))){
                            // Ids are passed as strings read with getString, and several fields
                            // such as route_name, status_name, add_dt and route_notes are strict.
                            // A missing one throws JSONException before anything for this route is
                            // written.
                            int result1 = db.updateRouteByAPI(obj1.getString("route_id"), obj1.getString("route_name"), obj1.getString("org_id"), obj1.getString("org_name"), obj1.optString("route_status"),
                                    obj1.getString("status_name"), obj1.getString("add_dt"),obj1.getString("route_notes"),
                                    obj1.optInt("total_order_count"),obj1.optInt("total_order_amnt"),obj1.optInt("total_visit_count"),
                                    obj1.optInt("daily_visit_count"), obj1.optInt("daily_order_count"), obj1.optInt("daily_total_price"), obj1.optInt("weekly_visit_count"), obj1.optInt("weekly_order_count"), obj1.optInt("weekly_total_price"), obj1.optInt("monthly_visit_count"), obj1.optInt("monthly_order_count"), obj1.optInt("monthly_total_price"), obj1.optInt("yearly_visit_count"), obj1.optInt("yearly_order_count"), obj1.optInt("yearly_total_price"));


                            if (result1 != -1) {
                                // This reaches the same object as obj1 through the array again. A
                                // missing assignsalesreplst throws JSONException after the route
                                // row is written.
                                JSONArray salarry = obj.getJSONArray("result").getJSONObject(i).getJSONArray("assignsalesreplst");
                                db.deleteRouteSalesmanList(obj1.getInt("route_id"));
                                for (int j = 0; j < salarry.length(); j++) {

                                    JSONObject obj6 = salarry.getJSONObject(j);
                                    db.addRouteSalesmanList(obj6.getInt("user_id"), obj6.getString("user_fname"), obj1.getInt("route_id"), obj1.getInt("org_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray custarry = obj.getJSONArray("result").getJSONObject(i).getJSONArray("customerlst");
                                // Route customers are replaced the same way. Each entry stores
                                // cust_id and cust_name together with this route's route_id and
                                // org_id.
                                db.deleteRouteCustomerList(obj1.getInt("route_id"));
                                for (int j = 0; j < custarry.length(); j++) {

                                    JSONObject obj5 = custarry.getJSONObject(j);
                                    db.addRouteCustomerList(obj5.getInt("cust_id"), obj5.getString("cust_name"), obj1.getInt("route_id"), obj1.getInt("org_id"));

                                }
                            }

                        }else {

                            int result1 = db.addRouteByAPI(obj1.getString("route_id"), obj1.getString("route_name"), obj1.getString("org_id"), obj1.getString("org_name"), obj1.optString("route_status"),
                                    obj1.getString("status_name"), obj1.getString("add_dt"),obj1.getString("route_notes"),
                                    obj1.optInt("total_order_count"),obj1.optInt("total_order_amnt"),obj1.optInt("total_visit_count"),obj1.optInt("daily_visit_count"), obj1.optInt("daily_order_count"), obj1.optInt("daily_total_price"), obj1.optInt("weekly_visit_count"), obj1.optInt("weekly_order_count"), obj1.optInt("weekly_total_price"), obj1.optInt("monthly_visit_count"), obj1.optInt("monthly_order_count"), obj1.optInt("monthly_total_price"), obj1.optInt("yearly_visit_count"), obj1.optInt("yearly_order_count"), obj1.optInt("yearly_total_price"));

                            if (result1 != -1) {
                                JSONArray salarry = obj.getJSONArray("result").getJSONObject(i).getJSONArray("assignsalesreplst");
                                for (int j = 0; j < salarry.length(); j++) {

                                    JSONObject obj6 = salarry.getJSONObject(j);
                                    db.addRouteSalesmanList(obj6.getInt("user_id"), obj6.getString("user_fname"), obj1.getInt("route_id"), obj1.getInt("org_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray custarry = obj.getJSONArray("result").getJSONObject(i).getJSONArray("customerlst");
                                for (int j = 0; j < custarry.length(); j++) {

                                    JSONObject obj5 = custarry.getJSONObject(j);
                                    db.addRouteCustomerList(obj5.getInt("cust_id"), obj5.getString("cust_name"), obj1.getInt("route_id"), obj1.getInt("org_id"));

                                }
                            }

                        }
                    }
                    Intent intent = new Intent("insert_route");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Incremental sync of the customer list from customer/lists, using the mdf_dt_time saved in
     * timestamp_customer. Each customer is upserted as in addCustomer, but most fields are read
     * strictly. The server's new timestamp is saved and "insert_customer" is broadcast only after
     * the whole list is processed.
     */
    void updateCustomerList() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        float special_disc_per = 0;
        // Nothing stored yet means an empty mdf_dt_time goes into the query.
        String timestamp = mPRefs.getString("timestamp_customer", "");
        final String result = WebAccess.executeGetRequest("customer/lists?logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&mdf_dt_time=" + timestamp,
                mPRefs.getString("TOKEN", ""));

        if (result != null) {


            try {
                JSONObject jsonObj = new JSONObject(result);
                boolean status = jsonObj.getBoolean("success");
                if (status) {
                    JSONObject jsonArray = jsonObj.getJSONObject("response");
                    JSONArray customer = jsonArray.getJSONArray("result");
                    // The new timestamp comes from the top level of the response, not from
                    // "response". It is read before the loop, so a missing key stops the sync
                    // before any customer is written.
                    String timestampCustomer = jsonObj.getString("mdf_dt_time");
                    Log.e("timer", customer.toString());
                    for (int i = 0; i < customer.length(); i++) {
                        JSONObject obj = customer.getJSONObject(i);
                        JSONArray obj1Arry = obj.getJSONArray("cust_info");
                        // Each list item wraps its customer in a cust_info array. Only the first
                        // element is used, and an empty array throws JSONException.
                        JSONObject obj1 = obj1Arry.getJSONObject(0);
                        if (db.CheckIdAvailableinCustomer(obj1.getInt("cust_id"))) {


                            if (obj1.optString("cust_special_disc_per") == null || obj1.optString("cust_special_disc_per").isEmpty() ||
                                    obj1.optString("cust_special_disc_per").equals("")) {
                                special_disc_per = 0;
                            } else
                                special_disc_per = Float.parseFloat(obj1.optString("cust_special_disc_per"));
                            // add_dt and user_fname come from the outer item, and every other
                            // field from cust_info. Most are getString or getInt, so a single
                            // missing key throws JSONException and abandons the rest of the sync.
                            int result1 = db.updateCustomersByAPI(obj1.getInt("cust_id"), obj1.getString("cust_name"), getProfileImages(obj1.optJSONArray("cust_pic_lst")), obj1.getInt("org_id"), obj1.getString("org_name"), obj1.optInt("cust_type_id"), obj1.getString("cust_type_name"),
                                    obj1.optInt("route_id"), obj1.getString("route_name"), obj1.optInt("cust_status"), obj1.getString("status_name"), obj.getString("add_dt"), obj.getString("user_fname"), obj1.getString("cust_latitude"), obj1.getString("cust_longitude"), obj1.getString("cust_cont_name"),
                                    obj1.getString("cust_cont_number"), obj1.getString("cust_cont_email"), obj1.getString("cust_alt_cont_name"), obj1.getString("cust_alt_cont_number"), obj1.getString("cust_alt_cont_email"), "", "", obj1.getString("cust_normal_address"), obj1.getString("cust_land_address"), obj1.getString("cust_state_address"), obj1.getString("cust_city_address"), obj1.getString("cust_pincode_address"), obj1.getString("cust_drug_lic_no"), obj1.getString("cust_tin_no"), obj1.getString("cust_estab_no"), obj1.getString("cust_vat_no"), obj1.getString("cust_remarks"), "1", obj1.getString("cust_special_disc_applicable"), special_disc_per, obj1.getString("cust_user_name"), obj1.getString("cust_user_number"), obj1.getString("cust_user_email"), obj1.getInt("hidden"), obj1.getInt("visit_count"), obj1.getInt("total_order_count"), obj1.getInt("total_price"), obj1.getInt("order_count")
                                    , obj1.optInt("daily_visit_count"), obj1.optInt("daily_order_count"), obj1.optInt("daily_total_price"), obj1.optInt("weekly_visit_count"), obj1.optInt("weekly_order_count"), obj1.optInt("weekly_total_price"), obj1.optInt("monthly_visit_count"), obj1.optInt("monthly_order_count"), obj1.optInt("monthly_total_price"), obj1.optInt("yearly_visit_count"), obj1.optInt("yearly_order_count"), obj1.optInt("yearly_total_price"), false, "");
                            if (result1 != -1) {
                                JSONArray suparry = obj1.getJSONArray("supplst");
                                // Supplier and salesman links are keyed by the outer item's
                                // cust_id, while the row itself is keyed by cust_info's cust_id.
                                db.deleteAssignSupplierCustomer(obj.getInt("cust_id"));
                                for (int j = 0; j < suparry.length(); j++) {

                                    JSONObject obj2 = suparry.getJSONObject(j);

                                    db.addAssignSupplierListCustomer(obj2.getInt("sup_id"), obj2.getString("sup_name"), obj2.optString("sup_normal_address"), obj2.optString("sup_land_address"), obj2.optString("sup_state_address"), obj2.optString("sup_city_address"), obj2.optString("sup_pincode_address"), obj.getInt("cust_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray salarry = obj1.getJSONArray("assignsalesmanlst");
                                db.deleteAssignSalesmanCustomer(obj.getInt("cust_id"));
                                for (int j = 0; j < salarry.length(); j++) {

                                    JSONObject obj3 = salarry.getJSONObject(j);

                                    db.addAssignSalesmanListCustomer(obj3.getInt("user_id"), obj3.getString("user_fname"), obj3.getString("user_profile_pic"), obj3.getInt("route_count"), obj3.getInt("customer_count"), obj.getInt("cust_id"));

                                }
                            }
                            if (result1 != -1) {
                                // last_ord_sup_assign_details is optional here. It is read from
                                // the outer item, and a missing array just skips the update.
                                JSONArray source_arry = obj.optJSONArray("last_ord_sup_assign_details");
                                if (source_arry != null) {
                                    for (int h = 0; h < source_arry.length(); h++) {
                                        JSONObject obj5 = source_arry.getJSONObject(h);
                                        db.updateCustomerLastOrderSupplier(obj1.getInt("cust_id"), obj5.optInt("sup_id"), obj5.getString("sup_name"));
                                    }
                                }
                            }
                        } else {

                            if (obj1.optString("cust_special_disc_per") == null || obj1.optString("cust_special_disc_per").isEmpty() ||
                                    obj1.optString("cust_special_disc_per").equals("")) {
                                special_disc_per = 0;
                            } else
                                special_disc_per = Float.parseFloat(obj1.optString("cust_special_disc_per"));
                            int result1 = db.addCustomersByAPI(obj1.getInt("cust_id"), obj1.getString("cust_name"), getProfileImages(obj1.optJSONArray("cust_pic_lst")), obj1.getInt("org_id"), obj1.getString("org_name"), obj1.optInt("cust_type_id"), obj1.getString("cust_type_name"),
                                    obj1.optInt("route_id"), obj1.getString("route_name"), obj1.optInt("cust_status"), obj1.getString("status_name"), obj.getString("add_dt"), obj.getString("user_fname"), obj1.getString("cust_latitude"), obj1.getString("cust_longitude"), obj1.getString("cust_cont_name"),
                                    obj1.getString("cust_cont_number"), obj1.getString("cust_cont_email"), obj1.getString("cust_alt_cont_name"), obj1.getString("cust_alt_cont_number"), obj1.getString("cust_alt_cont_email"), "", "", obj1.getString("cust_normal_address"), obj1.getString("cust_land_address"), obj1.getString("cust_state_address"), obj1.getString("cust_city_address"), obj1.getString("cust_pincode_address"), obj1.getString("cust_drug_lic_no"), obj1.getString("cust_tin_no"), obj1.getString("cust_estab_no"), obj1.getString("cust_vat_no"), obj1.getString("cust_remarks"), "1", obj1.getString("cust_special_disc_applicable"), special_disc_per, obj1.getString("cust_user_name"), obj1.getString("cust_user_number"), obj1.getString("cust_user_email"), obj1.getInt("hidden"), obj1.getInt("visit_count"), obj1.getInt("total_order_count"), obj1.getInt("total_price"), obj1.getInt("order_count")
                                    , obj1.optInt("daily_visit_count"), obj1.optInt("daily_order_count"), obj1.optInt("daily_total_price"), obj1.optInt("weekly_visit_count"), obj1.optInt("weekly_order_count"), obj1.optInt("weekly_total_price"), obj1.optInt("monthly_visit_count"), obj1.optInt("monthly_order_count"), obj1.optInt("monthly_total_price"), obj1.optInt("yearly_visit_count"), obj1.optInt("yearly_order_count"), obj1.optInt("yearly_total_price"), false, "");
                            if (result1 != -1) {
                                JSONArray suparry = obj1.getJSONArray("supplst");
                                for (int j = 0; j < suparry.length(); j++) {

                                    JSONObject obj2 = suparry.getJSONObject(j);

                                    db.addAssignSupplierListCustomer(obj2.getInt("sup_id"), obj2.getString("sup_name"), obj2.optString("sup_normal_address"), obj2.optString("sup_land_address"), obj2.optString("sup_state_address"), obj2.optString("sup_city_address"), obj2.optString("sup_pincode_address"), obj.getInt("cust_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray salarry = obj1.getJSONArray("assignsalesmanlst");
                                for (int j = 0; j < salarry.length(); j++) {

                                    JSONObject obj3 = salarry.getJSONObject(j);

                                    db.addAssignSalesmanListCustomer(obj3.getInt("user_id"), obj3.getString("user_fname"), obj3.getString("user_profile_pic"), obj3.getInt("route_count"), obj3.getInt("customer_count"), obj.getInt("cust_id"));

                                }
                            }
                            if (result1 != -1) {
                                JSONArray source_arry = obj.optJSONArray("last_ord_sup_assign_details");
                                if (source_arry != null) {
                                    for (int h = 0; h < source_arry.length(); h++) {
                                        JSONObject obj5 = source_arry.getJSONObject(h);
                                        db.updateCustomerLastOrderSupplier(obj1.getInt("cust_id"), obj5.optInt("sup_id"), obj5.getString("sup_name"));
                                    }
                                }
                            }
                        }

                    }
                    // The timestamp is saved only after the whole loop succeeds. If a
                    // JSONException stops the loop, the old timestamp stays, and the next sync
                    // asks again from that point and re-applies the customers already written,
                    // which the upsert absorbs.
                    mPRefs.edit().putString("timestamp_customer", timestampCustomer).apply();
                    Intent intent = new Intent("insert_customer");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fetches one order from order/edit/form and hands the raw response, null included, to
     * AddData.addOrderfun together with the preferences, database and context. That method does
     * all parsing and storing.
     */
    void addOrder(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String result = WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&ord_id=" + EntityId,
                mPRefs.getString("TOKEN", ""));

        AddData.addOrderfun(result,mPRefs,db,getApplicationContext());
    }


        /**
         * Fetches one organisation from organisation/edit/form and stores it with its
         * customer-type and supplier-type links. A null response returns at once.
         */
        void addOrganisation(String EntityId) {
            db = DatabaseHandler.getInstance(getApplicationContext());
            mPRefs = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            String result = WebAccess.executeGetRequest("organisation/edit/form?comp_id="+mPRefs.getString("COMPANY_ID", "")+
                    "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&org_id=" + EntityId,
                    mPRefs.getString("TOKEN", ""));
            if (result == null)
                return;
            try {
                JSONObject jsonObj = new JSONObject(result);
                boolean status = jsonObj.getBoolean("success");
                if (status) {

                    JSONObject jsonArray = jsonObj.getJSONObject("response");
                    JSONArray arr =jsonArray.getJSONArray("result");
                    Log.d("Organisation timer", "Response:" + arr.toString());
                    for (int i = 0; i< arr.length(); i++) {
                        JSONObject jsonobject = arr.getJSONObject(i);
                        System.out.println("Organisation timerResponse:" + arr.getJSONObject(i).toString());
                        // There is no existence check here. addOrganization is called for every
                        // result, and the link lists are stored only when it does not return -1.
                        long res=db.addOrganization(jsonobject.getString("org_id"),
                                jsonobject.getString("org_name"),
                                jsonobject.getString("user_fname"),
                                jsonobject.getString("org_status"),
                                jsonobject.getString("status_name"),
                                jsonobject.getString("add_dt"));
                        if (res!=-1){
                            JSONArray customerlst = jsonobject.getJSONArray("cust_type_lists");
                            for (int j=0;j<customerlst.length();j++){
                                res=db.addOrganization_customertype(jsonobject.getString("org_id"),customerlst.getJSONObject(j).getString("id"));
                            }
                            JSONArray supplierlst = jsonobject.getJSONArray("sup_type_lists");
                            for (int j=0;j<supplierlst.length();j++){
                                res=db.addOrganization_suppliertype(jsonobject.getString("org_id"),supplierlst.getJSONObject(j).getString("id"));
                            }}
                        // This broadcast sits inside the loop, so "insert_organisation" is sent
                        // once per result element, even when the insert returned -1.
                        Intent intent = new Intent("insert_organisation");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }



    /**
     * Fetches one supplier type from suppliertype/edit/form. For each activity entry it stores
     * whether the activity is active for that type, then sends one "update_supplier_type"
     * broadcast.
     */
    void updateSupTypeMaster(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String result = WebAccess.executeGetRequest("suppliertype/edit/form?logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&sup_type_id=" + EntityId,
                mPRefs.getString("TOKEN", ""));
        if (result != null) {

            try {
                JSONObject jsonObjects = new JSONObject(result);
                boolean status = jsonObjects.getBoolean("success");
                if (status) {
                    JSONObject obj = jsonObjects.getJSONObject("response");
                    JSONArray arr = obj.getJSONArray("result");
                    long res = 0;
                    for (int i = 0; i< arr.length(); i++) {
                        JSONObject jsonobject = arr.getJSONObject(i);
                        JSONArray arr1 = jsonobject.getJSONArray("activitylst_json");
                        for (int j = 0; j< arr1.length(); j++) {

                            JSONObject jsonobject1 = arr1.getJSONObject(j);
                            // The value field maps to 1 or 0, ignoring case. For example
                            // {"id":3,"value":"Active"} stores 1 for activity 3, and "Inactive" or
                            // any other text stores 0.
                            res=db.updateSupplierTypeDetailMaster(jsonobject.getInt("sup_type_id"),
                                    jsonobject1.getInt("id"),
                                    (jsonobject1.getString("value")).toLowerCase().equalsIgnoreCase("active") ? 1 : 0);

                            }
                        }
                    Intent intent = new Intent("update_supplier_type");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }

            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }
    /**
     * Customer-type counterpart of updateSupTypeMaster, but its "update_customer_type" broadcast
     * is inside the result loop. A response with two types therefore sends two broadcasts.
     */
    void updateCustTypeMaster(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String result = WebAccess.executeGetRequest("customertype/edit/form?logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&cust_type_id=" + EntityId,
                mPRefs.getString("TOKEN", ""));
        if (result != null) {

            try {
                JSONObject jsonObjects = new JSONObject(result);
                boolean status = jsonObjects.getBoolean("success");
                if (status) {
                    JSONObject obj = jsonObjects.getJSONObject("response");
                    JSONArray arr = obj.getJSONArray("result");
                    long res = 0;
                    for (int i = 0; i< arr.length(); i++) {
                        JSONObject jsonobject = arr.getJSONObject(i);
                        JSONArray  arr1=jsonobject.getJSONArray("activitylst_json");
                        for (int j = 0; j< arr1.length(); j++) {

                            JSONObject jsonobject1 = arr1.getJSONObject(j);
                            res=db.updateCustomerTypeDetailMaster(jsonobject.getInt("cust_type_id"),
                                    jsonobject1.getInt("id"),
                                    (jsonobject1.getString("value")).toLowerCase().equalsIgnoreCase("active") ? 1 : 0);

                        }
                        Intent intent = new Intent("update_customer_type");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }
                }

            }catch (JSONException e){
                e.printStackTrace();
            }
        }

    }
    /**
     * Fetches one user from user/edit/form and reconciles it with the local salesman table and the
     * signed-in session. Type 4 users are kept as salesmen with their organisation lists. A change
     * of type for the signed-in user wipes the local data, and the signed-in user turning inactive
     * also calls signout.
     */
    void updateUser(String EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        String result = WebAccess.executeGetRequest("user/edit/form?comp_id="+mPRefs.getString("COMPANY_ID", "")+"" +
                "&logged_in_userid=" +  mPRefs.getString("USER_ID", "")+"&user_id="+EntityId,mPRefs.getString("TOKEN", ""));

        if (result != null) {

            try {
                JSONObject jsonObj = new JSONObject(result);
                boolean status = jsonObj.getBoolean("success");
                if (status) {
                    JSONObject obj1 = jsonObj.getJSONObject("response");
                    JSONArray arr = obj1.getJSONArray("result");

                    Log.d("timer", "Response:" + arr.toString());
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // The response is copied into a UserModel first. Strict getInt and
                        // getString fields (user_type_id, user_id, user_fname, comp_id,
                        // status_name, user_profile_pic, comp_name, user_email, user_number,
                        // user_type_name) throw if missing. optDouble yields NaN for absent
                        // coordinates.
                        UserModel userModel = new UserModel();
                        userModel.setUser_type_id(obj.getInt("user_type_id"));
                        userModel.setUser_id(obj.getInt("user_id"));
                        userModel.setFirst_letter(obj.optString("first_letter"));
                        userModel.setUser_fname(obj.getString("user_fname"));
                        userModel.setStatus(obj.optInt("status"));
                        userModel.setComp_id(obj.getInt("comp_id"));
                        userModel.setStatus_name(obj.getString("status_name"));
                        userModel.setUser_profile_pic(obj.getString("user_profile_pic"));
                        userModel.setComp_name(obj.getString("comp_name"));
                        userModel.setUser_email(obj.getString("user_email"));
                        userModel.setUser_number(obj.getString("user_number"));
                        userModel.setUser_type_name(obj.getString("user_type_name"));
                        userModel.setAdd_dt(obj.optString("add_dt"));
                        userModel.setTotal_marks(obj.optString("total_marks"));
                        userModel.setVisit(obj.optInt("visit_count"));
                        userModel.setOrder(obj.optInt("order_count"));
                        userModel.setAmount(obj.optInt("total_price"));
                        userModel.setCheckin_status(obj.optString("checkin_status"));
                        userModel.setDaily_visit_count(obj.optInt("daily_visit_count"));
                        userModel.setDaily_order_count(obj.optInt("daily_order_count"));
                        userModel.setDaily_total_price(obj.optInt("daily_total_price"));
                        userModel.setWeekly_visit_count(obj.optInt("weekly_visit_count"));
                        userModel.setWeekly_order_count(obj.optInt("weekly_order_count"));
                        userModel.setWeekly_total_price(obj.optInt("weekly_total_price"));
                        userModel.setMonthly_visit_count(obj.optInt("monthly_visit_count"));
                        userModel.setMonthly_order_count(obj.optInt("monthly_order_count"));
                        userModel.setMonthly_total_price(obj.optInt("monthly_total_price"));
                        userModel.setYearly_visit_count(obj.optInt("yearly_visit_count"));
                        userModel.setYearly_order_count(obj.optInt("yearly_order_count"));
                        userModel.setYearly_total_price(obj.optInt("yearly_total_price"));
                        userModel.setCheck_inTime(obj.optString("checkin_time"));
                        userModel.setCheck_outTime(obj.optString("checkout_time"));
                        userModel.setCheckin_selfi_image(obj.optString("checkin_selfi_image"));
                        userModel.setCheckin_latitude(obj.optDouble("checkin_latitude"));
                        userModel.setCheckin_longitude(obj.optDouble("checkin_longitude"));
                        userModel.setCheckout_latitude(obj.optDouble("checkout_latitude"));
                        userModel.setCheckout_longitude(obj.optDouble("checkout_longitude"));
                        // A stored salesman row decides between the update path and the insert
                        // path. The user type then decides whether the row is kept.
                        if (db.CheckIdAvailableSalesman(userModel.getUser_id())) {


                            // A user still of type 4 is updated, and their organisation list is
                            // replaced when the update did not return -1.
                            if (userModel.getUser_type_id()==4) {
                                long result1 = db.updateSalesMan(userModel.getUser_id(), userModel.getUser_fname(), userModel.getUser_email(), userModel.getUser_number(), userModel.getStatus(), userModel.getUser_profile_pic(), userModel.getAdd_dt(), userModel.getVisit(), userModel.getOrder(), userModel.getTotal_marks(), userModel.getAmount(), userModel.getDaily_visit_count(),userModel.getDaily_visit_count(),userModel.getDaily_order_count(), userModel.getDaily_total_price(), userModel.getWeekly_visit_count(), userModel.getWeekly_order_count(), userModel.getWeekly_total_price(), userModel.getMonthly_visit_count(), userModel.getMonthly_order_count(), userModel.getMonthly_total_price(), userModel.getYearly_visit_count(), userModel.getYearly_order_count(), userModel.getYearly_total_price(), userModel.getStatus_name(), userModel.getCheckin_status(), userModel.getCheck_inTime(), userModel.getCheck_outTime(), userModel.getCheckin_selfi_image(), userModel.getCheckin_latitude(), userModel.getCheckin_longitude(), userModel.getCheckout_latitude(), userModel.getCheckout_longitude());
                                if (result1 != -1) {
                                    JSONArray orglst = obj.getJSONArray("orglst");
                                    db.deleteSalesmanOrgList(userModel.getUser_id());
                                    for (int j = 0; j < orglst.length(); j++) {
                                        JSONObject objorg =  orglst.getJSONObject(j);
                                        db.addSalesmanOrgList(objorg.getInt("org_id"), userModel.getUser_id());
                                    }
                                }
                            }else {
                                // A stored salesman whose type is no longer 4 is removed together
                                // with their organisation links.
                                db.deleteSalesman(userModel.getUser_id());
                                db.deleteSalesmanOrgList(userModel.getUser_id());
                                // USER_ID must be stored as a decimal integer. Otherwise parseInt
                                // throws NumberFormatException, which the JSONException catch
                                // below does not handle, so it reaches the generic catch in
                                // handleDataMessage. An inactive user is signed out below.
                                if (userModel.getUser_id() == Integer.parseInt(mPRefs.getString("USER_ID", "")) && !userModel.getStatus_name().equalsIgnoreCase("inactive")) {

                                    mPRefs.edit().putBoolean("ISLOGIN", false).apply();

                                    Intent loginIntent = new Intent(MyFirebaseMessagingService.this,NewLoginActivity.class);
                                    mPRefs.edit().clear().apply();
                                    db.clearDatabase(getApplicationContext());
                                    try {
                                        Manager manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
                                        Database database = manager.getDatabase(DATABASE_NAME);
                                        database.delete();
                                    } catch (IOException | CouchbaseLiteException e) {
                                        e.printStackTrace();
                                    }

                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(loginIntent);
                                }
                            }
                        } else {
                            // For a signed-in user with no salesman row, only the cached name,
                            // picture and email are updated, and only when the user type is
                            // unchanged. A changed type forces a full local wipe without calling
                            // signout, unless the user is inactive and signed out below.
                            if (userModel.getUser_id() == Integer.parseInt(mPRefs.getString("USER_ID", ""))) {

                                // USER_TYPE_ID here defaults to 0, not 1 as in the routing, so
                                // with no stored type any real type counts as a change.
                                if (userModel.getUser_type_id() == mPRefs.getInt("USER_TYPE_ID",0)) {
                                    mPRefs.edit().putString("USER_FNAME", obj.getString("user_fname")).putString("PROFILE_PIC", obj.getString("user_profile_pic"))
                                            .putString("EMAIL_ID", obj.getString("user_email")).apply();
                                }else if (!userModel.getStatus_name().equalsIgnoreCase("inactive")) {
                                    mPRefs.edit().putBoolean("ISLOGIN", false).apply();

                                    Intent loginIntent = new Intent(MyFirebaseMessagingService.this,NewLoginActivity.class);
                                    mPRefs.edit().clear().apply();
                                    db.clearDatabase(getApplicationContext());
                                    try {
                                        Manager manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
                                        Database database = manager.getDatabase(DATABASE_NAME);
                                        database.delete();
                                    } catch (IOException | CouchbaseLiteException e) {
                                        e.printStackTrace();
                                    }

                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(loginIntent);
                                }
                            }
                            else if (userModel.getUser_type_id()==4) {
                                // A type 4 user who is not the signed-in user and has no row yet
                                // is added with their organisation list. Users of other types are
                                // ignored.
                                long result1 = db.addSalesMan(userModel.getUser_id(), userModel.getUser_fname(), userModel.getUser_email(), userModel.getUser_number(), userModel.getStatus(), userModel.getUser_profile_pic(), userModel.getAdd_dt(), userModel.getVisit(), userModel.getOrder(), userModel.getTotal_marks(), userModel.getAmount(), userModel.getDaily_visit_count(),userModel.getDaily_visit_count(),userModel.getDaily_order_count(), userModel.getDaily_total_price(), userModel.getWeekly_visit_count(), userModel.getWeekly_order_count(), userModel.getWeekly_total_price(), userModel.getMonthly_visit_count(), userModel.getMonthly_order_count(), userModel.getMonthly_total_price(), userModel.getYearly_visit_count(), userModel.getYearly_order_count(), userModel.getYearly_total_price(), userModel.getStatus_name(), userModel.getCheckin_status(), userModel.getCheck_inTime(), userModel.getCheck_outTime(), userModel.getCheckin_selfi_image(), userModel.getCheckin_latitude(), userModel.getCheckin_longitude(), userModel.getCheckout_latitude(), userModel.getCheckout_longitude());
                                if (result1 != -1) {
                                    JSONArray orglst = obj.getJSONArray("orglst");
                                    for (int j = 0; j < orglst.length(); j++) {
                                        JSONObject objorg =  orglst.getJSONObject(j);
                                        db.addSalesmanOrgList(objorg.getInt("org_id"), userModel.getUser_id());
                                    }
                                }}
                            }
                        // The emptiness test short-circuits before parseInt, so this check cannot
                        // throw. After a wipe earlier in this iteration, USER_ID reads as empty
                        // and this check is skipped.
                        if (!TextUtils.isEmpty(mPRefs.getString("USER_ID", "")) && userModel.getUser_id() == Integer.parseInt(mPRefs.getString("USER_ID", ""))&&userModel.getStatus_name().toLowerCase().equalsIgnoreCase("inactive")) {

                            String udid = android.provider.Settings.System.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            signout(mPRefs.getString("UDID", udid)
                                    , mPRefs.getString("TOKEN", ""), mPRefs.getString("USER_ID", ""));

                            mPRefs.edit().putBoolean("ISLOGIN", false).apply();
                            Intent loginIntent = new Intent(MyFirebaseMessagingService.this,NewLoginActivity.class);
                            mPRefs.edit().clear().apply();
                            db.clearDatabase(getApplicationContext());
                            try {
                                Manager manager = new Manager(new AndroidContext(getApplicationContext()), Manager.DEFAULT_OPTIONS);
                                Database database = manager.getDatabase(DATABASE_NAME);
                                database.delete();
                            } catch (IOException | CouchbaseLiteException e) {
                                e.printStackTrace();
                            }

                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginIntent);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reloads the whole activity master list from activity/lists. The existing rows are deleted
     * only after success is confirmed, and then every result is added. No broadcast is sent.
     */
    void loadActivityList() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String result= WebAccess.executeGetRequest("activity/lists?logged_in_userid="+ mPRefs.getString("USER_ID", "")+
                        "&comp_id="+mPRefs.getString("COMPANY_ID", ""),
                mPRefs.getString("TOKEN", ""));

        if (result != null) {
            try {
                JSONObject jsonObject=new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject obj = jsonObject.getJSONObject("response");
                    JSONArray arr = obj.getJSONArray("result");

                    db.deleteActivityMaster();
                    for (int i = 0; i< arr.length(); i++) {
                        JSONObject obj1 = arr.getJSONObject(i);
                        // The status is stored twice: once as "1" for "active" (ignoring case) or
                        // "0" for anything else, and once as the raw text.
                        db.addActivityMaster(obj1.getInt("activity_list_id"),obj1.getString("activity_list_name"),
                                obj1.getString("activity_list_descr"),obj1.getString("activity_list_status").toLowerCase().equalsIgnoreCase("active") ? "1":"0",
                                obj1.getString("activity_list_status"),
                                obj1.getInt("add_by"),obj1.getString("add_dt"));
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches one flash message from flashmsg/view, stores it with its audience lists, broadcasts
     * "add_flash_msg" and raises the unread counter. A false success changes nothing.
     */
    void insert_flash_msg(int EntityId) {
        db = DatabaseHandler.getInstance(getApplicationContext());
        mPRefs = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String result = WebAccess.executeGetRequest("flashmsg/view?logged_in_userid=" + mPRefs.getString("USER_ID", "")
                        + "&comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&flash_msg_id=" + EntityId,
                mPRefs.getString("TOKEN", ""));
        if (result != null) {


            try {
                JSONObject jsonObjects = new JSONObject(result);
                boolean status = jsonObjects.getBoolean("success");
                if (status) {
                    JSONObject jsonObject = jsonObjects.getJSONObject("response");
                    JSONArray arry = jsonObject.getJSONArray("result");
                    Log.d("timer", "Response:" + arry.toString());
                    for (int i = 0; i < arry.length(); i++) {
                        JSONObject obj = arry.getJSONObject(i);
                        // The audience lists are stored as JSON text, together with the full
                        // message object, so readers must parse them again. All five arrays and
                        // fields are strict.
                        long res = db.addFlashMessage(obj.getInt("flash_msg_id"), obj.getString("flash_msg"), obj.getString("add_dt"), obj.getString("user_fname"), obj.getString("user_profile_pic"),
                                obj.getJSONArray("user_type_list").toString(), obj.getJSONArray("cust_type_list").toString(), obj.getJSONArray("sup_type_list").toString(), obj.getJSONArray("org_list").toString(), arry.getJSONObject(i).toString());


                    }
                    Intent intent = new Intent("add_flash_msg");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    // The counter grows by one per successful fetch, whatever the number of
                    // results. For example 2 becomes 3. Its effect on the preferences is visible
                    // at once, so the log line below shows the new value.
                    mPRefs.edit().putInt("flash_msg_count",mPRefs.getInt("flash_msg_count",0)+1).apply();

                    Log.e("flash msg count","msg no "+mPRefs.getInt("flash_msg_count",0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the label settings from labelsett/lists and stores six display labels in
     * preferences. Here the result is a single object, not an array.
     */
    void loadLabelList() {
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String result= WebAccess.executeGetRequest("labelsett/lists?comp_id="+ mPRefs.getString("COMPANY_ID", "")+
                        "&logged_in_userid="+mPRefs.getString("USER_ID", ""),
                mPRefs.getString("TOKEN", ""));

        if (result != null) {
            try {
                JSONObject jsonObject=new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject obj = jsonObject.getJSONObject("response");
                    JSONObject arr = obj.getJSONObject("result");

                    // optString stores "" for any missing label key, which overwrites an earlier
                    // label with an empty one.
                    mPRefs.edit().putString("lbl_Customer",arr.optString("customer"))
                            .putString("lbl_Organisation",arr.optString("organisation"))
                            .putString("lbl_Route",arr.optString("route"))
                            .putString("lbl_Supplier",arr.optString("supplier"))
                            .putString("lbl_Salesman",arr.optString("salesman"))
                            .putString("lbl_Overview",arr.optString("overview")).apply();

                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the image strings with newlines. For example ["a.jpg","b.jpg"] gives "a.jpg\nb.jpg",
     * and an empty array gives "".
     */
    public String getProfileImages(JSONArray mImageArr) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mImageArr.length(); i++) {
            list.add(mImageArr.getString(i));
        }
        return TextUtils.join("\n", list);
    }
    /**
     * Tells the server the device session is ending. The response is only parsed and logged, so
     * callers continue their local wipe whatever the server answers. Utils.isEmpty guards the
     * parse.
     */
    void signout(String androidid, String token, String userId) {

        String response=WebAccess.signout(androidid,token,userId);

        if (!Utils.isEmpty(response)) {
            JSONObject object;
            try {
                object = new JSONObject(response);

                JSONObject object1= object.getJSONObject("response");
                Log.d("response",object1.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure also dismisses any progress dialog shown through Utils.
                Utils.dismissProgressDialog();
            }
        }
    }

}
