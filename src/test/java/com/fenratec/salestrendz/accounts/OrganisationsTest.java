package com.fenratec.salestrendz.accounts;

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
}
