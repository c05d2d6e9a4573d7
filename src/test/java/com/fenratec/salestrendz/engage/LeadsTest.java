package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.lead.activity.AddLeadActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Leads (More "Leads"): the lead form's required fields. */
@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    @Rule
    public Backend backend = new Backend();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void leadWithoutNameIsRefused() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        ActivityController<AddLeadActivity> add = Robolectric.buildActivity(AddLeadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddLeadActivity.class)).setup();
        EngageSupport.settle();
        type(add.get(), R.id.mobileNumber, "9123456780");
        type(add.get(), R.id.edt_buissness, "Grocery");
        type(add.get(), R.id.edt_CompanyName, "Kiran Traders");
        add.get().findViewById(R.id.btn_submit).performClick();
        EngageSupport.settle();

        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.get().isFinishing());
        JSONArray stored = new JSONObject(WebAccess.executeGetRequest("leads/all?comp_id=1&org_id=1", prefs().getString("TOKEN", "")))
                .getJSONArray("leads");
        assertEquals(0, stored.length());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
