/*
 * Checks the admin's target-versus-achievement view of one rep. The test books a 12750 order under
 * the rep's session, then signs in the admin and opens that rep's target tab. It checks the first
 * target through both the tab's texts and the bar chart's data. It then picks another target and
 * reads the same chart reference again, so the later checks pass only if that chart is redrawn in
 * place.
 */
package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The admin opens a rep's TARGET Vs ACHIEVEMENT tab: the first target against the rep's orders, then another target. */
@RunWith(RobolectricTestRunner.class)
public class TargetTabTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminSeesARepsTargetsAgainstAchievement() {
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":12750}",
                SignIn.token(backend, Role.SALESMAN));
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("Sales Rep");
        phone.row("listview", "Dev Salesman");
        // 12750 / 50000 gives 25.5%, and 50000 − 12750 gives 37250. The check below covers both
        // the ratio and the amount still to reach.
        phone.tab("TARGET Vs ACHIEVEMENT");
        // 12750 of the rep's orders against 50000
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Monthly order value", "25.5%", "12750", "37250")));
        // The chart is looked up once here; the assertions after the target switch reuse this same
        // object.
        BarChart chart = (BarChart) phone.find("chart1");
        // In data set 0, entry 1 holds the achieved value and entry 0 the target, as the later
        // pair of checks shows. The 0.01 tolerance covers float comparison.
        assertEquals(12750f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01);

        // Tapping the current target opens the list of targets, and Monthly visits is picked from
        // it.
        phone.tap("rlOrderAmtTarget");
        phone.row("recyclerTargetsTime", "Monthly visits");
        // No visits were recorded, so the rep has achieved 0% of 60.
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Monthly visits", "0%", "60")));
        // the chart follows the picked target
        assertEquals(60f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01);
        // Entry 1 drops from 12750 to 0, so nothing from the previous target is left on the chart.
        assertEquals(0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01);
    }
}
