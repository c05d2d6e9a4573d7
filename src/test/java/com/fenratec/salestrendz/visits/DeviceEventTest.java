package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.Utills.MyService_Event;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** While the rep is checked in, phone events (charger out, ...) are logged for the manager; offline they wait on the phone. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private JSONArray logs() {
        try {
            String token = PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", "");
            return new JSONObject(com.fenratec.salestrendz.Web.WebAccess.executeGetRequest(
                    "user/devicelog/lists?comp_id=1&logged_in_userid=4&user_id=4&format=json", token)).getJSONArray("logs");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void chargerUnpluggedWhileCheckedIn() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Visits.locationOn();
        Phone phone = new Phone();
        // More, MySelf: the CHECK-IN tab
        phone.start(new Intent(app, SalesManSubActivity.class).putExtra("title", "Rep").putExtra("id", 4)
                .putExtra("user_type_id", 4).putExtra("myself", "myself"));
        phone.tap("btn_check_in");
        Backend.idleUntil("checked in", () -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("CHECK_IN", false));
        // the event service the check-in started, run as the system runs it
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService_Event.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyService_Event.class, started).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Backend.idleUntil("event logged", () -> logs().length() == 1);
        assertEquals("Charging : No.", logs().getJSONObject(0).getString("type"));

        // offline the event is kept on the phone and sent once the network is back
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        phone.settle();
        assertEquals(1, logs().length());
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Backend.idleUntil("offline event sent", () -> logs().length() >= 2);
        boolean plugged = false;
        for (int i = 0; i < logs().length(); i++) plugged |= "USB Charging : Yes.".equals(logs().getJSONObject(i).getString("type"));
        assertEquals(true, plugged);
    }
}
