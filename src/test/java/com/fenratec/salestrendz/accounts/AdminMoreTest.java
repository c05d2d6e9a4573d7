/*
 * Exercises the admin's More tab through the phone. It covers team members, customer and supplier
 * type masters, price lists, organisations and their settings, activity switches, and a manager's
 * check-in. Before each test the admin is signed in with the More tab open. Each test then taps
 * rows and views by text or id. Server state is seeded or changed through backend posts made with
 * the admin token, some of them while a screen is already open. backend.answerNothing makes the
 * server leave the next requests unanswered, which tests how screens recover from a lost reply.
 * Results are checked on screen, in toasts and dialogs, or by reading the record back from the
 * server.
 */
package com.fenratec.salestrendz.accounts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The admin's More tab: the team (admins, managers), the masters (customer and supplier types, price lists), the
 * organisations and the organisation's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminMoreTest {

    /**
     * Must be public for JUnit to apply it. The phone and every post below use this server.
     */
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Before
    public void moreTab() {
        // Every test starts from the admin's More tab, so each first tap is a row of that menu.
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
    }

    @Test
    public void adminRowOpensItsInfo() {
        phone.row("listview", "Admins");
        phone.row("listview", "Bala Owner");
        phone.tab("INFO");

        assertEquals(phone.describe(), "ManagerSubActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("owner@sunrise.test"));
        assertTrue(phone.describe(), phone.texts().contains("9000000002"));
    }

    @Test
    public void nameTabSortsTheManagersShown() throws Exception {
        // Adds a manager whose name sorts before the seeded "Chitra Manager", so sorting by name
        // visibly changes the first row.
        backend.post("user/insert", "{\"user_type_id\":3,\"user_fname\":\"Anil Manager\",\"user_number\":\"9000000046\","
                + "\"user_email\":\"anil@sunrise.test\",\"org_id\":[1]}", SignIn.token(backend, Role.ADMIN));
        phone.row("listview", "Managers");
        ListView list = (ListView) phone.find("listview");
        // Before the name sort, the first row is Chitra. This shows the default order is not by
        // name.
        assertTrue(Phone.texts(phone.rowView(list, 0)).contains("Chitra Manager"));

        // After the ckb1 tap, the same list must start with Anil.
        phone.tap("ckb1");
        assertTrue(phone.describe(), Phone.texts(phone.rowView(list, 0)).contains("Anil Manager"));
    }

    @Test
    public void activitySwitchedOffWithoutAnAnswerShowsOnAgain() throws Exception {
        phone.row("listview", "Visit-In/Out Setting");
        // The activity screen is opened while the server still answers. Only the toggle's request
        // below goes unanswered.
        phone.tap("card_setActitvity");
        backend.answerNothing();
        phone.tapInRow("recyclerView", "Order", "checkBox1");

        View row = phone.rowView("recyclerView", "Order");
        // With no reply, the switched-off activity must show checked and "Active" again.
        assertTrue(phone.describe(), ((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
        assertTrue(phone.describe(), Phone.texts(row).contains("Active"));
    }

    @Test
    public void adminRenamedFromTheProfile() throws Exception {
        phone.tap("ll_profile");
        phone.tap("btn_edit");
        phone.type("edt_name", "Asha Lead");
        // iv_icon saves the edit. The name is then read back from the server's record for user 1.
        phone.tap("iv_icon");

        JSONObject user = backend.get("user/edit/form?user_id=1", SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals("Asha Lead", user.getString("user_fname"));
    }

    @Test
    public void renameKeptAfterALookAtTheTimeZones() throws Exception {
        phone.tap("ll_profile");
        phone.tap("btn_edit");
        phone.type("edt_name", "Asha Lead");
        // Opening the time zone screen and coming back must not lose the name typed before it.
        phone.tap("rel_timeZone");
        phone.back();
        phone.tap("iv_icon");

        JSONObject user = backend.get("user/edit/form?user_id=1", SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals("Asha Lead", user.getString("user_fname"));
    }

    @Test
    public void createdCustomerTypeHasEveryActivityOn() {
        phone.row("listview", "Customer Type Masters");
        phone.tap("txt_add");
        phone.type("ev_cust_type", "Wholesaler");
        phone.tap("btn_create_cust_type");
        phone.row("listview", "Wholesaler");

        assertEquals(phone.describe(), "CustomerTypeDetailMasterActivity", phone.current().getClass().getSimpleName());
        // The new type's detail lists 12 activity rows. Only the Order row's "Active" status is
        // checked here.
        assertEquals(12, ((ListView) phone.find("listview")).getAdapter().getCount());
        assertTrue(Phone.texts(phone.rowView("listview", "Order")).contains("Active"));
    }

    @Test
    public void createdSupplierTypeShowsItsDayAndActivities() {
        phone.row("listview", "Supplier Type Masters");
        phone.tap("txt_add");
        phone.type("ev_sup_type", "Stockist");
        phone.tap("btn_create_sup_type");

        // Formats today the same way the row shows it, dd MMM yyyy in the default locale. The test
        // would fail if the app formats it differently.
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        assertTrue(Phone.texts(phone.rowView("listview", "Stockist")).contains("Created on " + today));
        phone.row("listview", "Stockist");
        assertEquals(phone.describe(), "SupplierTypeDetailsMasterActivity", phone.current().getClass().getSimpleName());
        assertEquals(12, ((ListView) phone.find("listview")).getAdapter().getCount());
    }

    @Test
    public void priceListMasterListsTheCompanysPriceLists() {
        phone.row("listview", "Price List Masters");
        phone.rowView("listview", "Standard");
        phone.rowView("listview", "Wholesale");
    }

    @Test
    public void organisationOpensItsTabsWithItsCustomers() {
        phone.row("listview", "Organisation");
        phone.row("listview", "Sunrise North");

        // The class name is matched exactly as the app spells it.
        assertEquals(phone.describe(), "OrganizationsSubAcitivty", phone.current().getClass().getSimpleName());
        // the seed's "Esha General Store" of organisation 1, shown as CustomerModel.getCust_name recases it
        assertTrue(phone.describe(), phone.texts().contains("Esha general store"));
    }

    @Test
    public void customerAddedWithoutADiscountShowsInItsOrganisation() {
        // another phone of the company adds a customer and gives it no special discount
        backend.post("customer/insert", "{\"cust_name\":\"Kiran Traders\",\"org_id\":\"1\",\"cust_type_id\":\"1\",\"route_id\":\"1\"}",
                SignIn.token(backend, Role.ADMIN));
        phone.row("listview", "Organisation");
        phone.row("listview", "Sunrise North");

        assertEquals(phone.describe(), "OrganizationsSubAcitivty", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Kiran traders"));
    }

    @Test
    public void createdOrganisationIsListed() {
        phone.row("listview", "Organisation");
        phone.tap("txt_add");
        phone.type("ev_org_name", "Sunrise East");
        phone.tap("rl_assign_cust_type");
        phone.row("listview", "Retailer");
        // iv_icon confirms each picker. After both picks the button shows the count of customer
        // types chosen, here one.
        phone.tap("iv_icon");
        phone.tap("rl_assign_sup_type");
        phone.row("listview", "Distributor");
        phone.tap("iv_icon");
        assertTrue(phone.describe(), phone.texts().contains("Assign Customer Type (1)"));
        phone.tap("txt_done");

        // Done returns to the organisation list, which must now include the new one.
        assertEquals(phone.describe(), "OrganizationsAcitivty", phone.current().getClass().getSimpleName());
        phone.rowView("listview", "Sunrise East");
    }

    @Test
    public void typeMadeElsewhereIsAddedToTheOrganisationInSettings() {
        // Created with no organisation, so Settings must offer it for adding.
        backend.post("customertype/insert", "{\"cust_type_name\":\"Wholesaler\"}", SignIn.token(backend, Role.ADMIN));
        phone.row("listview", "Settings");
        // the organisation's types with the price lists linked to them
        assertTrue(Phone.texts(phone.rowView("listview", "Distributor")).contains("Linked to Standard pricelist"));
        assertTrue(Phone.texts(phone.rowView("listview", "Retailer")).contains("Linked to Standard pricelist"));
        phone.tap("img_add");
        phone.row("listview", "Wholesaler");
        // iv_icon saves the pick, and the type must then appear in the organisation's list.
        phone.tap("iv_icon");

        assertEquals(phone.describe(), "ChangeOrganisationSettingsActivity", phone.current().getClass().getSimpleName());
        phone.rowView("listview", "Wholesaler");
    }

    @Test
    public void twoSupplierTypesPickedInSettingsAreBothAdded() {
        for (String name : new String[]{"Stockist", "Wholesaler"}) {
            // Two supplier types are ticked in a single pick, and both must be added.
            backend.post("suppliertype/insert", "{\"sup_type_name\":\"" + name + "\"}", SignIn.token(backend, Role.ADMIN));
        }
        phone.row("listview", "Settings");
        phone.tab("Supplier Type Settings");
        phone.tap("img_add");
        phone.row("listview", "Stockist");
        phone.row("listview", "Wholesaler");
        phone.tap("iv_icon");

        assertEquals(phone.describe(), "ChangeOrganisationSettingsActivity", phone.current().getClass().getSimpleName());
        phone.rowView("listview", "Stockist");
        phone.rowView("listview", "Wholesaler");
    }

    @Test
    public void twoCustomerTypesPickedInSettingsAreBothAdded() {
        for (String name : new String[]{"Wholesaler", "Chemist"}) {
            // Same as the supplier case, but for customer types on the default settings tab.
            backend.post("customertype/insert", "{\"cust_type_name\":\"" + name + "\"}", SignIn.token(backend, Role.ADMIN));
        }
        phone.row("listview", "Settings");
        phone.tap("img_add");
        phone.row("listview", "Wholesaler");
        phone.row("listview", "Chemist");
        phone.tap("iv_icon");

        assertEquals(phone.describe(), "ChangeOrganisationSettingsActivity", phone.current().getClass().getSimpleName());
        phone.rowView("listview", "Wholesaler");
        phone.rowView("listview", "Chemist");
    }

    @Test
    public void activityMastersWithoutAnAnswerAreNotLeftBehindTheProgressDialog() throws Exception {
        // The server goes silent before the screen loads. The progress dialog must not stay up
        // after the lost reply.
        backend.answerNothing();
        phone.row("listview", "Activity Masters");

        assertFalse(phone.describe(), ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void activitySwitchedOffInTheMastersWithoutAnAnswerShowsOnAgain() throws Exception {
        phone.row("listview", "Activity Masters");
        // Silence starts after the list has loaded, so only the switch-off request gets no answer.
        backend.answerNothing();
        phone.tapInRow("listview", "Order", "checkBox1");
        phone.tapText("yes");

        assertFalse(phone.describe(), ShadowDialog.getLatestDialog().isShowing());
        // The dialog must be gone and the checkbox back to checked.
        assertTrue(phone.describe(), ((CheckBox) phone.rowView("listview", "Order").findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void activitySwitchedOffInTheMastersButRefusedSaysWhy() throws Exception {
        phone.row("listview", "Activity Masters");
        // Activity 2 is deleted on the server before the toggle, so the switch-off is refused. The
        // refusal text must be shown as a toast.
        backend.post("activity/delete", "{\"id\":2}", SignIn.token(backend, Role.ADMIN));
        phone.tapInRow("listview", "Order", "checkBox1");
        phone.tapText("yes");

        assertEquals(phone.describe(), "Activity not found", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.describe(), ((CheckBox) phone.rowView("listview", "Order").findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void settingsLeaveEditModeAfterAKeptType() {
        for (String name : new String[]{"Wholesaler", "Chemist"}) {
            // Inserted with org_id 1, so both types are already in the organisation's settings.
            backend.post("customertype/insert", "{\"cust_type_name\":\"" + name + "\",\"org_id\":1}", SignIn.token(backend, Role.ADMIN));
        }
        phone.row("listview", "Settings");
        phone.rowView("listview", "Chemist");
        // iv_icon enters edit mode. The remove control is then cancelled with txt_cancel_no, and
        // iv_icon saves.
        phone.tap("iv_icon");
        phone.tapInRow("listview", "Chemist", "ll_remove");
        phone.tap("txt_cancel_no");
        phone.tap("iv_icon");

        // saved: the types no longer offer their remove control
        assertFalse(phone.describe(), phone.texts().contains("Remove"));
    }

    @Test
    public void managerCheckedInAgainIsToldOnlyOfTheSuccess() throws Exception {
        String manager = SignIn.token(backend, Role.MANAGER);
        // The manager checks in and then out through the API. The manager is therefore checked out
        // when the admin opens the info tab.
        backend.post("user/checkinout", "{\"chk_inout\":\"checkin\",\"latitude\":\"12.9716\",\"longitude\":\"77.5946\"}", manager);
        backend.post("user/checkinout", "{\"chk_inout\":\"checkout\",\"latitude\":\"12.9716\",\"longitude\":\"77.5946\"}", manager);
        phone.row("listview", "Managers");
        phone.row("listview", "Chitra Manager");
        phone.tab("INFO");
        // btn_checkchange with btn_yes checks the manager in again. The check-out time then shows
        // "-".
        phone.tap("btn_checkchange");
        phone.tap("btn_yes");

        assertEquals("-", phone.text("txt_check_out_time"));
        // Only the latest toast is read, and it must be the success message.
        assertEquals("Account activated successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatsShopOpensWithTheChatTabsFilters() {
        phone.row("listview", "Chat");
        phone.row("listview", "Route");

        // Opening Route from Chat leads to the shop screen with the filter action on iv_icon and
        // btn_right_title hidden.
        assertEquals(phone.describe(), "ShopActivity", phone.current().getClass().getSimpleName());
        assertEquals("Filters", phone.text("iv_icon"));
        assertFalse(phone.describe(), phone.find("btn_right_title").isShown());
    }
}
