package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.forms.FormDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Custom forms: filled during a visit, viewed after; the end-of-day form lists. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    private String token() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("TOKEN", "");
    }

    /** The visit menu's form tile for the seed's form 1 ("Shelf check") at customer 1, as VisitInMenuActivity starts it. */
    private Phone openShelfCheck() {
        Intent intent = new Intent(app, FormDetailActivity.class);
        intent.putExtra("formId", "1");
        intent.putExtra("selected_sup_id", (String) null);
        intent.putExtra("custumerId", "1");
        intent.putExtra("cust_type_id", "1");
        intent.putExtra("cust_sup_type", "customer");
        Phone phone = new Phone();
        phone.start(intent);
        return phone;
    }

    @Test
    public void repFillsFormDuringVisit() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        EngageSupport.phoneWithLocation();
        Phone phone = openShelfCheck();
        FormDetailActivity form = phone.current(FormDetailActivity.class);
        EngageSupport.appStarted(form);
        assertEquals("Shelf check", ((TextView) phone.find("txtFormName")).getText().toString());
        RecyclerView fields = (RecyclerView) phone.find("recyview");
        ((TextView) EngageSupport.row(fields, 0).findViewById(R.id.edtNumber)).setText("12");
        RecyclerView choices = EngageSupport.row(fields, 1).findViewById(R.id.recyclerRadio);
        EngageSupport.tapInRow(choices, 1, R.id.radio);
        phone.tap("btn_submit");

        assertEquals("Form Added Successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JSONObject sent = new JSONObject(WebAccess.executeGetRequest(
                "customform/my/filled/form?custom_form_id=1&custom_form_submit_id=1", token()));
        assertEquals("Shelf check", sent.getJSONObject("form_details").getString("form_name"));
        String values = sent.getJSONObject("filled_values_data").getJSONArray("form_values").toString();
        assertTrue(values, values.contains("\"12\"") && values.contains("\"No\""));
    }
}
