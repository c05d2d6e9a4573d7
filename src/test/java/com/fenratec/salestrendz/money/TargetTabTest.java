package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The admin opens a rep's TARGET Vs ACHIEVEMENT tab: the first target against the rep's orders, then another target from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TargetTabTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminSeesARepsTargetsAgainstAchievement() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Records.post(backend, "order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":12500}");
        SignIn.as(backend, Role.ADMIN);
        Records.grantPermissions();
        // the Sales rep list's row
        phone.start(new Intent(RuntimeEnvironment.getApplication(), SalesManSubActivity.class).putExtra("id", 4).putExtra("title", "Dev Salesman"));
        ViewPager pager = (ViewPager) phone.find("viewpager");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("TARGET Vs ACHIEVEMENT".contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
        phone.settle();
        // 12500 of the rep's orders against 50000
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Monthly order value", "25%", "12500", "37500")));
        BarChart chart = (BarChart) phone.find("chart1");
        assertEquals(12500f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01);

        phone.tap("rlOrderAmtTarget");
        Records.tapRow(phone, "recyclerTargetsTime", 1, "llParent");
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Monthly visits", "0%", "60")));
        // the chart follows the picked target
        assertEquals(60f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        assertEquals(0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01);
    }
}
