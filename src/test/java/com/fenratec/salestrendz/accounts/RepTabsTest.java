package com.fenratec.salestrendz.accounts;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Fragment.SalesManInfoFragment;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The admin's sales-rep tab: a rep's row opens the rep's tabs, whose INFO tab shows the rep as the server has them. */
@RunWith(RobolectricTestRunner.class)
public class RepTabsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repRowOpensTheRepsTabs() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 2);
        ListView reps = (ListView) phone.find("listview");
        int at = -1;
        for (int i = 0; i < reps.getAdapter().getCount(); i++) {
            if (Home.texts(Home.row(reps, i)).contains("Dev Salesman")) at = i;
        }
        reps.performItemClick(Home.row(reps, at), at, at);
        phone.settle();

        assertEquals(phone.describe(), "SalesManSubActivity", phone.current().getClass().getSimpleName());
        TabLayout tabs = (TabLayout) phone.find("tabs");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("ACTIVITIES", "JOURNEY", "ORDERS", "Expense", "EOD", "TARGET Vs ACHIEVEMENT",
                "ACCESS", "COLLECTION", "INFO"), titles);
        assertEquals(0, ((ViewPager) phone.find("viewpager")).getCurrentItem());
        ((ViewPager) phone.find("viewpager")).setCurrentItem(titles.indexOf("INFO"));
        phone.settle();
        assertEquals("Dev Salesman", ((TextView) Home.inFragment(phone, SalesManInfoFragment.class, "txt_name")).getText().toString());
        assertEquals("rep@sunrise.test", ((TextView) Home.inFragment(phone, SalesManInfoFragment.class, "txt_email_id")).getText().toString());
        assertEquals("9000000004", ((TextView) Home.inFragment(phone, SalesManInfoFragment.class, "txt_phone_no")).getText().toString());
    }
}
