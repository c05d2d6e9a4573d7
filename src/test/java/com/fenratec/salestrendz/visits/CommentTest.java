package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;

import com.fenratec.salestrendz.AddCommentActivity;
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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** An internal comment on a customer (the customer row's swipe menu, Comment): kept on the server for the team. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private JSONArray comments() {
        try {
            return Visits.list("comment/internallisting?comp_id=1&cust_id=1");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void repLeavesAnInternalComment() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Visits.syncCustomers();
        Phone phone = new Phone();
        // as CustomerFragment's swipe menu opens it
        phone.start(new Intent(app, AddCommentActivity.class).putExtra("cust_id", 1).putExtra("cust_sup_name", "Esha General Store"));
        ArrayList<android.view.View> chips = new ArrayList<>();
        phone.find("chip_message").findViewsWithText(chips, "Internal User", android.view.View.FIND_VIEWS_WITH_TEXT);
        chips.get(0).performClick();
        phone.type("ev_comment", "Owner prefers morning visits");
        phone.tap("iv_icon");
        Backend.idleUntil("comment saved", () -> comments().length() == 1);

        JSONObject c = comments().getJSONObject(0);
        assertEquals("internal", c.getString("comment_type"));
        assertEquals("Owner prefers morning visits", c.getString("comment"));
        assertEquals("1", c.getString("cust_id"));
    }
}
