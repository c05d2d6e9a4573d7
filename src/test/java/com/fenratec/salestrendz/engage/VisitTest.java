/*
 * Drives a rep's customer visit on a simulated phone and checks what reaches the test backend:
 * surveys with their contact person, brochure views (online and queued offline) and custom forms.
 * The visit helper must run first in each test; it signs in, checks in and opens the visit's grid.
 * Some tests first seed or rewrite server data through backend.post, so the screens load that
 * data. Results are then read back with an admin token through admin(), views() and filledForm().
 */
package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenratec.salestrendz.R;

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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** What the rep does with a customer during a visit, from the visit's grid: surveys, brochures, custom forms. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    /**
     * A rule field, so every test method gets its own Backend, and the Phone below is also new per
     * test.
     */
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /**
     * The rep checks in (More, MySelf), visits Esha General Store (the Customer tab's row, swiped, Visit), online or
     * not, and taps that activity's card of the visit's grid.
     */
    private void visit(boolean online, String activity) {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.locationOn();
        phone.tab("More");
        phone.row("listview", "MySelf");
        // The check-in comes before the visit; the visit itself is started later from the Customer
        // tab.
        phone.tap("btn_check_in");
        phone.back();
        phone.tab("Customer");
        // Connectivity is switched off after the Customer list has loaded but before Visit is
        // tapped, so the visit itself runs offline.
        if (!online) phone.online(false);
        // The swiped row's first child is its Visit action.
        phone.tap(phone.swipe("listview", "Esha General Store").getChildAt(0));
        // A null activity leaves the phone on the visit's grid, which the form tests use to reach
        // recyclerViewForm.
        if (activity != null) phone.tapInRow("recyclerView", activity, "carview");
    }

    private String admin() {
        return SignIn.token(backend, Role.ADMIN);
    }

    @Test
    public void repConductsSurveyWithNewContact() throws Exception {
        visit(true, "Survey");
        phone.tapInRow("recyview", "Outlet survey", "carview");
        // The seeded "Outlet survey" has two questions; the answers below rely on that.
        assertTrue(phone.describe(), phone.texts().contains("2 Questions"));
        // the contact who answers, added on the spot with a photo from the gallery
        phone.tap("btn_addUser");
        phone.type("edit_Name", "Ravi Kumar");
        phone.type("edt_mobileno", "9123456781");
        phone.type("edt_email_id", "ravi@shop.test");
        phone.tap("profile_imageview");
        phone.tapText("Choose from Gallery");
        phone.pickPhoto();
        phone.tap("btn_submitUser");
        assertEquals("Contact added successfully", ShadowToast.getTextOfLatestToast());
        phone.tapInRow("recyview_user", "Ravi Kumar", "view_cardView");
        phone.tap("btn_startNow");
        // one answer a question, then the review, submitted
        phone.tapRow("recyview", 0, "relatview_radiobutton");
        phone.tap("btn_Continue");
        phone.tapRow("recyview", 2, "relatview_radiobutton");
        phone.tap("btn_Continue");
        // The review lists the first answer, "Yes", on its own line.
        assertTrue(phone.describe(), phone.texts().contains("Yes\n"));
        // On the review screen the same button submits, and the "Yes" tapped next confirms it.
        phone.tap("btn_startNow");
        phone.tapText("Yes");

        assertEquals("Survey saved", ShadowToast.getTextOfLatestToast());
        // The server's stored status for survey 1 at customer 1 carries the contact who answered
        // and each option's selected flag.
        JSONObject done = backend.get("survey/answer/status?survey_id=1&cust_sup_type_id=1&type=customer", admin());
        assertEquals("Ravi Kumar", done.getJSONArray("survey_info").getJSONObject(0).getString("contact_person_name"));
        JSONArray q = done.getJSONArray("questions");
        assertTrue(q.getJSONObject(0).getJSONArray("options").getJSONObject(0).getBoolean("selected"));
        assertTrue(q.getJSONObject(1).getJSONArray("options").getJSONObject(2).getBoolean("selected"));
    }

    @Test
    public void surveyReviewLeftWithBackOpensAgain() throws Exception {
        // The contact is seeded on the server, so the test can pick it without the photo flow.
        backend.post("customer/contact-person/add", "{cust_id:1, contact_person_name:'Ravi Kumar', contact_person_number:'9123456781'}",
                SignIn.token(backend, Role.SALESMAN));
        visit(true, "Survey");
        phone.tapInRow("recyview", "Outlet survey", "carview");
        phone.tapInRow("recyview_user", "Ravi Kumar", "view_cardView");
        phone.tap("btn_startNow");
        phone.tapRow("recyview", 0, "relatview_radiobutton");
        phone.tap("btn_Continue");
        phone.tapRow("recyview", 2, "relatview_radiobutton");
        phone.tap("btn_Continue");
        // back from the review to the last question, and on to the review again
        phone.back();
        phone.tap("btn_Continue");
        assertEquals(phone.describe(), "SurveyResultActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void conductedSurveyOpensWithItsAnswers() throws Exception {
        // answered at an earlier visit, on another phone: "No" and "Average", given by the shop's owner
        backend.post("survey/answer", "{survey_id:1, cust_id:'1', sup_id:'0', cust_sup_type:'customer', comp_id:'1',"
                + " visit_id:'', visit_intime:'', type:'', answer_contact_name:'Esha', answer_contact_number:'9000000005',"
                + " questions:[{question_id:'1', answers:[{option_id:'12', answer:'No'}]},"
                + " {question_id:'2', answers:[{option_id:'22', answer:'Average'}]}]}", SignIn.token(backend, Role.SALESMAN));
        visit(true, "Survey");
        phone.tapInRow("recyview", "Outlet survey", "carview");

        // An already answered survey opens straight on its results, with no question screens.
        assertEquals(phone.describe(), "SurveyResultActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().containsAll(java.util.Arrays.asList("OUTLET SURVEY", "No\n", "Esha")));
        // Start is hidden, so the rep can't answer the same survey again.
        assertFalse(phone.find("btn_startNow").isShown());
    }

    @Test
    public void contactWithoutPhotoIsRefused() throws Exception {
        visit(true, "Survey");
        phone.tapInRow("recyview", "Outlet survey", "carview");
        phone.tap("btn_addUser");
        phone.type("edit_Name", "Ravi Kumar");
        phone.type("edt_mobileno", "9123456781");
        phone.type("edt_email_id", "ravi@shop.test");
        phone.tap("btn_submitUser");

        assertEquals("Please Select Profile Image", ShadowToast.getTextOfLatestToast());
        JSONObject info = backend.get("survey/info?survey_id=1&cust_id=1&sup_id=0", admin());
        // No contact was stored, so the refusal happened on the phone.
        assertEquals(0, info.getJSONObject("customer_data").getJSONObject("cust_info").getJSONArray("customer_contact_details").length());
        // and without a contact picked the survey doesn't start
        phone.tap("btn_startNow");
        // Starting needs a picked contact; the phone stays on SurveyDetailsActivity.
        assertEquals("Please select_target_name user", ShadowToast.getTextOfLatestToast());
        assertEquals("SurveyDetailsActivity", phone.current().getClass().getSimpleName());
    }

    /** The brochure views the server holds. */
    private JSONArray views() throws Exception {
        // The company's brochure views, read as the admin; the brochure tests expect only the view
        // made in the test.
        return backend.get("brochure/view/lists?comp_id=1", admin()).getJSONObject("response").getJSONArray("result");
    }

    @Test
    public void repShowsBrochureAndTheViewIsReported() throws Exception {
        visit(true, "Brochure");
        assertTrue(phone.describe(), phone.texts().containsAll(java.util.Arrays.asList("Product catalogue", "Summer offers")));
        phone.row("recyclerView", "Summer offers");

        // the brochure opens in the phone's viewer, by its full address; the server learns it was shown at this visit
        assertEquals("http://127.0.0.1:" + backend.port() + "/uploads/brochures/brochure-1.pdf",
                phone.outside(Intent.ACTION_VIEW).getDataString());
        JSONObject view = views().getJSONObject(0);
        // "Summer offers" is brochure 1 and customer 1 is the visited shop; a non-empty visit_id
        // ties the view to this visit.
        assertEquals(1, view.getInt("brochure_id"));
        assertEquals(1, view.getInt("cust_id"));
        assertFalse(view.getString("visit_id").isEmpty());
    }

    @Test
    public void brochureShownOfflineIsReportedWhenNetworkReturns() throws Exception {
        visit(false, "Brochure");
        phone.row("recyclerView", "Product catalogue");
        phone.back();
        // The visit is ended while still offline, and the server still has no view.
        phone.tap("btn_visitout");
        assertEquals(0, views().length());

        // Only after the network returns does the view arrive: brochure 2 ("Product catalogue"),
        // still tied to its visit.
        phone.online(true);
        JSONObject view = views().getJSONObject(0);
        assertEquals(2, view.getInt("brochure_id"));
        assertFalse(view.getString("visit_id").isEmpty());
    }

    /** Scrolls the form to the field at that position and picks its choice at that position. */
    private void choose(int field, int choice) {
        // Each form field is a row of recyview holding its own nested recyclerRadio, so both
        // positions are needed; choose(1, 1) picks the second choice of the second field.
        RecyclerView choices = phone.rowView((RecyclerView) phone.find("recyview"), field).findViewById(R.id.recyclerRadio);
        phone.tap(phone.rowView(choices, choice).findViewById(R.id.radio));
    }

    private JSONObject filledForm() {
        // custom_form_submit_id=1 is the first submission; when nothing was sent, the reply's
        // status reads "false".
        return backend.get("customform/my/filled/form?custom_form_id=1&custom_form_submit_id=1", admin());
    }

    @Test
    public void repFillsFormDuringVisit() throws Exception {
        visit(true, null);
        phone.tapInRow("recyclerViewForm", "Shelf check", "rlParent");
        assertTrue(phone.describe(), phone.texts().contains("Shelf check"));
        phone.type("edtNumber", "12");
        choose(1, 1);
        phone.tap("btn_submit");

        assertEquals("Form Added Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("VisitInMenuActivity", phone.current().getClass().getSimpleName());
        JSONObject sent = filledForm();
        assertEquals("Shelf check", sent.getJSONObject("form_details").getString("form_name"));
        String values = sent.getJSONObject("filled_values_data").getJSONArray("form_values").toString();
        // "12" comes from the number field and "No" from choice 1 of field 1.
        assertTrue(values, values.contains("\"12\"") && values.contains("\"No\""));
    }

    @Test
    public void answerStaysWithItsFieldWhenFormIsScrolled() throws Exception {
        // the office lists eight shelves under "Facings" in "Shelf check", each counted from 0
        JSONArray fields = new JSONArray().put(new JSONObject().put("form_component_id", 1).put("custom_form_id", 1)
                .put("component_label", "Facings").put("component_type", "number").put("placeholder", "Facings")
                .put("is_mendatory", "1").put("is_editable", "0").put("is_default", "0").put("default_value", "")
                .put("values", new JSONArray()));
        // Shelves 1 to 8 get ids 11 to 18, are optional and default to "0"; only Facings is
        // mandatory.
        for (int i = 1; i <= 8; i++) {
            fields.put(new JSONObject().put("form_component_id", 10 + i).put("custom_form_id", 1)
                    .put("component_label", "Shelf " + i).put("component_type", "number").put("placeholder", "Shelf " + i)
                    .put("is_mendatory", "0").put("is_editable", "0").put("is_default", "1").put("default_value", "0")
                    .put("values", new JSONArray()));
        }
        // Saving replaces form 1's components, so the visit opens the nine-field version.
        backend.post("customform/edit/save", new JSONObject().put("custom_form_id", 1).put("comp_id", 1)
                .put("form_components", fields).toString(), admin());
        visit(true, null);
        phone.tapInRow("recyclerViewForm", "Shelf check", "rlParent");
        RecyclerView form = (RecyclerView) phone.find("recyview");
        // the rep counts down the form, one field after the other
        phone.type(phone.rowView(form, 0).findViewById(R.id.edtNumber), "12");
        for (int i = 1; i <= 8; i++) phone.type(phone.rowView(form, i).findViewById(R.id.edtNumber), String.valueOf(i));
        phone.tap("btn_submit");

        assertEquals("Form Added Successfully.", ShadowToast.getTextOfLatestToast());
        JSONArray values = filledForm().getJSONObject("filled_values_data").getJSONArray("form_values");
        // Values are keyed by label, so the check doesn't depend on the order the server returns
        // them in.
        Map<String, String> given = new HashMap<>();
        for (int i = 0; i < values.length(); i++) {
            given.put(values.getJSONObject(i).getString("component_label"), values.getJSONObject(i).getString("filled_value"));
        }
        // If a scrolled and reused row carried a value over to another field, Facings or Shelf 8
        // would differ.
        assertEquals(values.toString(), "12", given.get("Facings"));
        assertEquals(values.toString(), "8", given.get("Shelf 8"));
    }

    @Test
    public void photoLeftInTheStripIsSentOnce() throws Exception {
        // "Shelf check" asks the facings and a shelf photo
        JSONArray fields = new JSONArray();
        // Each entry holds a label, a type and the mandatory flag, giving a required number field
        // (id 1) and an optional image field (id 2).
        String[][] asked = {{"Facings", "number", "1"}, {"Shelf photo", "image", "0"}};
        for (int i = 0; i < 2; i++) {
            fields.put(new JSONObject().put("form_component_id", 1 + i).put("custom_form_id", 1)
                    .put("component_label", asked[i][0]).put("component_type", asked[i][1]).put("placeholder", asked[i][0])
                    .put("is_mendatory", asked[i][2]).put("is_editable", "0").put("is_default", "0").put("default_value", "")
                    .put("values", new JSONArray()));
        }
        backend.post("customform/edit/save", new JSONObject().put("custom_form_id", 1).put("comp_id", 1)
                .put("form_components", fields).toString(), admin());
        visit(true, null);
        phone.tapInRow("recyclerViewForm", "Shelf check", "rlParent");
        phone.type("edtNumber", "12");
        // two photos from the gallery, then the second taken off the strip again
        for (int i = 0; i < 2; i++) {
            phone.tap("imagelayout");
            phone.tapText("Gallery");
            phone.pickPhoto();
        }
        // Child 1 of the strip's second entry removes that photo, leaving one.
        phone.tap(((ViewGroup) phone.rowView(phone.find("recyclerImage"), 1)).getChildAt(1));
        phone.tap("btn_submit");

        JSONArray values = filledForm().getJSONObject("filled_values_data").getJSONArray("form_values");
        for (int i = 0; i < values.length(); i++) {
            if (values.getJSONObject(i).getString("component_label").equals("Shelf photo")) {
                String photos = values.getJSONObject(i).getString("filled_value");
                // Two photos would show as a comma-joined value, so a non-empty value without a
                // comma means exactly one photo was sent.
                assertTrue(photos, !photos.isEmpty() && !photos.contains(","));
            }
        }
    }

    @Test
    public void formWithRequiredFieldEmptyIsNotSent() throws Exception {
        visit(true, null);
        phone.tapInRow("recyclerViewForm", "Shelf check", "rlParent");
        // A choice is made but the mandatory number field is left empty.
        choose(1, 0);
        phone.tap("btn_submit");

        assertEquals("Please Enter Mandatory Field", ShadowToast.getTextOfLatestToast());
        assertEquals("FormDetailActivity", phone.current().getClass().getSimpleName());
        // The server holds no submission.
        assertEquals("false", filledForm().getString("status"));
    }
}
