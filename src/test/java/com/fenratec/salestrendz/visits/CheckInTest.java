package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The rep's phone: location allowed and switched on (high accuracy), a GPS fix known. */
    private void phoneWithLocation() {
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** MoreFragment's "MySelf" row: the rep's own screen with the CHECK-IN tab first. */
    private Phone openMyself() {
        Phone phone = new Phone();
        Intent intent = new Intent(app, SalesManSubActivity.class);
        intent.putExtra("title", "Rep");
        intent.putExtra("id", Integer.parseInt(pref("USER_ID")));
        intent.putExtra("user_type_id", Role.SALESMAN.userTypeId);
        intent.putExtra("myself", "myself");
        phone.start(intent);
        return phone;
    }

    /** Types into the end-of-day form's field with that placeholder, as the rep does. */
    private static boolean typeInField(View v, String hint, String text) {
        if (!v.isShown()) return false;
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            ((EditText) v).setText(text);
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (typeInField(((ViewGroup) v).getChildAt(i), hint, text)) return true;
            }
        }
        return false;
    }

    private String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, "");
    }

    private JSONObject serverStatus() throws Exception {
        return new JSONObject(WebAccess.checkCheckInOut(pref("USER_ID"), "checkinstatus", pref("TOKEN")));
    }

    /** Check-in records the rep's position on the server and shows the checked-in state; check-out closes it. */
    @Test
    public void checkInThenCheckOut() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        phoneWithLocation();
        Phone phone = openMyself();
        assertEquals("inactive", serverStatus().getString("status"));

        phone.tap("btn_check_in");
        Backend.idleUntil("check-in reply", () -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("CHECK_IN", false));
        JSONObject in = serverStatus();
        assertEquals("active", in.getString("status"));
        assertEquals("18.5204", in.getString("checkin_lat"));
        assertEquals("73.8567", in.getString("checkin_lng"));
        assertTrue(phone.describe(), phone.texts().contains("check-in"));
        assertTrue(phone.describe(), phone.texts().contains("Lat: 18.5204, \nLon: 73.8567"));

        phone.tap("btn_check_out");
        phone.tap("txt_cancel_yes");
        Backend.idleUntil("the end-of-day form", () -> phone.texts().contains("Remarks"));
        assertTrue(typeInField(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remarks", "Visited the north route"));
        phone.settle();
        phone.tap("btn_submit");
        Backend.idleUntil("check-out reply", () -> !PreferenceManager.getDefaultSharedPreferences(app).getBoolean("CHECK_IN", true));
        assertEquals("inactive", serverStatus().getString("status"));
        assertTrue(phone.describe(), phone.texts().contains("check-out"));
    }

    /** Where the company asks for a selfie (is_selfie_checkin 1, stored at login), check-in without one is refused. */
    @Test
    public void selfieRequiredBeforeCheckIn() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("is_selfie_checkin", 1).apply();
        phoneWithLocation();
        Phone phone = openMyself();

        phone.tap("btn_check_in");
        assertEquals("Take First Picture then Check In!", ShadowToast.getTextOfLatestToast());
        assertEquals("inactive", serverStatus().getString("status"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("CHECK_IN", false));
    }
}
