package com.fenratec.salestrendz.support;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.Firebase.MyFirebaseMessagingService;
import com.fenratec.salestrendz.Web.WebAccess;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Logging in as a role of the seed, against a running {@link Backend}. */
public class SignIn {

    /**
     * As a person starts: the launcher, the role's number, the PIN the server sent, the first sync. Ends on the role's
     * home (MainActivity; CustomerMainActivity for a customer or supplier login) with the background sync done.
     */
    public static void home(Phone phone, Backend backend, Role role) {
        phone.launch();
        phone.settle();
        phone.type("edt_mobile_number", role.mobile);
        phone.tap("btn_signin");
        phone.type("pinView", backend.lastOtp(role.mobile));
        phone.tap("btn_signin");
        phone.waitFor(2000);
        String home = role.userTypeId >= 6 ? "CustomerMainActivity" : "MainActivity";
        if (!home.equals(phone.current().getClass().getSimpleName())) {
            throw new AssertionError("the login did not reach the home: " + phone.describe());
        }
    }

    /**
     * The customer or supplier login's second home (CustomerSupplierHomeActivity), reached as the code has it: the
     * login's home sent to the background, a push for it, the notification it posts, tapped.
     */
    public static void secondHome(Phone phone, Backend backend, Role role) throws JSONException {
        phone.locationOn();
        home(phone, backend, role);
        phone.pressHome();
        Bundle push = new Bundle();
        push.putString("data", new JSONObject().put("push_type", "add_collection").put("entity_id", "1")
                .put("title", "Collection").put("body", "Dev Salesman added a collection")
                .put("timestamp", "2026-12-17 09:00:00").toString());
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(push)).create().startCommand(0, 1);
        phone.settle();
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(tray).getAllNotifications().get(0);
        assertEquals("Dev Salesman added a collection", posted.extras.getString(Notification.EXTRA_TEXT));
        phone.start(shadowOf(posted.contentIntent).getSavedIntent());
        assertEquals(phone.describe(), "CustomerSupplierHomeActivity", phone.current().getClass().getSimpleName());
    }

    /**
     * The session of that role on another phone of the company (the app's own login calls, nothing stored on this
     * phone): the token to make records there with {@link Backend#post}.
     */
    public static String token(Backend backend, Role role) {
        try {
            WebAccess.getStatus(role.mobile, "false");
            return new JSONObject(WebAccess.verifyOTP(role.mobile, "login", backend.lastOtp(role.mobile)))
                    .getJSONObject("response").getJSONObject("result").getString("token");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Without the screens (a login made before the test's start, e.g. before an update was forced): asks the server for an OTP and verifies it (as WebAccess does for the two activities),
     * then stores in the default preferences what NextLoginActivity stores after a successful verifyOTP. Returns the
     * verifyOTP reply.
     */
    public static JSONObject as(Backend backend, Role role) {
        try {
            WebAccess.getStatus(role.mobile, "false");
            JSONObject reply = new JSONObject(WebAccess.verifyOTP(role.mobile, "login", backend.lastOtp(role.mobile)));
            if (!reply.getBoolean("success")) throw new AssertionError("login refused: " + reply);
            store(reply);
            return reply;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The preference entries NextLoginActivity writes from a successful verifyOTP reply. */
    static void store(JSONObject jsonResponse) throws JSONException {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        JSONObject result = jsonResponse.getJSONObject("response").getJSONObject("result");
        boolean active = result.optString("checking_status").equalsIgnoreCase("active");
        String version;
        try {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        prefs.edit()
                .putInt("USER_TYPE_ID", result.getInt("user_type_id"))
                .putString("EMAIL_ID", result.getString("user_email"))
                .putString("USER_ID", result.getString("user_id"))
                .putString("USER_FNAME", result.getString("user_fname"))
                .putString("PROFILE_PIC", result.getString("user_profile_pic"))
                .putString("COMPANY_ID", result.getString("comp_id"))
                .putString("COMPANY_NAME", result.getString("comp_name"))
                .putInt("ORGANISATION_ID", result.getInt("org_id"))
                .putInt("CUSTOMER_ID", result.getInt("cust_id"))
                .putInt("SUPPLIER_ID", result.getInt("sup_id"))
                .putInt("CUSTOMER_TYPE_ID", result.optInt("cust_type_id"))
                .putInt("SUPPLIER_TYPE_ID", result.optInt("sup_type_id"))
                .putString("ORGANISATION_NAME", result.optString("org_name"))
                .putString("USER_MOBILE_NO", result.optString("user_number"))
                .putBoolean("CHECK_IN", active)
                .putString("CHECK_IN_TIME", result.optString(active ? "checkIn_time" : "checkOut_time"))
                .putString("CHECK_IN_LATITUDE", result.optString(active ? "checkIn_latitude" : "checkOut_latitude"))
                .putString("CHECK_IN_LONGITUDE", result.optString(active ? "checkIn_longitude" : "checkOut_longitude"))
                .putString("CHECK_IN_IMG", result.optString("selfi_image_url"))
                .putString("CHECK_IN_ADDRESS", result.optString(active ? "checkIn_address" : "checkOut_address"))
                .putString("Company_logo", result.optString("company_logo"))
                .putBoolean("ISLOGIN", true)
                .putBoolean("salesman_api", false)
                .putBoolean("supplier_api", false)
                .putBoolean("customer_api", false)
                .putBoolean("ow_product_list", false)
                .putBoolean("route_api", false)
                .putBoolean("order_api", false)
                .putBoolean("notification_api", false)
                .putInt("PREF_SYNC_COUNT", 0)
                .putInt("START_ROUTE", 1)
                .putInt("START_CUSTOMER", 0)
                .putInt("START_SUPPLIER", 1)
                .putInt("START_SALESMAN", 1)
                .putInt("START_ORDER", 1)
                .putString("app_version_code", version)
                .putString("currency", jsonResponse.optString("currency"))
                .putString("timezone", jsonResponse.optString("timezone"))
                .putString("timezone_string", jsonResponse.optString("timezone_string"))
                .putInt("is_selfie_checkin", jsonResponse.optInt("is_selfie_checkin", 0))
                .putString("Expense", jsonResponse.optString("expense_label", "Expense"))
                .putString("TOKEN", result.optString("token"))
                .apply();
        JSONObject label = result.getJSONObject("labelLst");
        prefs.edit()
                .putString("lbl_Customer", label.optString("customer"))
                .putString("lbl_Organisation", label.optString("organisation"))
                .putString("lbl_Route", label.optString("route"))
                .putString("lbl_Supplier", label.optString("supplier"))
                .putString("lbl_Salesman", label.optString("salesman"))
                .putString("lbl_Overview", label.optString("overview"))
                .putString("PREF_PRODUCT_MRP", label.optString("mrp"))
                .apply();
    }
}
