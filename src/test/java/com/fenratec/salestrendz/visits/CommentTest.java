/*
 * Signs in as the rep and adds an internal comment on a customer through the UI. It then reads the
 * server's internal comments for cust_id 1 with an admin token and checks the one stored record.
 */
package com.fenratec.salestrendz.visits;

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

/** An internal comment on a customer (the row's swipe menu, its third button): kept on the server for the team. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repLeavesAnInternalComment() throws Exception {
        SignIn.home(phone, backend, Role.SALESMAN);
        // The swipe exposes the row's hidden buttons. getChildAt takes a zero-based index.
        phone.tap(phone.swipe("listview", "Esha General Store").getChildAt(2));
        phone.tapText("Internal User");
        phone.type("ev_comment", "Owner prefers morning visits");
        phone.tap("iv_icon");

        // Reading with the admin token checks the server's copy rather than anything the phone
        // shows.
        JSONArray comments = backend.get("comment/internallisting?comp_id=1&cust_id=1", SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result");
        // Exactly one comment for cust_id 1 is allowed, so a duplicate send fails here.
        assertEquals(1, comments.length());
        JSONObject c = comments.getJSONObject(0);
        assertEquals("internal", c.getString("comment_type"));
        assertEquals("Owner prefers morning visits", c.getString("comment"));
        // The comment was left on Esha General Store, so that row is customer 1 in this data.
        assertEquals("1", c.getString("cust_id"));
    }
}
