package com.fenratec.salestrendz.accounts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The admin's organisations (More → "Organisations"): the list synced from the server, and a row
 * opening the organisation's tabs, whose customer tab lists the organisation's customers.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganisationsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void organisationOpensItsTabsWithItsCustomers() {
        SignIn.as(backend, Role.ADMIN);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), SignIn.activity("OrganizationsAcitivty")));
        // pull to refresh: the organisations are synced from the server into the local store
        ((SwipeRefreshLayout.OnRefreshListener) phone.current()).onRefresh();
        Backend.idleUntil("organisations synced", () -> phone.texts().contains("Sunrise North"));

        ListView list = (ListView) phone.find("listview");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        phone.settle();
        phone.waitFor(2000);

        assertEquals(phone.describe(), "OrganizationsSubAcitivty", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Sunrise North"));
        // the seed's "Esha General Store" of organisation 1, shown as CustomerModel.getCust_name recases it
        assertTrue(phone.describe(), phone.texts().contains("Esha general store"));
    }

    @Test
    public void createdOrganisationIsListed() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 4);
        Home.more(phone, "Organisation");
        assertEquals(phone.describe(), "OrganizationsAcitivty", phone.current().getClass().getSimpleName());
        phone.tap("txt_add");
        assertEquals(phone.describe(), "CreateOrganizationsActivity", phone.current().getClass().getSimpleName());
        phone.type("ev_org_name", "Sunrise East");
        for (String picker : new String[]{"rl_assign_cust_type", "rl_assign_sup_type"}) {
            phone.tap(picker);
            Activity pick = phone.current();
            ListView types = (ListView) phone.find("listview");
            Home.row(types, 0).performClick();
            phone.tap("iv_icon");
            Home.deliverResult(phone, pick, pick.getIntent());
        }
        assertTrue(phone.describe(), phone.texts().contains("Assign Customer Type (1)"));
        phone.tap("txt_done");
        phone.waitFor(2000);

        assertEquals(phone.describe(), "OrganizationsAcitivty", phone.current().getClass().getSimpleName());
        Backend.idleUntil("the new organisation listed", () -> phone.texts().contains("Sunrise East"));
    }
}
