package com.fenratec.salestrendz.accounts;

import android.widget.ListView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin's supplier tab: a supplier created there is sent to the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class CreateSupplierTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void createdSupplierIsListed() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 3);
        ListView list = (ListView) phone.find("listview");
        assertEquals(phone.describe(), 1, list.getAdapter().getCount());
        phone.tap("txt_add");
        assertEquals(phone.describe(), "CreateSupplierActivity", phone.current().getClass().getSimpleName());
        phone.type("ev_act_name", "Nila Wholesale");
        phone.tap("ev_type");
        Home.pickInDialog(phone, "Distributor");
        phone.tap("txt_done");
        phone.waitFor(2000);

        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        ListView shown = (ListView) phone.find("listview");
        Backend.idleUntil("the new supplier listed", () -> shown.getAdapter().getCount() == 2);
        boolean found = false;
        for (int i = 0; i < shown.getAdapter().getCount(); i++) {
            found |= Home.texts(Home.row(shown, i)).toString().toLowerCase().contains("nila wholesale");
        }
        assertTrue(phone.describe(), found);
    }
}
