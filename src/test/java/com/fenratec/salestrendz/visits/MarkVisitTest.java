package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenratec.salestrendz.LogNewVisitActivity;
import com.fenratec.salestrendz.VisitActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The quick "mark visit": the log-new visit list, a customer, Mark visit; the server records the visit where the rep stands. */
@RunWith(RobolectricTestRunner.class)
public class MarkVisitTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void repMarksAVisit() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Visits.locationOn();
        Visits.syncCustomers();

        Phone phone = new Phone();
        // LogNewActivity's "Visit" entry
        phone.start(new Intent(app, LogNewVisitActivity.class));
        ListView customers = (ListView) phone.find("listview");
        Backend.idleUntil("customers", () -> customers.getAdapter() != null && customers.getAdapter().getCount() > 0);
        Visits.layout(customers);
        customers.getChildAt(0).performClick();
        phone.settle();
        assertEquals(phone.describe(), VisitActivity.class, phone.current().getClass());

        phone.tap("btn_mark_visit");
        Backend.idleUntil("visit marked", () -> {
            try {
                return Visits.visits(backend).length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        JSONObject visit = Visits.visits(backend).getJSONObject(0);
        assertEquals("1", visit.getString("cust_id"));
        assertEquals("12.9716", visit.getString("latitude"));
        assertEquals("77.5946", visit.getString("longitude"));
    }
}
