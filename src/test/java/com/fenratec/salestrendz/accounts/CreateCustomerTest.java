package com.fenratec.salestrendz.accounts;

import android.app.Activity;
import android.widget.ListView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import android.content.Intent;

import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A sales rep creates a customer from the customer tab, with a rep assigned, and finds it in the list. */
@RunWith(RobolectricTestRunner.class)
public class CreateCustomerTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void createdCustomerIsListed() throws Exception {
        Home.reach(phone, backend, Role.SALESMAN);
        phone.tap("txt_add");
        assertEquals(phone.describe(), "CreateCustomerActivity", phone.current().getClass().getSimpleName());
        phone.type("ev_act_name", "Kiran Medicals");
        phone.tap("ev_type");
        Home.pickInDialog(phone, "Retailer");
        phone.tap("ev_route_name");
        Home.pickInDialog(phone, "Market Road");
        phone.tap("rl_assign_salesman");
        Activity assign = phone.current();
        assertEquals(phone.describe(), "AssignSalesmanActivity", assign.getClass().getSimpleName());
        ListView reps = (ListView) phone.find("listview");
        assertTrue(Home.texts(Home.row(reps, 0)).toString(), Home.texts(Home.row(reps, 0)).contains("Dev Salesman"));
        Home.row(reps, 0).performClick();
        phone.tap("iv_icon");
        Home.deliverResult(phone, assign, assign.getIntent());
        assertTrue(phone.describe(), phone.texts().contains("Assign Salesman (1)"));

        phone.tap("txt_done");
        phone.waitFor(2000);
        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("the new customer listed", () -> phone.texts().contains("2 Active Customer"));
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            found |= Home.texts(Home.row(list, i)).contains("Kiran Medicals");
        }
        assertTrue(phone.describe(), found);
    }

    @Test
    public void nameIsRequired() {
        SignIn.as(backend, Role.SALESMAN);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), SignIn.activity("CreateCustomerActivity")));
        phone.type("ev_act_name", "");
        phone.tap("txt_done");
        assertEquals("Please Enter customer Name!", ShadowToast.getTextOfLatestToast());
        assertEquals(phone.describe(), "CreateCustomerActivity", phone.current().getClass().getSimpleName());
        phone.type("ev_act_name", "Kira");
        phone.tap("txt_done");
        assertEquals("cust name must be at least 5 characters!", ShadowToast.getTextOfLatestToast());
    }
}
