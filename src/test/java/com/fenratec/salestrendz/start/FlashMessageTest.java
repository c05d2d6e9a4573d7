/*
 * Tests flash messages end to end through the simulated phone and the backend rule. In the first
 * two tests an administrator writes a message from the More tab, picks recipient user types by
 * tapping chips, and sends it. In the third, a rep receives one through a push handled by the
 * messaging service. Every test first signs in with SignIn.home, which works against the backend
 * rule JUnit sets up before the test body runs. The chip helper looks for a chip by its exact
 * label, and the push test waits on the local database before opening the rep's screen.
 */
package com.fenratec.salestrendz.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Firebase.MyFirebaseMessagingService;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flash messages: an administrator writes one to a group of users, and they read it. */
@RunWith(RobolectricTestRunner.class)
public class FlashMessageTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own backend rule
     * and its own phone.
     */
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminWritesAFlashMessageToTheRepsAndSeesItListed() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Flash Message");
        phone.tap("ll_add");
        // The label must equal the chip's whole text; a partial label finds no chip and the helper
        // fails the test.
        chip("chip_select_user", "Salesman");

        // the organisation of the admin is chosen already
        assertTrue(phone.texts().contains("Sunrise North"));
        phone.type("et_message", "Stock count on Friday");
        phone.tap("txt_send");

        // describe() is passed as the assertion message, so a failure shows what the phone was
        // displaying.
        assertEquals(phone.describe(), "AdminPanelFlashMessageListActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Stock count on Friday"));
    }

    @Test
    public void allUsertypesTakenBackDoesNotSendToTheSuperAdmin() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Flash Message");
        phone.tap("ll_add");
        // the admin picks the reps, then every user type, changes their mind and keeps only the reps
        chip("chip_select_user", "Salesman");
        // All Usertypes is tapped twice: first to select it, then to take it back.
        chip("chip_select_user", "All Usertypes");
        chip("chip_select_user", "All Usertypes");
        // Each remaining type is tapped once after that. The assertions below then require the
        // sent row to name Salesman and not SuperAdmin, which is never tapped here.
        for (String other : new String[]{"Admin", "Manager", "Supplier", "Customer"}) {
            chip("chip_select_user", other);
        }
        phone.type("et_message", "Van leaves at nine");
        phone.tap("txt_send");

        assertEquals(phone.describe(), "AdminPanelFlashMessageListActivity", phone.current().getClass().getSimpleName());
        // rowView picks the list row holding this message, and Phone.texts collects only that
        // row's texts, so the checks cannot match another message.
        List<String> row = Phone.texts(phone.rowView("listview", "Van leaves at nine"));
        assertTrue(row.toString(), row.contains("Salesman"));
        assertFalse(row.toString(), row.contains("SuperAdmin"));
    }

    @Test
    public void repReadsTheFlashMessagePushedToThem() throws Exception {
        SignIn.home(phone, backend, Role.SALESMAN);
        // an administrator, on another phone, writes to the sales reps of the organisation
        String admin = SignIn.token(backend, Role.ADMIN);
        // The keys use an indexed form, so each field is sent as a one-element array. User type 4
        // is the USER_TYPE_ID that StartFlowTest sees after a rep signs in.
        Map<String, String> to = new HashMap<>();
        to.put("org_id[0]", "1");
        to.put("user_type_id[0]", "4");
        JSONObject sent = new JSONObject(WebAccess.addFlashMessage(to, "Route change from Monday", "1", "1", admin));
        // The response's result field holds the new message's id, which the push below sends as
        // its entity_id.
        int id = sent.getJSONObject("response").getInt("result");

        // the push the messaging service delivers for it
        Bundle push = new Bundle();
        // The whole payload travels as one JSON string under the "data" extra. push_type tells the
        // service to handle a flash message, and entity_id names the one to fetch.
        push.putString("data", new JSONObject().put("push_type", "flash_msg").put("entity_id", String.valueOf(id))
                .put("title", "Flash message").put("body", "Route change from Monday")
                .put("timestamp", "2026-12-17 09:00:00").toString());
        // The service is created and then started with flags 0 and start id 1, with the messaging
        // intent carrying the push extras.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(push)).create().startCommand(0, 1);
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // The message is fetched after the service returns, so the test waits on the local store
        // instead of asserting at once; the text names what was being awaited.
        Backend.idleUntil("the pushed message to be fetched", () -> !db.listFlashMessage().isEmpty());

        phone.tab("More");
        phone.tap("ll_tab3");
        assertEquals(phone.describe(), "CustSupFlashMessageActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Route change from Monday"));
    }

    /**
     * Only the cloud's direct children are scanned. contentEquals compares the label with the
     * view's CharSequence text, and the first match is tapped. If no child matches, an
     * AssertionError names the missing label.
     */
    private void chip(String cloudId, String label) {
        ViewGroup cloud = (ViewGroup) phone.find(cloudId);
        for (int i = 0; i < cloud.getChildCount(); i++) {
            View c = cloud.getChildAt(i);
            if (c instanceof TextView && label.contentEquals(((TextView) c).getText())) {
                phone.tap(c);
                return;
            }
        }
        throw new AssertionError("no chip " + label);
    }
}
