package com.fenratec.salestrendz.accounts;

import android.support.v4.view.ViewPager;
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

/** The admin's admins (More → "Admins"): the company's sub-admins from the server, a row opening that admin's INFO. */
@RunWith(RobolectricTestRunner.class)
public class AdminsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminRowOpensItsInfo() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 4);
        Home.more(phone, "Admins");
        assertEquals(phone.describe(), "AdminActivity", phone.current().getClass().getSimpleName());
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("the admins listed", () -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(phone.describe(), Home.texts(Home.row(list, 0)).contains("Bala Owner"));
        list.performItemClick(Home.row(list, 0), 0, 0);
        phone.settle();

        // the row opens the same detail tabs as a manager's
        assertEquals(phone.describe(), "ManagerSubActivity", phone.current().getClass().getSimpleName());
        ((ViewPager) phone.find("viewpager")).setCurrentItem(3);
        phone.settle();
        assertTrue(phone.describe(), phone.texts().contains("owner@sunrise.test"));
        assertTrue(phone.describe(), phone.texts().contains("9000000002"));
    }
}
