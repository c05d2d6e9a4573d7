package com.fenratec.salestrendz.start;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Web.WebAccess;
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

/** Sign out from the More menu: the server closes the session, the phone forgets the user and the synced data. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void adminSignsOutFromMoreAndLandsOnLoginWithAnEmptyStore() {
        Home.reach(phone, backend, Role.ADMIN);
        assertEquals("MainActivity", phone.current().getClass().getSimpleName());
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(db.getOrganizationLists().isEmpty());
        String token = prefs().getString("TOKEN", "");

        Home.tab(phone, 4);
        Home.row(phone, "listview", "SIGN OUT");
        phone.waitFor(1000);

        assertEquals(phone.describe(), "NewLoginActivity", phone.current().getClass().getSimpleName());
        assertFalse(prefs().getBoolean("ISLOGIN", false));
        assertEquals("", prefs().getString("TOKEN", ""));
        assertTrue(db.getOrganizationLists().isEmpty());
        // the server has closed the session: the old token no longer opens anything
        assertFalse(WebAccess.executeGetRequest("customer/lists?comp_id=1", token).contains("\"success\":true"));
    }
}
