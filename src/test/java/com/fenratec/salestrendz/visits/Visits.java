package com.fenratec.salestrendz.visits;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Fragment.CustomerLiveImageFragment;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the visit tests share: the phone's location, list rows laid out, and the server's records read back. */
class Visits {

    /** Location allowed and on, a network and GPS fix at the customer's shop. */
    static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(12.9716);
            fix.setLongitude(77.5946);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, fix);
        }
    }

    /** The customers and suppliers the background sync stores (Service_Syc's work, as the job scheduler runs it). */
    static void syncCustomers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Service_Syc service = Robolectric.buildService(Service_Syc.class).create().get();
        Method work = Service_Syc.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(app, Service_Syc.class).putExtra("maxCountValue", 1000));
    }

    /** The rep signed in, at the shop; the phone has a camera app and a card. */
    static void atTheShop(Backend backend) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.as(backend, Role.SALESMAN);
        Visits.locationOn();
        Visits.syncCustomers();
        Backend.idleUntil("customers synced", () -> DatabaseHandler.getInstance(app).getCustomerDetails(1) != null);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The LIVE IMAGE tab of the customer screen on top: its add button, the camera takes a picture. */
    static Fragment takePicture(Phone phone) throws Exception {
        Fragment tab = null;
        for (Fragment f : ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerLiveImageFragment) tab = f;
        }
        assertNotNull(phone.describe(), tab);
        tab.getView().findViewById(R.id.ll_add).performClick();
        phone.settle();

        ShadowActivity.IntentForResult shot = shadowOf(phone.current()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera writes the picture where the app asked
        File[] taken = new File(Environment.getExternalStorageDirectory(), "SalesTrendz").listFiles();
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(phone.current()).receiveResult(shot.intent, Activity.RESULT_OK, null);
        return tab;
    }

    static String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    /** The list laid out as the screen shows it. */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The first list in a view tree (a dialog's list), laid out. */
    static ListView listIn(View v) {
        if (v instanceof ListView) {
            layout(v);
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The swipe-menu buttons of a row of a SwipeMenuListView (the row's last child). */
    static ViewGroup swipeMenu(ListView list, int position) {
        layout(list);
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        return (ViewGroup) row.getChildAt(row.getChildCount() - 1);
    }

    /** The view the adapter bound for that position, laid out. */
    static View item(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position + " laid out");
        return h.itemView;
    }

    /** A list call to the server as the signed-in user, its result array. */
    static JSONArray list(String path) throws Exception {
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
        return new JSONObject(WebAccess.executeGetRequest(path, token)).getJSONObject("response").getJSONArray("result");
    }

    /** The records of a list the server answers by day ({"day": [...]}), in one array. */
    static JSONArray visitRecords(String path) throws Exception {
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
        JSONObject days = new JSONObject(WebAccess.executeGetRequest(path, token)).getJSONObject("response").getJSONObject("result");
        JSONArray out = new JSONArray();
        for (java.util.Iterator<String> it = days.keys(); it.hasNext(); ) {
            JSONArray day = days.getJSONArray(it.next());
            for (int i = 0; i < day.length(); i++) out.put(day.get(i));
        }
        return out;
    }

    /** The visits the server holds for the company. */
    static JSONArray visits(Backend backend) throws Exception {
        return list("visit/lists?comp_id=1");
    }
}
