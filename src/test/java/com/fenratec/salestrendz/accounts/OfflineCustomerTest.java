package com.fenratec.salestrendz.accounts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A customer created without a network is kept on the phone, listed at once, and sent to the server by the
 * application's upload job once the network is back.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCustomerTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void offlineCustomerIsQueuedAndSentLater() throws Exception {
        Home.reach(phone, backend, Role.SALESMAN);
        network(false);
        phone.tap("txt_add");
        phone.type("ev_act_name", "Lotus Bakery");
        phone.tap("ev_type");
        Home.pickInDialog(phone, "Retailer");
        phone.tap("ev_route_name");
        Home.pickInDialog(phone, "Market Road");
        phone.tap("txt_done");
        assertEquals("data added offline successfully", ShadowToast.getTextOfLatestToast());
        phone.waitFor(1000);
        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("2 Active Customer"));
        assertFalse(serverCustomers().contains("Lotus"));

        // back online: the upload job the application chains after its offline visits
        network(true);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Field job = MyApplication.class.getDeclaredField("insert_customer");
        job.setAccessible(true);
        ((Runnable) job.get(app)).run();

        // on the server, with the supplier the form assigned, under the name as the phone keeps it (recased)
        JSONObject sent = null;
        JSONArray all = new JSONObject(serverCustomers()).getJSONObject("response").getJSONArray("result");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("cust_name").equals("Lotus bakery")) sent = all.getJSONObject(i);
        }
        assertTrue(all.toString(), sent != null);
        assertEquals("Farid Distribution", sent.getJSONArray("supplst").getJSONObject(0).getString("sup_name"));
        boolean queued = false;
        for (CustomerModel c : DatabaseHandler.getInstance(app).getAllCustomerLists()) queued |= c.is_offline();
        assertFalse("nothing left to send", queued);
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    private static String serverCustomers() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        return WebAccess.executeGetRequest("customer/lists?comp_id=" + p.getString("COMPANY_ID", "") + "&logged_in_userid="
                + p.getString("USER_ID", "") + "&mdf_dt_time=", p.getString("TOKEN", ""));
    }
}
