/*
 * Robolectric tests that drive the administrator's visit-in/out setting screens on a simulated
 * phone and then check two things: the toast the screen shows, and what the backend now serves to
 * a salesman's visit screen. Each test first calls setting() to sign in as administrator and open
 * one settings card. It then types into and taps views by id, and finally reads the stored
 * settings back through label(). The same Backend rule serves both the screens and label(), so the
 * assertions see exactly what the screens saved.
 */
package com.fenratec.salestrendz.visits;

import android.widget.CheckBox;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The administrator's visit settings (More, Visit-In/Out Setting): what the reps' visit-in and visit-out screens offer. */
@RunWith(RobolectricTestRunner.class)
public class VisitSettingsTest {
    /**
     * JUnit applies this rule around each test, and both the phone sign-in and label() talk to
     * this one backend.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * JUnit builds a new test instance for each test, so each test starts with a fresh Phone.
     */
    private final Phone phone = new Phone();

    /** The administrator on More, Visit-In/Out Setting, then the card with that id. */
    private void setting(String card) {
        // The steps must run in this order: sign-in lands on home, the More tab holds the
        // listview, and that row opens the screen whose cards are tapped.
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Visit-In/Out Setting");
        phone.tap(card);
    }

    /** What a rep's visit screen reads for a Retailer (setting/label/visitin or visitout). */
    private JSONObject label(String page) throws JSONException {
        // The query is fixed at type id 1, comp_id 1 and user_id 4, and the body is an empty JSON
        // object. The answer is unwrapped through response and result, so if the backend leaves
        // either key out, a JSONException fails the test.
        return backend.post("setting/label/" + page + "?cust_sup_type_id=1&comp_id=1&cust_sup_type=Customer&user_id=4", "{}",
                SignIn.token(backend, Role.SALESMAN)).getJSONObject("response").getJSONObject("result");
    }

    @Test
    public void adminSetsVisitPurposes() throws Exception {
        setting("card_set_visitpurpose");
        phone.type("edt_labelvalues", "Reason for visit");
        phone.type("edt_values", "Delivery,Complaint");
        phone.tap("radio_yes");
        phone.tap("btn_submit");

        assertEquals("Label saved successfully", ShadowToast.getTextOfLatestToast());
        JSONObject purpose = label("visitin").getJSONObject("label");
        assertEquals("Reason for visit", purpose.getString("title"));
        JSONObject control = purpose.getJSONArray("form_controls").getJSONObject(0);
        // The key is read with this exact spelling. "1" is expected because radio_yes was tapped
        // before submitting.
        assertEquals("1", control.getString("manadatory"));
        JSONArray values = control.getJSONArray("form_control_values");
        // The comma-separated text typed above must come back as two separate values, kept in the
        // order they were entered.
        assertEquals(2, values.length());
        assertEquals("Delivery", values.getJSONObject(0).getString("title"));
        assertEquals("Complaint", values.getJSONObject(1).getString("title"));
    }

    /** The question asked at visit-out renamed, an outcome removed. */
    @Test
    public void adminEditsVisitOutcomes() throws Exception {
        setting("card_visitoutcome");
        phone.type("edt_label", "How did the visit go?");
        phone.tap("btn_labelSave");
        assertEquals("Visit outcome saved", ShadowToast.getTextOfLatestToast());
        // This only works if the backend already holds a "Not interested" outcome; the test
        // deletes it through that row's delete button.
        phone.tapInRow("recyclerViewList", "Not interested", "btn_delete");

        List<String> shown = Phone.texts(phone.find("recyclerViewList"));
        // The list on screen is checked before the backend, and on failure the message prints the
        // texts actually shown.
        assertTrue(shown.toString(), shown.contains("Order booked") && !shown.contains("Not interested"));
        JSONObject result = label("visitout");
        assertEquals("How did the visit go?", result.getJSONObject("vo").getString("title"));
        JSONArray values = result.getJSONArray("values");
        // A count of exactly one means the starting outcomes were "Order booked" and "Not
        // interested" alone.
        assertEquals(1, values.length());
        assertEquals("Order booked", values.getJSONObject(0).getString("title"));
    }

    /** An activity switched off for the company leaves the reps' visit grid. */
    @Test
    public void adminSwitchesAnActivityOff() throws Exception {
        setting("card_setActitvity");
        // Survey must start checked, so the tap below switches it off rather than on.
        CheckBox survey = phone.rowView("recyclerView", "Survey").findViewById(R.id.checkBox1);
        assertTrue(survey.isChecked());
        phone.tapInRow("recyclerView", "Survey", "checkBox1");

        // The expected toast ends with a space, and assertEquals needs it to match exactly.
        assertEquals("Survey Status is Update ", ShadowToast.getTextOfLatestToast());
        // The key is read with this exact spelling, as the backend returns it.
        JSONArray grid = label("visitin").getJSONArray("activites");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.length(); i++) names.add(grid.getJSONObject(i).getString("activity_name"));
        // Checking that Feedback is still present shows that only the tapped activity left the
        // grid.
        assertTrue(names.toString(), names.contains("Feedback"));
        assertFalse(names.toString(), names.contains("Survey"));
    }
}
