/*
 * Checks what the admin sees of forms a rep submitted. Each test signs in as admin, posts the
 * rep's submission straight to the Backend rule with a salesman token, and then opens it from the
 * admin's More tab. The first two tests reach ViewFormActivity through the notification inbox; one
 * of them sends empty signature and image values. The third opens the EOD Report list, expands the
 * rep's entry to read the remarks, and then checks the day's totals on the settings screen.
 */
package com.fenratec.salestrendz.engage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The forms reps send, as the office reads them: a filled custom form from the inbox, the end-of-day reports. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminOpensFilledFormFromInbox() throws Exception {
        SignIn.home(phone, backend, Role.ADMIN);
        // the rep fills "Shelf check" at customer 1 on their phone: 7 facings, displayed in order
        backend.post("customform/component/submits/add", "{custom_form_id:1, comp_id:1, org_id:1, cust_sup_type_id:1,"
                + " cust_sup_id:1, cust_sup_type:'customer', logged_in_userid:4, visit_id:'', visit_intime:'', type:'',"
                + " form_name:'Shelf check', form_components:[{form_component_id:1, component_label:'Facings', component_type:'number',"
                + " value:'7'}, {form_component_id:2, component_label:'Display in order', component_type:'radio', value:'Yes'}]}",
                SignIn.token(backend, Role.SALESMAN));
        phone.tab("More");
        phone.tap("iv_notification");
        // The inbox row is found by its notification text, which carries the submission number.
        // carview is the card inside it that opens the form.
        phone.tapInRow("recyclerView", "Dev Salesman added a customform/submit (Submit #1)", "carview");

        assertEquals(phone.describe(), "ViewFormActivity", phone.current().getClass().getSimpleName());
        // Only the form's name and the Facings value need to appear among the screen's texts.
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Shelf check", "7")));
    }

    @Test
    public void adminOpensFormSentWithoutSignatureOrPhoto() throws Exception {
        SignIn.home(phone, backend, Role.ADMIN);
        // the rep sends "Shelf check" with the signature and photo fields left empty
        backend.post("customform/component/submits/add", "{custom_form_id:1, comp_id:1, org_id:1, cust_sup_type_id:1,"
                + " cust_sup_id:1, cust_sup_type:'customer', logged_in_userid:4, visit_id:'', visit_intime:'', type:'',"
                + " form_name:'Shelf check', form_components:[{form_component_id:1, component_label:'Facings', component_type:'number',"
                + " value:'7'}, {form_component_id:5, component_label:'Signed by', component_type:'signature', value:''},"
                + " {form_component_id:6, component_label:'Shelf photo', component_type:'image', value:''}]}",
                SignIn.token(backend, Role.SALESMAN));
        phone.tab("More");
        phone.tap("iv_notification");
        phone.tapInRow("recyclerView", "Dev Salesman added a customform/submit (Submit #1)", "carview");

        assertEquals(phone.describe(), "ViewFormActivity", phone.current().getClass().getSimpleName());
        // The empty signature and image fields must still show their labels beside the other
        // answer, and the screen must still open.
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("7", "Signed by", "Shelf photo")));
    }

    @Test
    public void adminReadsTodaysEndOfDayReport() throws Exception {
        SignIn.home(phone, backend, Role.ADMIN);
        // the rep sends today's "End of day report" (setting 1, form 2) at check-out, on their phone
        backend.post("eod/insert", "{eodr_setting_id:1, custom_form_id:2, org_id:1, is_total_scheduled_cust_sup_value:3,"
                + " is_total_customer_visited_value:7, is_total_productive_visit_value:5, form_components:[{form_component_id:3,"
                + " component_label:'Remarks', component_type:'textarea', value:'Market closed early'}]}", SignIn.token(backend, Role.SALESMAN));
        phone.tab("More");
        phone.row("listview", "EOD Report");
        // rlParent opens the report entry, whose summary must say how many it is relevant for.
        phone.tapInRow("recyclerForms", "End of day report", "rlParent");
        assertTrue(phone.describe(), phone.texts().contains("Relevant for 1 Sales"));
        // llHeader expands the rep's row to show the submitted Remarks.
        phone.tapInRow("recyclerForms", "Dev Salesman", "llHeader");
        assertTrue(phone.describe(), phone.texts().contains("Market closed early"));

        // and the day's counts sent with it
        phone.tap("ivViewFormSetting");
        assertEquals("EndofDaySettinActivity", phone.current().getClass().getSimpleName());
        // Each total is the first text under its view and must equal the posted value: scheduled
        // 3, visited 7, productive 5.
        assertEquals("3", Phone.texts(phone.find("txtTotalScheduled")).get(0));
        assertEquals("7", Phone.texts(phone.find("txtTotalVisited")).get(0));
        assertEquals("5", Phone.texts(phone.find("txtTotalProductiveVisit")).get(0));
    }
}
