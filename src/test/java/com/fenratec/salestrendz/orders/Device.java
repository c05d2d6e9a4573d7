package com.fenratec.salestrendz.orders;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/** The phone's state the order and money jobs expect: location on with a fix, and list rows laid out. */
public class Device {

    /** Location permission granted, GPS on, a fix in Bengaluru. */
    public static void locationOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Login through the screens, the first sync of the masters, the role's home, then the background sync. */
    public static void home(Phone phone, Backend backend, Role role) {
        locationOn();
        phone.start(SignIn.throughScreens(backend, role));
        phone.waitFor(3000);
        if (!phone.current().getClass().getSimpleName().equals("MainActivity")) {
            throw new AssertionError("the first sync did not reach the home: " + phone.describe());
        }
        sync();
    }

    /** The phone's connection goes off or comes back, announced as the system does. */
    public static void online(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The background sync MainActivity enqueues (Service_Syc: the accounts, the catalogue and price lists), run as
     * the job scheduler would, until the catalogue, the products and the accounts are stored.
     */
    public static void sync() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Service_Syc service = Robolectric.buildService(Service_Syc.class).create().get();
            Method work = Service_Syc.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(service, new Intent(app, Service_Syc.class).putExtra("maxCountValue", 1000));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the product list of the returns and stock screens, as the app downloads it after an upload of offline visits
        // or on an "add_pricelist" push (the first sync's own product step, NewSyncDatabase.runnable8, is never started)
        new Thread(MyApplication.runnable8).start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // the sync runs on the app's worker threads; the screen stays as it is meanwhile (the home's customer list
        // appends its next page from a worker thread, which a layout pass during the download would catch half-done)
        long end = System.currentTimeMillis() + 20000;
        while (!(prefs.getBoolean("ow_product_list", false) && !db.getAllCustomerLists().isEmpty()
                && !db.getProducts("", 1, 0, 1).isEmpty())) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the sync");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The recycler's row at a position, laid out as the screen would show it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The list's row at a position, laid out as the screen would show it. */
    public static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
