package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.fenratec.salestrendz.visit_in_out.Visit_In_Out_SettingActivity;
import com.fenratec.salestrendz.visit_in_out.setActivity.SetActivity;
import com.fenratec.salestrendz.visit_in_out.setvisitpurpose.SetVisitPurposeActivity;
import com.fenratec.salestrendz.visit_in_out.visitoutcome.VisitOutComeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The administrator sets the purposes a rep picks at visit-in (More, Visit-In/Out Setting, Set visit purpose). */
@RunWith(RobolectricTestRunner.class)
public class VisitSettingsTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void adminSetsVisitPurposes() throws Exception {
        SignIn.as(backend, Role.ADMIN);
        Phone phone = new Phone();
        phone.start(new Intent(app, Visit_In_Out_SettingActivity.class));
        phone.tap("card_set_visitpurpose");
        assertEquals(phone.describe(), SetVisitPurposeActivity.class, phone.current().getClass());

        phone.type("edt_labelvalues", "Reason for visit");
        phone.type("edt_values", "Delivery,Complaint");
        phone.tap("radio_yes");
        phone.tap("btn_submit");
        Backend.idleUntil("label saved", () -> "Label saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        // what the rep's visit-in menu reads
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", "");
        JSONObject label = new JSONObject(WebAccess.postServiceList("setting/label/visitin?cust_sup_type_id=1&comp_id=1&cust_sup_type=Customer&user_id=1",
                new JSONObject(), token)).getJSONObject("response").getJSONObject("result").getJSONObject("label");
        assertEquals("Reason for visit", label.getString("title"));
        JSONObject control = label.getJSONArray("form_controls").getJSONObject(0);
        assertEquals("1", control.getString("manadatory"));
        JSONArray values = control.getJSONArray("form_control_values");
        assertEquals(2, values.length());
        assertEquals("Delivery", values.getJSONObject(0).getString("title"));
        assertEquals("Complaint", values.getJSONObject(1).getString("title"));
    }

    /** The outcomes a rep picks at visit-out: the administrator renames the question and removes an outcome. */
    @Test
    public void adminEditsVisitOutcomes() throws Exception {
        SignIn.as(backend, Role.ADMIN);
        Phone phone = new Phone();
        phone.start(new Intent(app, Visit_In_Out_SettingActivity.class));
        phone.tap("card_visitoutcome");
        assertEquals(phone.describe(), VisitOutComeActivity.class, phone.current().getClass());
        RecyclerView outcomes = (RecyclerView) phone.find("recyclerViewList");
        Backend.idleUntil("outcomes", () -> outcomes.getAdapter() != null && outcomes.getAdapter().getItemCount() == 2);
        assertEquals("Visit outcome", ((TextView) phone.find("edt_label")).getText().toString());

        phone.type("edt_label", "How did the visit go?");
        phone.tap("btn_labelSave");
        Backend.idleUntil("title saved", () -> "Visit outcome saved".equals(ShadowToast.getTextOfLatestToast()));
        // "Not interested"
        Visits.item(outcomes, 1).findViewById(R.id.btn_delete).performClick();
        Backend.idleUntil("outcome removed", () -> outcomes.getAdapter().getItemCount() == 1);

        // what the rep's visit-out screen reads
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", "");
        JSONObject result = new JSONObject(WebAccess.postServiceList("setting/label/visitout?comp_id=1&format=json",
                new JSONObject(), token)).getJSONObject("response").getJSONObject("result");
        assertEquals("How did the visit go?", result.getJSONObject("vo").getString("title"));
        JSONArray values = result.getJSONArray("values");
        assertEquals(1, values.length());
        assertEquals("Order booked", values.getJSONObject(0).getString("title"));
    }

    /** The administrator switches an activity off for the company: it leaves the activity grid of the reps' visits. */
    @Test
    public void adminSwitchesAnActivityOff() throws Exception {
        SignIn.as(backend, Role.ADMIN);
        Phone phone = new Phone();
        phone.start(new Intent(app, Visit_In_Out_SettingActivity.class));
        phone.tap("card_setActitvity");
        assertEquals(phone.describe(), SetActivity.class, phone.current().getClass());
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        Backend.idleUntil("activities", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View survey = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Visits.item(list, i);
            if ("Survey".equals(((TextView) row.findViewById(R.id.txt_title)).getText().toString())) survey = row;
        }
        assertTrue(((CheckBox) survey.findViewById(R.id.checkBox1)).isChecked());
        survey.findViewById(R.id.checkBox1).performClick();
        Backend.idleUntil("switched off", () -> "Survey Status is Update ".equals(ShadowToast.getTextOfLatestToast()));

        // what the rep's visit-in menu reads for a Retailer
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", "");
        JSONArray grid = new JSONObject(WebAccess.postServiceList("setting/label/visitin?cust_sup_type_id=1&comp_id=1&cust_sup_type=Customer&user_id=1",
                new JSONObject(), token)).getJSONObject("response").getJSONObject("result").getJSONArray("activites");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.length(); i++) names.add(grid.getJSONObject(i).getString("activity_name"));
        assertTrue(names.toString(), names.contains("Feedback"));
        assertFalse(names.toString(), names.contains("Survey"));
    }
}
