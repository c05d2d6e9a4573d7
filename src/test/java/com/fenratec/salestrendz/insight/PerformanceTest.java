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
}
