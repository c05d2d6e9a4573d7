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
}
