/*
 * Robolectric tests of the home a customer login lands on and of its drawer. Each test signs in
 * through SignIn.home and then reads texts from the screen or taps by view id and row text.
 * companyInfo is shared by the customer and supplier tests: it opens Company Info from the drawer
 * and checks the account name, and that no "null" is shown, before each test goes on. The sign-out
 * test also checks the ISLOGIN flag in the default shared preferences.
 */
package com.fenratec.salestrendz.start;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A customer's login lands on the customer home (customer_menu), with its drawer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerHomeTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void customerLoginLandsOnTheCustomerHome() {
        SignIn.home(phone, backend, Role.CUSTOMER);
        // The home's tabs and the distributor's name must all be shown right after sign-in.
        assertTrue(phone.texts().contains("ACTIVITIES"));
        assertTrue(phone.texts().contains("ORDERS"));
        assertTrue(phone.texts().contains("Sunrise Distributors"));
    }

    @Test
    public void customerSignsOutFromTheDrawer() {
        SignIn.home(phone, backend, Role.CUSTOMER);
        phone.tap("btn_menu");
        phone.row("recyclerDrawer", "Sign out");
        // Sign-out waits for confirmation, and the login screen opens only after it.
        phone.tap("confirm_button");
        assertEquals(phone.describe(), "NewLoginActivity", phone.current().getClass().getSimpleName());
        // The flag defaults to false, so the assertion also holds if the app removes the key
        // rather than setting it to false.
        assertFalse(prefs().getBoolean("ISLOGIN", false));
    }

    /** The login's home, drawer → Company Info: the account view shows the account's name (and no "null"). */
    private void companyInfo(Role role, String account) {
        SignIn.home(phone, backend, role);
        phone.tap("btn_menu");
        phone.row("recyclerDrawer", "Company Info");
        assertEquals(phone.describe(), "AccountInfoActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains(account));
        // Guards against a missing field being shown as the literal text "null".
        assertFalse(phone.describe(), phone.texts().contains("null"));
    }

    @Test
    public void customerAddsAContactPersonToTheCompanyInfo() {
        companyInfo(Role.CUSTOMER, "Esha General Store");

        // Opens the form for a new contact person.
        phone.tap("tvAddAccountInfo");
        phone.type("edit_contact_person_name", "Ravi Buyer");
        phone.type("edit_contact_person_number", "9000000077");
        phone.type("edit_contact_person_email", "ravi@shop.test");
        phone.tap("btn_add_contact");

        // the account, loaded again from the server, lists the new contact
        assertTrue(Phone.texts(phone.rowView("rvAccountDetails", "Ravi Buyer")).contains("9000000077"));
    }

    @Test
    public void supplierLoginSeesItsCompanyInfo() {
        // The same helper is used with the supplier role, so a supplier's drawer must also offer
        // Company Info.
        companyInfo(Role.SUPPLIER, "Farid Distribution");
        // the supplier's own number, under the account's name among its contacts
        assertTrue(Phone.texts(phone.rowView("rvAccountDetails", "Farid Distribution")).contains("9000000006"));
    }
}
