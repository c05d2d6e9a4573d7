package com.fenratec.salestrendz.accounts;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenratec.salestrendz.Fragment.CustomerAccessFragment;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A customer's ACCESS tab: the reps with access to the shop itself, then those with access through
 * the customer's route (the seed's rep is on both).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAccessTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void accessTabListsShopAndRouteReps() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 1);
        ListView customers = (ListView) phone.find("listview");
        customers.performItemClick(Home.row(customers, 0), 0, 0);
        phone.settle();
        assertEquals(phone.describe(), "CustomerSubActivity", phone.current().getClass().getSimpleName());
        ((ViewPager) phone.find("viewpager")).setCurrentItem(2);
        phone.settle();

        ListView access = (ListView) Home.inFragment(phone, CustomerAccessFragment.class, "listview");
        Backend.idleUntil("the access list", () -> access.getAdapter() != null && access.getAdapter().getCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < access.getAdapter().getCount(); i++) rows.add(String.join(" ", Home.texts(Home.row(access, i))));
        assertEquals(rows.toString(), 4, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Shop Level: 1"));
        assertTrue(rows.toString(), rows.get(1).contains("Dev Salesman"));
        assertTrue(rows.toString(), rows.get(2).contains("Level: 1") && !rows.get(2).contains("Shop"));
        assertTrue(rows.toString(), rows.get(3).contains("Dev Salesman"));
    }
}
