package com.fenratec.salestrendz.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rep's route tab: a route created with a customer picked for it is listed with that customer. */
@RunWith(RobolectricTestRunner.class)
public class CreateRouteTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void routeCreatedWithItsCustomer() throws Exception {
        Home.reach(phone, backend, Role.SALESMAN);
        Home.tab(phone, 2);
        phone.tap("txt_add");
        assertEquals(phone.describe(), "CreateRouteActivity", phone.current().getClass().getSimpleName());
        phone.type("ev_route_name", "Temple Street");
        phone.tap("et_assign_sup");
        Activity pick = phone.current();
        assertEquals(phone.describe(), "AssignCustomerActivity", pick.getClass().getSimpleName());
        ListView customers = (ListView) phone.find("listview");
        assertEquals(1, customers.getAdapter().getCount());
        Home.row(customers, 0).performClick();
        phone.tap("iv_icon");
        Home.deliverResult(phone, pick, pick.getIntent());
        assertTrue(phone.describe(), phone.texts().contains("1"));
        phone.tap("txt_done");
        phone.waitFor(1000);

        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        ListView routes = (ListView) phone.find("listview");
        List<String> row = null;
        for (int i = 0; i < routes.getAdapter().getCount(); i++) {
            List<String> t = Home.texts(Home.row(routes, i));
            if (t.contains("Temple Street")) row = t;
        }
        assertTrue(phone.describe(), row != null);
        assertTrue(row.toString(), row.contains("1Customer"));
    }

    @Test
    public void noRouteIsCreatedOffline() {
        SignIn.as(backend, Role.SALESMAN);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), SignIn.activity("CreateRouteActivity")));
        phone.type("ev_route_name", "Temple Street");
        phone.tap("txt_done");
        // refused with the no-internet dialog; the screen stays open and nothing was sent
        assertTrue(phone.describe(), ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(phone.describe(), "CreateRouteActivity", phone.current().getClass().getSimpleName());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String routes = WebAccess.executeGetRequest("route/lists?comp_id=" + p.getString("COMPANY_ID", "") + "&logged_in_userid="
                + p.getString("USER_ID", ""), p.getString("TOKEN", ""));
        assertTrue(routes, routes.contains("Market Road") && !routes.contains("Temple Street"));
    }
}
