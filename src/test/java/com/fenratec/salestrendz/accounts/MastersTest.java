package com.fenratec.salestrendz.accounts;

import android.widget.ListView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin's masters from the More tab: customer and supplier types, price lists. */
@RunWith(RobolectricTestRunner.class)
public class MastersTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void createdTypeIsListedWithItsActivities() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 4);
        Home.more(phone, "Customer Type Masters");
        assertEquals(phone.describe(), "CustomerTypeMasterActivity", phone.current().getClass().getSimpleName());
        phone.tap("txt_add");
        phone.type("ev_cust_type", "Wholesaler");
        phone.tap("btn_create_cust_type");
        phone.waitFor(1000);

        assertEquals(phone.describe(), "CustomerTypeMasterActivity", phone.current().getClass().getSimpleName());
        ListView types = (ListView) phone.find("listview");
        int at = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (Home.texts(Home.row(types, i)).contains("Wholesaler")) at = i;
        }
        assertTrue(phone.describe(), at >= 0);
        Home.row(types, at).performClick();
        phone.settle();
        assertEquals(phone.describe(), "CustomerTypeDetailMasterActivity", phone.current().getClass().getSimpleName());
        ListView acts = (ListView) phone.find("listview");
        assertEquals(9, acts.getAdapter().getCount());
        List<String> first = Home.texts(Home.row(acts, 0));
        assertTrue(first.toString(), first.contains("Order") && first.contains("Active"));
    }

    @Test
    public void priceListMasterListsTheCompanysPriceLists() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 4);
        Home.more(phone, "Price List Masters");
        assertEquals(phone.describe(), "PriceListMasterActivity", phone.current().getClass().getSimpleName());
        ListView lists = (ListView) phone.find("listview");
        Backend.idleUntil("the price lists", () -> lists.getAdapter() != null && lists.getAdapter().getCount() == 2);
        assertEquals("Standard", lists.getAdapter().getItem(0));
        assertEquals("Wholesale", lists.getAdapter().getItem(1));
    }

    @Test
    public void createdSupplierTypeIsListedWithItsActivities() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 4);
        Home.more(phone, "Supplier Type Masters");
        assertEquals(phone.describe(), "SupplierTypeMasterActivity", phone.current().getClass().getSimpleName());
        phone.tap("txt_add");
        phone.type("ev_sup_type", "Stockist");
        phone.tap("btn_create_sup_type");
        phone.waitFor(1000);

        assertEquals(phone.describe(), "SupplierTypeMasterActivity", phone.current().getClass().getSimpleName());
        ListView types = (ListView) phone.find("listview");
        int at = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (Home.texts(Home.row(types, i)).contains("Stockist")) at = i;
        }
        assertTrue(phone.describe(), at >= 0);
        Home.row(types, at).performClick();
        phone.settle();
        assertEquals(phone.describe(), "SupplierTypeDetailsMasterActivity", phone.current().getClass().getSimpleName());
        ListView acts = (ListView) phone.find("listview");
        assertEquals(9, acts.getAdapter().getCount());
    }
}
