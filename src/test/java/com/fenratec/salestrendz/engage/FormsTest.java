package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.EndofDay.EndofDaySettinActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.forms.FormDetailActivity;
import com.fenratec.salestrendz.forms.FormDetailListActivity;
import com.fenratec.salestrendz.forms.FormListActivity;
import com.fenratec.salestrendz.forms.ViewFormActivity;
import com.fenratec.salestrendz.notification.NotificationActivity;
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
import org.robolectric.shadows.ShadowDialog;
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

    @Test
    public void managerOpensFilledFormFromNotification() throws Exception {
        // the rep filled "Shelf check" at customer 1: 7 facings, displayed in order
        SignIn.as(backend, Role.SALESMAN);
        JSONObject filled = new JSONObject("{custom_form_id:1, comp_id:1, org_id:1, cust_sup_type_id:1, cust_sup_id:1,"
                + " cust_sup_type:'customer', logged_in_userid:4, visit_id:'', visit_intime:'', type:'', form_name:'Shelf check',"
                + " form_components:[{form_component_id:1, component_label:'Facings', component_type:'number', value:'7'},"
                + " {form_component_id:2, component_label:'Display in order', component_type:'radio', value:'Yes'}]}");
        WebAccess.postServiceList("customform/component/submits/add", filled, token());

        SignIn.as(backend, Role.ADMIN);
        Phone phone = new Phone();
        phone.start(new Intent(app, NotificationActivity.class));
        EngageSupport.appStarted(phone.current());
        EngageSupport.tapInRow((RecyclerView) phone.find("recyclerView"), 0, R.id.carview);
        phone.settle();

        ViewFormActivity view = phone.current(ViewFormActivity.class);
        assertEquals("Shelf check", ((TextView) phone.find("txtFormName")).getText().toString());
        RecyclerView values = (RecyclerView) phone.find("recyview");
        assertEquals("7", ((TextView) EngageSupport.row(values, 0).findViewById(R.id.edtNumber)).getText().toString());
        RecyclerView chosen = EngageSupport.row(values, 1).findViewById(R.id.recyclerRadio);
        assertEquals("Yes", ((TextView) EngageSupport.row(chosen, 0).findViewById(R.id.radio)).getText().toString());
    }

    @Test
    public void adminSeesTodaysEndOfDayReports() throws Exception {
        // the rep sent today's "End of day report" (setting 1, form 2) at check-out
        SignIn.as(backend, Role.SALESMAN);
        WebAccess.postServiceList("eod/insert", new JSONObject("{eodr_setting_id:1, custom_form_id:2, org_id:1,"
                + " is_total_scheduled_cust_sup_value:3, is_total_customer_visited_value:7, is_total_productive_visit_value:5,"
                + " form_components:[{form_component_id:3, component_label:'Remarks', component_type:'textarea',"
                + " value:'Market closed early'}]}"), token());

        SignIn.as(backend, Role.ADMIN);
        Phone phone = new Phone();
        phone.start(new Intent(app, FormListActivity.class));
        RecyclerView reports = (RecyclerView) phone.find("recyclerForms");
        assertEquals("End of day report", ((TextView) EngageSupport.row(reports, 0).findViewById(R.id.tvName)).getText().toString());
        EngageSupport.tapInRow(reports, 0, R.id.rlParent);
        phone.settle();

        phone.current(FormDetailListActivity.class);
        assertEquals("Relevant for 1 Sales", ((TextView) phone.find("txtRelavent")).getText().toString());
        RecyclerView senders = (RecyclerView) phone.find("recyclerForms");
        assertEquals("Dev Salesman", ((TextView) EngageSupport.row(senders, 0).findViewById(R.id.formName)).getText().toString());
        EngageSupport.tapInRow(senders, 0, R.id.llHeader);
        phone.settle();
        RecyclerView values = ShadowDialog.getLatestDialog().findViewById(R.id.recyview);
        View remarks = EngageSupport.row(values, 0).findViewById(R.id.form_text_area_layout);
        assertEquals("Market closed early", ((TextView) remarks.findViewById(R.id.edtText)).getText().toString());
        // and the day's counts sent with it
        ShadowDialog.getLatestDialog().findViewById(R.id.ivViewFormSetting).performClick();
        phone.settle();
        phone.current(EndofDaySettinActivity.class);
        assertEquals("3", ((TextView) phone.find("txtTotalScheduled")).getText().toString());
        assertEquals("7", ((TextView) phone.find("txtTotalVisited")).getText().toString());
        assertEquals("5", ((TextView) phone.find("txtTotalProductiveVisit")).getText().toString());
    }

    @Test
    public void formWithRequiredFieldEmptyIsNotSent() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        EngageSupport.phoneWithLocation();
        Phone phone = openShelfCheck();
        EngageSupport.appStarted(phone.current());
        RecyclerView fields = (RecyclerView) phone.find("recyview");
        RecyclerView choices = EngageSupport.row(fields, 1).findViewById(R.id.recyclerRadio);
        EngageSupport.tapInRow(choices, 0, R.id.radio);
        phone.tap("btn_submit");

        assertEquals("Please Enter Mandatory Field", ShadowToast.getTextOfLatestToast());
        phone.current(FormDetailActivity.class);
        JSONObject sent = new JSONObject(WebAccess.executeGetRequest(
                "customform/my/filled/form?custom_form_id=1&custom_form_submit_id=1", token()));
        assertEquals("false", sent.getString("status"));
    }
}
