package com.fenratec.salestrendz.start;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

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
        Home.reach(phone, backend, Role.CUSTOMER);
        assertEquals(phone.describe(), "CustomerMainActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.texts().contains("ACTIVITIES"));
        assertTrue(phone.texts().contains("ORDERS"));
        assertTrue(phone.texts().contains("Sunrise Distributors"));
    }

    @Test
    public void customerSignsOutFromTheDrawer() {
        Home.reach(phone, backend, Role.CUSTOMER);
        phone.tap("btn_menu");
        Home.tapRow(phone, "recyclerDrawer", 4, "ll_returns");
        phone.tap("confirm_button");
        phone.waitFor(1000);
        assertEquals(phone.describe(), "NewLoginActivity", phone.current().getClass().getSimpleName());
        assertFalse(prefs().getBoolean("ISLOGIN", false));
    }

    @Test
    public void customerAddsAContactPersonToTheCompanyInfo() {
        Home.reach(phone, backend, Role.CUSTOMER);
        phone.tap("btn_menu");
        Home.tapRow(phone, "recyclerDrawer", 0, "ll_returns");
        assertEquals(phone.describe(), "AccountInfoActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Esha General Store"));

        phone.type("edit_contact_person_name", "Ravi Buyer");
        phone.type("edit_contact_person_number", "9000000077");
        phone.type("edit_contact_person_email", "ravi@shop.test");
        phone.tap("btn_add_contact");
        phone.waitFor(1000);

        // the account, loaded again from the server, lists the new contact
        android.support.v7.widget.RecyclerView contacts = Home.layOut(phone, "rvAccountDetails");
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < contacts.getChildCount(); i++) {
            android.view.View row = contacts.getChildAt(i);
            names.add(String.valueOf(((android.widget.TextView) row.findViewById(row.getResources()
                    .getIdentifier("tvContactUserName", "id", row.getContext().getPackageName()))).getText()));
        }
        assertTrue(names.toString(), names.contains("Ravi Buyer"));
    }
}
