package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.lead.activity.AddLeadActivity;
import com.fenratec.salestrendz.lead.activity.ConvertLeadActivity;
import com.fenratec.salestrendz.lead.activity.LeadListActivity;
import com.fenratec.salestrendz.support.Phone;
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

    @Test
    public void repAddsLeadThroughFormAndSeesIt() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Phone phone = new Phone();
        LeadListActivity leads = (LeadListActivity) phone.start(new Intent(RuntimeEnvironment.getApplication(), LeadListActivity.class));
        phone.tap("fab");

        AddLeadActivity add = phone.current(AddLeadActivity.class);
        phone.type("edt_name", "Kiran Rao");
        phone.type("mobileNumber", "9123456780");
        phone.type("edt_buissness", "Grocery");
        phone.type("edt_CompanyName", "Kiran Traders");
        RecyclerView form = (RecyclerView) phone.find("recyview");
        RecyclerView source = EngageSupport.row(form, 0).findViewById(R.id.recyclerRadio);
        EngageSupport.tapInRow(source, 1, R.id.radio);
        View notes = EngageSupport.row(form, 1).findViewById(R.id.form_text_area_layout);
        ((TextView) notes.findViewById(R.id.edtText)).setText("Wants a price list");
        phone.tap("btn_submit");

        assertEquals("Lead Added Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // Android hands the result back to the list, which loads the leads again
        shadowOf(leads).receiveResult(new Intent(leads, AddLeadActivity.class), Activity.RESULT_OK, new Intent());
        phone.settle();
        RecyclerView list = EngageSupport.first(leads.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(phone.describe(), EngageSupport.texts(EngageSupport.row(list, 0)).contains("Kiran Rao"));
        JSONObject lead = new JSONObject(WebAccess.executeGetRequest("lead/details?lead_id=1", prefs().getString("TOKEN", "")))
                .getJSONObject("leads");
        String details = lead.getJSONArray("lead_details").toString();
        assertTrue(details, details.contains("Referral") && details.contains("Wants a price list"));
    }

    /** A lead the rep added earlier, as the add-lead form sends it. */
    private void leadAdded() throws Exception {
        WebAccess.postServiceList("lead/add?comp_id=1&logged_in_userid=4", new JSONObject("{lead_id:'new', lead_status:'new',"
                + " lead_name:'Kiran Rao', company_name:'Kiran Traders', business_type:'Grocery', mobile_number:'9123456780',"
                + " comp_id:1, org_id:1, custom_form_id:3, logged_in_userid:4, form_components:[{custom_form_id:3,"
                + " form_component_id:4, component_label:'Source', component_type:'Radio Button', value:'Referral'}]}"),
                prefs().getString("TOKEN", ""));
    }

    private LeadListActivity openLeads(Phone phone) {
        return (LeadListActivity) phone.start(new Intent(RuntimeEnvironment.getApplication(), LeadListActivity.class));
    }

    @Test
    public void repMovesLeadToNextStage() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        leadAdded();
        Phone phone = new Phone();
        LeadListActivity leads = openLeads(phone);
        RecyclerView list = EngageSupport.first(leads.getWindow().getDecorView(), RecyclerView.class);
        EngageSupport.tapInRow(list, 0, R.id.updateStage);
        phone.settle();

        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment)
                leads.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        RecyclerView stages = EngageSupport.first(sheet.getDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals("Negotiation", EngageSupport.texts(EngageSupport.row(stages, 2)).get(0));
        EngageSupport.row(stages, 2).performClick();
        phone.settle();

        assertEquals("Lead Stage updated successfully", ShadowToast.getTextOfLatestToast());
        JSONObject lead = new JSONObject(WebAccess.executeGetRequest("lead/details?lead_id=1", prefs().getString("TOKEN", "")))
                .getJSONObject("leads");
        assertEquals(3, lead.getInt("lead_stage_id"));
        assertEquals("Negotiation", lead.getString("lead_status"));
        JSONArray all = new JSONObject(WebAccess.executeGetRequest("leads/all?comp_id=1&org_id=1", prefs().getString("TOKEN", "")))
                .getJSONArray("leads");
        assertEquals(1, all.length());
    }

    @Test
    public void repOpensLeadOverview() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        leadAdded();
        Phone phone = new Phone();
        LeadListActivity leads = openLeads(phone);
        EngageSupport.tapInRow(EngageSupport.first(leads.getWindow().getDecorView(), RecyclerView.class), 0, R.id.lnrMore);
        phone.settle();
        android.support.v4.app.DialogFragment sheet = (android.support.v4.app.DialogFragment)
                leads.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        sheet.getDialog().findViewById(R.id.leadPreview).performClick();
        phone.settle();

        AddLeadActivity overview = phone.current(AddLeadActivity.class);
        assertEquals("Lead Overview", ((TextView) phone.find("tv_title")).getText().toString());
        assertEquals("Kiran Rao", ((TextView) phone.find("edt_name")).getText().toString());
        assertEquals("Kiran Traders", ((TextView) phone.find("edt_CompanyName")).getText().toString());
        RecyclerView form = (RecyclerView) phone.find("recyview");
        RecyclerView source = EngageSupport.row(form, 0).findViewById(R.id.recyclerRadio);
        assertEquals("Referral", ((TextView) EngageSupport.row(source, 0).findViewById(R.id.radio)).getText().toString());
        assertEquals(View.GONE, overview.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void repConvertsLeadToCustomer() throws Exception {
        // the rep signs in; the first sync brings the organisations, the background sync (Service_Syc) the routes
        Phone phone = new Phone();
        phone.start(SignIn.throughScreens(backend, Role.SALESMAN));
        phone.waitFor(2000);
        MyApplication.sync_data();
        Backend.idleUntil("the routes to be synced", () -> !DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getRouteLists(1).isEmpty());
        leadAdded();
        LeadListActivity leads = openLeads(phone);
        EngageSupport.tapInRow(EngageSupport.first(leads.getWindow().getDecorView(), RecyclerView.class), 0, R.id.lnrMore);
        phone.settle();
        ((android.support.v4.app.DialogFragment) leads.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog"))
                .getDialog().findViewById(R.id.convert).performClick();
        phone.settle();

        ConvertLeadActivity convert = phone.current(ConvertLeadActivity.class);
        assertEquals("Kiran Rao", ((TextView) phone.find("edtname")).getText().toString());
        phone.type("edtEmail", "kiran@traders.test");
        phone.tap("edtAccount");
        phone.tap("tv_cancel");
        phone.tap("edtOrganizationName");
        EngageSupport.pick(phone, convert, 0);
        phone.tap("edtAccountType");
        EngageSupport.pick(phone, convert, 0);
        phone.tap("edtRouteType");
        EngageSupport.pick(phone, convert, 0);
        assertEquals("Retailer", ((TextView) phone.find("edtAccountType")).getText().toString());
        assertEquals("Market Road", ((TextView) phone.find("edtRouteType")).getText().toString());
        phone.tap("btn_submit");

        assertEquals("Lead converted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(convert.isFinishing());
        JSONObject lead = new JSONObject(WebAccess.executeGetRequest("lead/details?lead_id=1", prefs().getString("TOKEN", "")))
                .getJSONObject("leads");
        assertEquals("customer", lead.getString("converted_to"));
        JSONObject customer = new JSONObject(WebAccess.executeGetRequest("customer/edit/form?cust_id=" + lead.getInt("converted_id"),
                prefs().getString("TOKEN", ""))).getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals("Kiran Rao", customer.getString("cust_name"));
        assertEquals(1, customer.getInt("route_id"));
    }

    @Test
    public void conversionAsksForAccountKindFirst() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        leadAdded();
        Phone phone = new Phone();
        LeadListActivity leads = openLeads(phone);
        EngageSupport.tapInRow(EngageSupport.first(leads.getWindow().getDecorView(), RecyclerView.class), 0, R.id.lnrMore);
        phone.settle();
        ((android.support.v4.app.DialogFragment) leads.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog"))
                .getDialog().findViewById(R.id.convert).performClick();
        phone.settle();
        phone.tap("edtOrganizationName");

        assertEquals("Please Select Account", ShadowToast.getTextOfLatestToast());
        phone.current(ConvertLeadActivity.class);
        phone.type("edtEmail", "kiran@traders.test");
        phone.tap("btn_submit");
        assertEquals("Select Company Name", ShadowToast.getTextOfLatestToast());
        JSONObject lead = new JSONObject(WebAccess.executeGetRequest("lead/details?lead_id=1", prefs().getString("TOKEN", "")))
                .getJSONObject("leads");
        assertTrue(!lead.has("converted_to"));
    }
}
