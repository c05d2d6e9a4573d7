package com.fenratec.salestrendz.insight;

import android.content.Intent;
import android.widget.ListView;

import com.fenratec.salestrendz.MorePerformanceTab;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A rep's own performance (MorePerformanceTab; nothing in the app starts it yet): scores against the matrix. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private List<List<String>> rows() {
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("performance", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(Views.texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    @Test
    public void todaysScoresAreTheShareOfEachBenchmarkReachedTimesItsWeightage() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.order(3, 20.0); // one order, on its own visit
        Field.visitOut(Field.visitIn(12.9806, 77.5946));

        phone.start(new Intent(RuntimeEnvironment.getApplication(), MorePerformanceTab.class));
        List<List<String>> rows = rows();

        // seed matrix: Orders 40 % of benchmark 100, Visits 30 % of 60, Collections 30 % of 50000
        assertEquals(3, rows.size());
        assertEquals(rows.get(0).toString(), "Score\n0.4000/40.0", rows.get(0).get(rows.get(0).size() - 1));
        assertEquals(rows.get(1).toString(), "Score\n1.0000/30.0", rows.get(1).get(rows.get(1).size() - 1));
        assertEquals(rows.get(2).toString(), "Score\n0.0000/30.0", rows.get(2).get(rows.get(2).size() - 1));
    }

    @Test
    public void weeklyPeriodCountsTheVisitsOfTheLastDaysThatTodayLeavesOut() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -3);
        String threeDaysAgo = new java.text.SimpleDateFormat("yyyy-MM-dd 10:00:00", java.util.Locale.US).format(day.getTime());
        for (int i = 0; i < 3; i++) Field.post("visit/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"" + threeDaysAgo + "\"}");

        phone.start(new Intent(RuntimeEnvironment.getApplication(), MorePerformanceTab.class));
        assertEquals("Score\n0.0000/30.0", last(rows().get(1)));

        phone.tap("txt_day_popup");
        Views.tapItem(phone, "listview", "Weekly ");
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("weekly", () -> !"Score\n0.0000/30.0".equals(last(Views.texts(list.getAdapter().getView(1, null, list)))));
        // 3 of the 60 visits benchmarked, at 30 %
        assertEquals("Score\n1.5000/30.0", last(rows().get(1)));
    }

    private static String last(List<String> row) {
        return row.get(row.size() - 1);
    }
}
