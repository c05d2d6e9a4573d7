package com.fenratec.salestrendz.accounts;

import android.app.Activity;
import android.widget.ListView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
