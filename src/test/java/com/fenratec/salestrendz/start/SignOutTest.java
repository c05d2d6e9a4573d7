/*
 * Tests sign-out from the More menu. For an administrator it must reach the login screen, clear
 * ISLOGIN and TOKEN, and empty the local organisation list. The old token must also no longer get
 * a successful reply from the server. A rep who checked in and never checked out is refused with a
 * message and stays signed in.
 */
package com.fenratec.salestrendz.start;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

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
        SignIn.home(phone, backend, Role.ADMIN);
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // The list is checked as non-empty first, so the later emptiness comes from signing out
        // and not from a sync that never filled it.
        assertFalse(db.getOrganizationLists().isEmpty());
        // The token is read before signing out, so it can be replayed against the server
        // afterwards.
        String token = prefs().getString("TOKEN", "");

        phone.tab("More");
        phone.row("listview", "SIGN OUT");

        assertEquals(phone.describe(), "NewLoginActivity", phone.current().getClass().getSimpleName());
        assertFalse(prefs().getBoolean("ISLOGIN", false));
        assertEquals("", prefs().getString("TOKEN", ""));
        assertTrue(db.getOrganizationLists().isEmpty());
        // the server has closed the session: the old token no longer opens anything
        assertFalse(WebAccess.executeGetRequest("customer/lists?comp_id=1", token).contains("\"success\":true"));
    }

    @Test
    public void aRepStillCheckedInIsNotSignedOut() throws Exception {
        // the rep checked in for the day earlier (on this phone, before reinstalling)
        String token = SignIn.token(backend, Role.SALESMAN);
        Map<String, String> in = new HashMap<>();
        in.put("chk_inout", "checkin");
        in.put("latitude", "12.9716");
        in.put("longitude", "77.5946");
        // The check-in is posted before the phone signs in. The CHECK_IN preference below shows
        // that the home picked it up from the server.
        assertTrue(WebAccess.executePostRequest("user/checkinout", in, token).contains("\"success\":true"));

        SignIn.home(phone, backend, Role.SALESMAN);
        assertTrue(prefs().getBoolean("CHECK_IN", false));
        phone.tab("More");
        phone.row("listview", "SIGN OUT");

        // The refusal is shown as text, the home stays in front, and ISLOGIN stays true.
        assertTrue(phone.describe(), phone.texts().contains("You didn't checkout. Please checkout before you sign out."));
        assertEquals("MainActivity", phone.current().getClass().getSimpleName());
        assertTrue(prefs().getBoolean("ISLOGIN", false));
    }
}
