package com.fenratec.salestrendz.start;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.VisitActivity;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Data moving between the phone and the server after login: the manual refresh, and the offline queue. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private boolean hasCustomer(DatabaseHandler db, String name) {
        for (CustomerModel c : db.getAllCustomerLists()) {
            if (name.equalsIgnoreCase(c.getCust_name())) return true; // the app stores names in sentence case
        }
        return false;
    }

    @Test
    public void refreshFromMoreBringsACustomerAddedElsewhere() {
        Home.reach(phone, backend, Role.ADMIN);
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // another phone of the company adds a customer
        Map<String, String> f = new HashMap<>();
        f.put("cust_name", "Kiran Traders");
        f.put("org_id", "1");
        f.put("cust_type_id", "1");
        f.put("route_id", "1");
        f.put("comp_id", "1");
        String added = WebAccess.executePostRequest("customer/insert", f, prefs().getString("TOKEN", ""));
        assertTrue(added, added.contains("\"success\":true"));
        assertFalse(hasCustomer(db, "Kiran Traders"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "ow_product"));

        Home.tab(phone, 4);
        phone.tap("ib_refresh");

        Backend.idleUntil("the refreshed customer list", () -> hasCustomer(db, "Kiran Traders"));
        // and the catalogue of the company comes with it
        Backend.idleUntil("the catalogue", () -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "ow_product") > 0);
    }

    @Test
    public void aVisitMarkedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        locationOn();
        network(false);
        DatabaseHandler db = DatabaseHandler.getInstance(app);

        phone.start(new Intent(app, VisitActivity.class).putExtra("cust_id", 1).putExtra("cust_name", "Esha General Store"));
        phone.tap("btn_mark_visit");
        assertNotNull("kept on the phone", db.getAllVisitListsJsonArray("1"));
        assertTrue(serverVisits().length() == 0);

        network(true);

        Backend.idleUntil("the queued visit to reach the server", () -> serverVisits().length() == 1);
        JSONObject visit = serverVisits().getJSONObject(0);
        assertTrue(visit.toString(), "1".equals(visit.optString("cust_id")));
        Backend.idleUntil("the visit to leave the queue", () -> db.getAllVisitListsJsonArray("1") == null);
    }

    private JSONArray serverVisits() {
        try {
            String r = WebAccess.executeGetRequest("visit/lists?comp_id=1", prefs().getString("TOKEN", ""));
            return new JSONObject(r).getJSONObject("response").getJSONArray("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        phone.settle();
    }

    private void locationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void aCustomerPushedToTheRepIsAddedToTheirList() throws Exception {
        Home.reach(phone, backend, Role.SALESMAN);
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // the administrator, on their phone, adds a customer for the rep
        WebAccess.getStatus(Role.ADMIN.mobile, "false");
        String admin = new JSONObject(WebAccess.verifyOTP(Role.ADMIN.mobile, "login", backend.lastOtp(Role.ADMIN.mobile)))
                .getJSONObject("response").getJSONObject("result").getString("token");
        Map<String, String> f = new HashMap<>();
        f.put("cust_name", "Kiran Traders");
        f.put("org_id", "1");
        f.put("cust_type_id", "1");
        f.put("route_id", "1");
        f.put("comp_id", "1");
        f.put("assign_salesman[0]", "4");
        int id = new JSONObject(WebAccess.executePostRequest("customer/insert", f, admin)).getJSONObject("response").getInt("result");
        assertFalse(hasCustomer(db, "Kiran Traders"));

        // the push the messaging service delivers for it
        android.os.Bundle push = new android.os.Bundle();
        push.putString("data", new JSONObject().put("push_type", "add_customer").put("entity_id", String.valueOf(id))
                .put("title", "New customer").put("body", "Asha Admin added a customer")
                .put("timestamp", "2026-12-17 09:00:00").toString());
        org.robolectric.Robolectric.buildService(com.fenratec.salestrendz.Firebase.MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(push)).create().startCommand(0, 1);

        Backend.idleUntil("the pushed customer", () -> hasCustomer(db, "Kiran Traders"));
    }
}
