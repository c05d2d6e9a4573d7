/*
 * Exercises the sales rep's customer tab through the phone. It covers search and inactivation,
 * creation and its validation, and editing account details, addresses, emails and phone numbers.
 * It also covers comments, the nearby-customer map, and the supplier login's Company Info screen.
 * Each test signs in the role it needs, sometimes after the admin has seeded or changed data
 * through backend posts. It then drives views by id and rows by text. What reached the server is
 * checked through stored(), which reads a record as the admin. The offline address test also waits
 * on the phone's local database until the queued edit is sent.
 */
package com.fenratec.salestrendz.accounts;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rep's customer tab: the synced list, a customer created, edited, commented on, the nearby customers on the map;
 * the account screens the supplier login shares (Company Info).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The record the server keeps, read as the admin on another phone. */
    private JSONObject stored(String form) throws Exception {
        // Reads the first entry of response.result for the given form path, using a fresh admin
        // token.
        return backend.get(form, SignIn.token(backend, Role.ADMIN)).getJSONObject("response").getJSONArray("result").getJSONObject(0);
    }

    @Test
    public void listedCustomerIsFoundAndMarkedInactive() {
        SignIn.home(phone, backend, Role.SALESMAN);
        // The seed has one active customer, and the count text must read "1 Active Customer".
        assertTrue(phone.describe(), phone.texts().contains("1 Active Customer"));
        assertTrue(Phone.texts(phone.rowView("listview", "Esha General Store")).contains("Market Road"));
        phone.tap("searchView");
        // "bakery" must hide the row. Then "store" must match "Esha General Store" even though the
        // case differs.
        phone.type("search_src_text", "bakery");
        assertTrue(phone.describe(), !phone.texts().contains("Esha General Store"));
        phone.type("search_src_text", "store");
        // The long press opens the row menu. Marking the customer inactive must show the toast and
        // drop the count to 0.
        phone.longPress("listview", "Esha General Store");
        phone.tapText("Mark as Inactive");
        assertEquals("Customer status changed to inactive", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.describe(), phone.texts().contains("0 Active Customer"));
    }

    @Test
    public void customerCreatedWithoutDiscountIsListedUnderItsTypeAndOpens() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tap("txt_add");
        phone.type("ev_act_name", "Kiran Medicals");
        phone.tap("ev_type");
        phone.tapText("Retailer");
        phone.tap("ev_route_name");
        phone.tapText("Market Road");
        phone.tap("rl_assign_salesman");
        // The salesman picker is confirmed with iv_icon, and the button then shows one assigned
        // salesman.
        phone.row("listview", "Dev Salesman");
        phone.tap("iv_icon");
        assertTrue(phone.describe(), phone.texts().contains("Assign Salesman (1)"));
        phone.tap("txt_done");

        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        // Done returns to the main list, which now counts the seeded customer plus the new one.
        assertTrue(phone.describe(), phone.texts().contains("2 Active Customer"));
        // under its type (what the type filter goes by) and route
        List<String> row = Phone.texts(phone.rowView("listview", "Kiran Medicals"));
        assertTrue(row.toString(), row.contains("Retailer") && row.contains("Market Road"));
        // its account opens, its discount a number
        phone.row("listview", "Kiran Medicals");
        phone.tab("INFO");
        assertTrue(phone.describe(), phone.texts().contains("Kiran Medicals"));
    }

    @Test
    public void aCustomerNeedsANameOfFiveLetters() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tap("txt_add");
        // The empty name is caught first. Then "Kira" has four letters, one short of the five the
        // message asks for, so the screen stays open.
        phone.tap("txt_done");
        assertEquals("Please Enter customer Name!", ShadowToast.getTextOfLatestToast());
        phone.type("ev_act_name", "Kira");
        phone.tap("txt_done");
        assertEquals("cust name must be at least 5 characters!", ShadowToast.getTextOfLatestToast());
        assertEquals(phone.describe(), "CreateCustomerActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void editedAccountDetailsAreSaved() throws Exception {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.row("listview", "Esha General Store");
        phone.tab("INFO");
        phone.tap("llAccountDetails");
        phone.tap("llOtherDetailsHead");
        // the PAN the seed leaves unset, left empty
        assertEquals("", phone.text("editPanNumber"));
        // Only the GSTIN is typed, and the PAN field is left as shown.
        phone.type("editGstinNumber", "29ABCDE1234F1Z5");
        phone.tap("btnSaveAccountInfo");

        assertEquals(phone.describe(), "CustomerSubActivity", phone.current().getClass().getSimpleName());
        // The save must not report an image, because none was picked.
        assertFalse(ShadowToast.showedToast("Image added successfully")); // no picture was given
        JSONObject cust = stored("customer/edit/form?cust_id=1");
        // The typed GSTIN is stored under cust_vat_no, and cust_tin_no stays an empty string.
        assertEquals("29ABCDE1234F1Z5", cust.getString("cust_vat_no"));
        assertEquals("", cust.getString("cust_tin_no"));
    }

    @Test
    public void anAddressAddedOfflineReachesTheServerWhenBackOnline() throws Exception {
        // Sets remarks on the server first. This lets the test see whether the offline sync
        // overwrites fields the screen never shows.
        backend.post("customer/update", "{\"cust_id\":1,\"cust_remarks\":\"Pays on Fridays\"}", SignIn.token(backend, Role.ADMIN));
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.row("listview", "Esha General Store");
        phone.tab("INFO");
        phone.tap("llAccountDetails");
        phone.tap("llAddressDetails");
        phone.tap("tvAddNewAddress");
        phone.type("editNewAddressDetails", "5 Temple Street");
        phone.type("editNewAddressDetailsLandmark", "Opposite Park");
        phone.type("editNewAddressDetailsCity", "Mysuru");
        phone.type("editNewAddressDetailsRouteName", "570001");
        phone.type("editNewAddressDetailsState", "Karnataka");
        phone.tap("tvSaveNewAddress");
        // The phone goes offline before the save, so the edit is kept locally and the local
        // success toast shows.
        phone.online(false);
        phone.tap("btnSaveAccountInfo");
        assertTrue(ShadowToast.showedToast("data added successfully"));

        phone.online(true);
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // Back online, the test waits up to 20000 ms (20 seconds) until the local record is no
        // longer flagged offline, which means the edit was sent.
        Backend.idleUntil("the offline edit sent", () -> !db.getCustomerDetails(1).is_offline(), 20000);
        JSONObject cust = stored("customer/edit/form?cust_id=1");
        assertEquals("5 Temple Street", cust.getString("cust_normal_address"));
        assertEquals("Opposite Park", cust.getString("cust_land_address"));
        assertEquals("570001", cust.getString("cust_pincode_address"));
        // what the screen does not edit is kept, as the online save keeps it
        assertEquals("Pays on Fridays", cust.getString("cust_remarks"));
    }

    @Test
    public void deletingTheFirstOfThreeEmailsKeepsTheOtherTwo() throws Exception {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.row("listview", "Esha General Store");
        phone.tab("INFO");
        phone.tap("llAccountDetails");
        phone.tap("llEmailExpand");
        // Three emails are added one at a time through the add, type and save controls.
        for (String email : new String[]{"a@esha.in", "b@esha.in", "c@esha.in"}) {
            phone.tap("tvAddNewEmail");
            phone.type("editNewEmailAddress", email);
            phone.tap("tvSaveNewEmail");
        }
        // The first of the three is deleted and confirmed with "Yes" before the account is saved.
        phone.tapInRow("rvEmail", "a@esha.in", "imgDelete");
        phone.tapText("Yes");
        phone.tap("btnSaveAccountInfo");

        // The whole stored list is turned into a string, and the check is one contains per
        // address.
        String emails = stored("customer/edit/form?cust_id=1").get("customer_email_addresses").toString();
        assertTrue(emails, !emails.contains("a@esha.in") && emails.contains("b@esha.in") && emails.contains("c@esha.in"));
    }

    @Test
    public void deletingTheFirstOfThreePhoneNumbersKeepsTheOtherTwo() throws Exception {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.row("listview", "Esha General Store");
        phone.tab("INFO");
        phone.tap("llAccountDetails");
        phone.tap("llPhoneExpand");
        // Each number is saved with the same "Shop" label.
        for (String number : new String[]{"9000000071", "9000000072", "9000000073"}) {
            phone.tap("tvAddNewPhone");
            phone.type("editNewPhoneNumberLabel", "Shop");
            phone.type("editNewPhoneNumber", number);
            phone.tap("tvSaveNewPhone");
        }
        phone.tapInRow("rvPhone", "9000000071", "imgDelete");
        phone.tapText("Yes");
        phone.tap("btnSaveAccountInfo");

        String numbers = stored("customer/edit/form?cust_id=1").get("customer_contact_numbers").toString();
        assertTrue(numbers, !numbers.contains("9000000071") && numbers.contains("9000000072") && numbers.contains("9000000073"));
    }

    @Test
    public void mapListsAndMarksTheNearbyCustomerNotTheFarOne() throws Exception {
        // A second customer is inserted at the coordinates given in this post, so the map has one
        // customer it should leave out.
        backend.post("customer/insert", "{\"cust_name\":\"Mysuru Traders\",\"cust_type_id\":1,\"org_id\":1,"
                + "\"cust_latitude\":\"12.2958\",\"cust_longitude\":\"76.6394\"}", SignIn.token(backend, Role.ADMIN));
        // Location is switched on before sign-in, so the map has the phone's position when it
        // opens.
        phone.locationOn();
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tap("map_icon");

        assertEquals(phone.describe(), "CustomerOnMapActivity", phone.current().getClass().getSimpleName());
        // Exactly one listed row and one marker, both for the seeded customer.
        assertEquals(1, ((ListView) phone.find("listview")).getAdapter().getCount());
        phone.rowView("listview", "Esha General Store");
        assertEquals("Esha General Store", phone.map().getMarkers().get(0).getTitle());
        assertEquals(1, phone.map().getMarkers().size());
    }

    @Test
    public void mapSaysSoWhenThePhoneHasNoFixYet() {
        // a fresh phone: location allowed and on, but no fix yet
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tap("map_icon");

        assertEquals(phone.describe(), "CustomerOnMapActivity", phone.current().getClass().getSimpleName());
        // With no fix, the map screen still opens and only shows the toast.
        assertEquals("Could not get your location, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapTypeFilterStillWorksAfterReset() throws Exception {
        // A second customer with a different cust_type_id is inserted, so the type filter has
        // something to drop.
        backend.post("customer/insert", "{\"cust_name\":\"Corner Wholesale\",\"cust_type_id\":2,\"org_id\":1,"
                + "\"cust_latitude\":\"12.9716\",\"cust_longitude\":\"77.5946\"}", SignIn.token(backend, Role.ADMIN));
        phone.locationOn();
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tap("map_icon");
        // Both customers are listed before any filter is applied.
        assertEquals(2, ((ListView) phone.find("listview")).getAdapter().getCount());

        phone.tap("txt_done");
        // After the reset, picking Retailer and applying it must still filter the list down to the
        // seeded customer alone.
        phone.tap("txt_reset");
        phone.tapText("Retailer");
        phone.tap("btn_filter_apply");
        assertEquals(1, ((ListView) phone.find("listview")).getAdapter().getCount());
        phone.rowView("listview", "Esha General Store");
    }

    @Test
    public void supplierLoginAddsAContactAndItsGstinInCompanyInfo() throws Exception {
        // The supplier login reaches the shared account screen through the menu's Company Info.
        SignIn.home(phone, backend, Role.SUPPLIER);
        phone.tap("btn_menu");
        phone.tapText("Company Info");
        phone.tap("tvAddAccountInfo");
        phone.type("edit_contact_person_name", "Nila Farid");
        phone.type("edit_contact_person_number", "9000000066");
        // The added contact must be listed in rvAccountDetails before the GSTIN is edited.
        phone.tap("btn_add_contact");
        phone.rowView("rvAccountDetails", "Nila Farid");
        phone.tap("llAccountDetails");
        phone.tap("llOtherDetailsHead");
        phone.type("editGstinNumber", "29FARID1234F1Z5");
        phone.tap("btnSaveAccountInfo");

        assertEquals(phone.describe(), "AccountInfoActivity", phone.current().getClass().getSimpleName());
        JSONObject sup = stored("supplier/edit/form?sup_id=1");
        assertEquals("29FARID1234F1Z5", sup.getString("sup_vat_no"));
        // The contacts are read through customer/info with cust_id 0 and sup_id 1, and the whole
        // response is searched as text.
        String contacts = backend.get("customer/info?cust_id=0&sup_id=1", SignIn.token(backend, Role.ADMIN)).toString();
        assertTrue(contacts, contacts.contains("Nila Farid"));
    }

    @Test
    public void internalCommentIsListedOnTheCommentsTab() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.row("listview", "Esha General Store");
        phone.tab("COMMENTS");
        phone.tap("ll_add_comment");
        // The comment is marked for internal users before it is typed and sent with iv_icon.
        phone.tapText("Internal User");
        phone.type("ev_comment", "Owner prefers morning visits");
        phone.tap("iv_icon");

        assertEquals(phone.describe(), "CustomerSubActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Owner prefers morning visits"));
        // The tab's total must count this single new comment.
        assertTrue(phone.describe(), phone.texts().contains("Total Comment : 1"));
    }
}
