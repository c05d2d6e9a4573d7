/*
 * Drives the salesman's Leads screens: adding a lead in AddLeadActivity, changing its stage,
 * previewing it, searching the list, and converting it to a customer or supplier in
 * ConvertLeadActivity. openLeads signs in and can seed one lead by posting to the Backend rule
 * before the list opens. tapInLead then reaches controls on the list's first row. Results are
 * checked through toasts, screen texts, and the server copy that lead() reads for lead 1 with an
 * admin token. convert runs the whole conversion path for either account kind and returns the
 * account record the server created.
 */
package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Leads (the rep's More, "Leads"): added through the lead form, moved through the stages, converted to an account. */
@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The rep's lead list; with a lead the rep added earlier on another phone, when asked. */
    private void openLeads(boolean withLead) {
        SignIn.home(phone, backend, Role.SALESMAN);
        if (withLead) {
            // The lead is posted after sign-in but before the list opens, so the list's first load
            // includes it.
            backend.post("lead/add?comp_id=1&logged_in_userid=4", "{lead_id:'new', lead_status:'new', lead_name:'Kiran Rao',"
                    + " company_name:'Kiran Traders', business_type:'Grocery', mobile_number:'9123456780', comp_id:1, org_id:1,"
                    + " custom_form_id:3, logged_in_userid:4, form_components:[{custom_form_id:3, form_component_id:4,"
                    + " component_label:'Source', component_type:'Radio Button', value:'Referral'}]}", SignIn.token(backend, Role.SALESMAN));
        }
        phone.tab("More");
        phone.row("listview", "Leads");
    }

    /** Taps that view of the first lead's row: its stage button, or "more" on the panel a swipe to the left uncovers. */
    private void tapInLead(int viewId) {
        // Takes position 0 of the first RecyclerView found in the current window, so this relies
        // on the lead list being that view.
        View row = phone.rowView(Phone.first(phone.current().getWindow().getDecorView(), RecyclerView.class), 0);
        // lnrMore sits on a panel hidden until the row is swiped left, so only that id triggers a
        // swipe. Any other id, such as updateStage, is found on the row as it stands.
        phone.tap((viewId == R.id.lnrMore ? phone.swipe(row) : row).findViewById(viewId));
    }

    private JSONObject lead() throws Exception {
        // Always reads lead_id 1. In tests that add two leads, this is the first one the backend
        // holds.
        return backend.get("lead/details?lead_id=1", SignIn.token(backend, Role.ADMIN)).getJSONObject("leads");
    }

    @Test
    public void repAddsLeadAndSeesItListed() throws Exception {
        openLeads(false);
        phone.tap("fab");
        phone.type("edt_name", "Kiran Rao");
        phone.type("mobileNumber", "9123456780");
        phone.type("edt_buissness", "Grocery");
        phone.type("edt_CompanyName", "Kiran Traders");
        // Referral answers the lead form's custom Source field. The server stores that answer in
        // lead_details.
        phone.tapText("Referral");
        phone.tap("btn_submit");

        assertEquals("Lead Added Successfully", ShadowToast.getTextOfLatestToast());
        // the list, loaded again, shows the lead's name on its row
        assertEquals(phone.describe(), "LeadListActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().containsAll(java.util.Arrays.asList("Kiran Rao", "Kiran Traders", "new")));
        // The custom answer is checked as text inside the serialized lead_details array.
        String details = lead().getJSONArray("lead_details").toString();
        assertTrue(details, details.contains("Referral"));
    }

    @Test
    public void leadFormWithDropdownWithoutOptionsStillAdds() throws Exception {
        // The admin first changes lead form 3 to hold one optional dropdown whose values list is
        // empty. Adding a lead must still succeed with that form.
        backend.post("customform/update?comp_id=1", "{custom_form_id:3, form_components:[{form_component_id:6, custom_form_id:3,"
                + " comp_id:1, form_name:'Lead form', component_label:'Grade', component_type:'dropdown', placeholder:'Grade',"
                + " is_mendatory:'0', is_editable:'1', is_default:'0', default_value:'', values:[], is_form_for_lead:1}]}",
                SignIn.token(backend, Role.ADMIN));
        openLeads(false);
        phone.tap("fab");
        phone.type("edt_name", "Kiran Rao");
        phone.type("mobileNumber", "9123456780");
        phone.type("edt_buissness", "Grocery");
        phone.type("edt_CompanyName", "Kiran Traders");
        phone.tap("btn_submit");

        assertEquals("Lead Added Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Kiran Rao", lead().getString("lead_name"));
    }

    @Test
    public void leadWithoutNameIsRefused() throws Exception {
        openLeads(false);
        phone.tap("fab");
        phone.type("edt_CompanyName", "Kiran Traders");
        phone.tap("btn_submit");

        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertEquals("AddLeadActivity", phone.current().getClass().getSimpleName());
        // A refused lead must not reach the server, so the organisation's lead list stays empty.
        assertEquals(0, backend.get("leads/all?comp_id=1&org_id=1", SignIn.token(backend, Role.ADMIN)).getJSONArray("leads").length());
    }

    @Test
    public void repMovesLeadToNextStage() throws Exception {
        openLeads(true);
        // updateStage opens a dialog whose RecyclerView lists the stages.
        tapInLead(R.id.updateStage);
        // the stage sheet: scrolled to the third stage, tapped
        phone.tap(phone.rowView(Phone.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class), 2));

        assertEquals("Lead Stage updated successfully", ShadowToast.getTextOfLatestToast());
        // Position 2, counted from 0, is the third stage. The server must then hold lead_stage_id
        // 3, and the row must show Negotiation.
        assertEquals(3, lead().getInt("lead_stage_id"));
        assertTrue(phone.describe(), phone.texts().contains("Negotiation"));
    }

    @Test
    public void repOpensLeadOverview() throws Exception {
        openLeads(true);
        tapInLead(R.id.lnrMore);
        phone.tapText("Preview");

        assertEquals("AddLeadActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().containsAll(java.util.Arrays.asList("Lead Overview", "Kiran Rao", "Kiran Traders", "Referral")));
        // Preview opens AddLeadActivity read-only, with the lead's values shown and the submit
        // button hidden.
        assertFalse(phone.find("btn_submit").isShown());
        // back on the list, the row swipes open again
        phone.back();
        // A second swipe after going back checks that the row still opens its panel and that
        // Convert reaches ConvertLeadActivity.
        tapInLead(R.id.lnrMore);
        phone.tapText("Convert");
        assertEquals("ConvertLeadActivity", phone.current().getClass().getSimpleName());
    }

    /**
     * More, convert: the account kind, the organisation, the account type, the route; then submit; the rep's tab of that
     * kind lists it. Returns the account the lead became, as the server holds it.
     */
    private JSONObject convert(String kind, String type) throws Exception {
        openLeads(true);
        tapInLead(R.id.lnrMore);
        phone.tapText("Convert");
        phone.type("edtEmail", "kiran@traders.test");
        // The account kind is picked before organisation and type, because
        // conversionAsksForAccountKindFirst shows the organisation picker refuses to open without
        // it.
        phone.tap("edtAccount");
        phone.tapText(kind);
        phone.tap("edtOrganizationName");
        phone.tapText("Sunrise North");
        phone.tap("edtAccountType");
        phone.tapText(type);
        phone.tap("edtRouteType");
        phone.tapText("Market Road");
        phone.tap("btn_submit");
        assertEquals("Lead converted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.describe(), phone.texts().contains("converted"));
        JSONObject lead = lead();
        // The kind in lower case names both converted_to and the URL path. Customer gives
        // customer/edit/form?cust_id= and Supplier gives supplier/edit/form?sup_id=.
        String account = kind.toLowerCase();
        assertEquals(account, lead.getString("converted_to"));
        String key = account.equals("customer") ? "cust_id=" : "sup_id=";
        // the rep's Customer (Supplier) tab lists it
        phone.back();
        // The tab's title equals the kind's text, so the same string selects it.
        phone.tab(kind);
        phone.rowView("listview", "Kiran Rao");
        // The lead's converted_id is the new account's id, used here to read the account back.
        return backend.get(account + "/edit/form?" + key + lead.getInt("converted_id"), SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
    }

    @Test
    public void repConvertsLeadToCustomer() throws Exception {
        JSONObject customer = convert("Customer", "Retailer");

        assertEquals("Kiran Rao", customer.getString("cust_name"));
        // The picked Retailer type and Market Road route must be saved as cust_type_id 1 and
        // route_id 1.
        assertEquals(1, customer.getInt("cust_type_id"));
        assertEquals(1, customer.getInt("route_id"));
    }

    @Test
    public void repConvertsLeadToSupplier() throws Exception {
        JSONObject supplier = convert("Supplier", "Distributor");

        assertEquals("Kiran Rao", supplier.getString("sup_name"));
        assertEquals(1, supplier.getInt("sup_type_id"));
    }

    @Test
    public void repTurnsCustomerConversionIntoSupplier() throws Exception {
        openLeads(true);
        tapInLead(R.id.lnrMore);
        phone.tapText("Convert");
        phone.type("edtEmail", "kiran@traders.test");
        phone.tap("edtAccount");
        phone.tapText("Customer");
        phone.tap("edtOrganizationName");
        phone.tapText("Sunrise North");
        phone.tap("edtAccountType");
        phone.tapText("Retailer");
        // a supplier after all: the supplier types of the organisation already picked are offered
        phone.tap("edtAccount");
        phone.tapText("Supplier");
        phone.tap("edtAccountType");
        phone.tapText("Distributor");
        phone.tap("edtRouteType");
        phone.tapText("Market Road");
        // Only the last kind chosen counts, so the lead must end up converted to a supplier.
        phone.tap("btn_submit");

        assertEquals("Lead converted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("supplier", lead().getString("converted_to"));
    }

    @Test
    public void searchWidenedAgainShowsEveryMatchingLead() throws Exception {
        // The second lead's name shares the prefix "ki" with the seeded lead but not "kir".
        backend.post("lead/add?comp_id=1&logged_in_userid=4", "{lead_id:'new', lead_status:'new', lead_name:'Kim Lee',"
                + " company_name:'Lee Stores', business_type:'Grocery', mobile_number:'9123456781', comp_id:1, org_id:1,"
                + " logged_in_userid:4}", SignIn.token(backend, Role.SALESMAN));
        openLeads(true);
        phone.type("search_src_text", "kir");
        assertFalse(phone.describe(), phone.texts().contains("Kim Lee"));

        // Shortening the query must widen the results again, with both leads shown.
        phone.type("search_src_text", "ki");
        assertTrue(phone.describe(), phone.texts().containsAll(java.util.Arrays.asList("Kiran Rao", "Kim Lee")));
    }

    @Test
    public void leadAddedDuringSearchStaysListedWhenSearchCleared() throws Exception {
        openLeads(true);
        phone.type("search_src_text", "kir");
        // The new lead is added while the "kir" search is active. It does not match, so it only
        // appears once the search is cleared.
        phone.tap("fab");
        phone.type("edt_name", "Kim Lee");
        phone.type("mobileNumber", "9123456781");
        phone.type("edt_buissness", "Grocery");
        phone.type("edt_CompanyName", "Lee Stores");
        phone.tap("btn_submit");
        assertEquals(phone.describe(), "LeadListActivity", phone.current().getClass().getSimpleName());

        phone.type("search_src_text", "");
        assertTrue(phone.describe(), phone.texts().containsAll(java.util.Arrays.asList("Kiran Rao", "Kim Lee")));
    }

    @Test
    public void conversionAsksForAccountKindFirst() throws Exception {
        openLeads(true);
        tapInLead(R.id.lnrMore);
        phone.tapText("Convert");
        phone.tap("edtOrganizationName");
        // Tapping the organisation before the account kind is refused with a toast, and the screen
        // stays open.
        assertEquals("Please Select Account", ShadowToast.getTextOfLatestToast());
        assertEquals("ConvertLeadActivity", phone.current().getClass().getSimpleName());

        phone.type("edtEmail", "kiran@traders.test");
        // Submitting with an email but no kind or organisation is refused, and the server's lead
        // has no converted_to.
        phone.tap("btn_submit");
        assertEquals("Select Company Name", ShadowToast.getTextOfLatestToast());
        assertFalse(lead().has("converted_to"));
    }
}
