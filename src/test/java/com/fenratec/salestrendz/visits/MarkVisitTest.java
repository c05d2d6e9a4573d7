/*
 * Marks a visit as the manager through the Chat screen's Visit choice. It then reads the company's
 * visits with an admin token and checks the customer, who marked it and the position recorded.
 * locationOn comes before the navigation so the mark has a fix to store.
 */
package com.fenratec.salestrendz.visits;

import com.fenratec.salestrendz.VisitActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The quick "mark visit": Log new (the Chat screen's left title), Visit, a customer, Mark visit; recorded where the user stands. */
@RunWith(RobolectricTestRunner.class)
public class MarkVisitTest {
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void managerMarksAVisit() throws Exception {
        SignIn.home(phone, backend, Role.MANAGER);
        phone.locationOn();
        phone.tab("More");
        phone.row("listview", "Chat");
        phone.tap("txt_left_title");
        phone.tapText("Visit");
        // The lowercase spelling is how this picker names the customer.
        phone.row("listview", "Esha general store");
        assertEquals(phone.describe(), VisitActivity.class, phone.current().getClass());
        phone.tap("btn_mark_visit");

        // Exactly one visit for comp_id 1 is expected, so a double send fails here.
        JSONArray visits = backend.get("visit/lists?comp_id=1", SignIn.token(backend, Role.ADMIN)).getJSONObject("response").getJSONArray("result");
        assertEquals(1, visits.length());
        JSONObject visit = visits.getJSONObject(0);
        assertEquals("1", visit.getString("cust_id"));
        // The visit is stored under the manager who marked it.
        assertEquals("Chitra Manager", visit.getString("user_fname"));
        assertEquals("12.9716", visit.getString("latitude"));
        assertEquals("77.5946", visit.getString("longitude"));
    }
}
