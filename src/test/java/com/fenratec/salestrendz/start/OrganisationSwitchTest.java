/*
 * Tests an administrator switching organisations from the More tab. A second organisation is
 * created through WebAccess with an admin token before the phone signs in, so the phone's first
 * sync already knows it. The test taps the current organisation's row and then the new one. It
 * then checks that ORGANISATION_ID holds the new id, that the home screen is showing, and that the
 * header shows the new name.
 */
package com.fenratec.salestrendz.start;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.Web.WebAccess;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An administrator of a company with two organisations works in one, then switches to the other from More. */
@RunWith(RobolectricTestRunner.class)
public class OrganisationSwitchTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminSwitchesToTheOtherOrganisation() throws Exception {
        // the company opened a second organisation (on the administrator's other device)
        String token = SignIn.token(backend, Role.ADMIN);
        // The empty map adds no extra fields. The reply's result field carries the new
        // organisation's id.
        JSONObject made = new JSONObject(WebAccess.CreateOrganization("Sunrise South", "active", "1", "1", new java.util.HashMap<>(), token));
        int south = made.getJSONObject("response").getInt("result");

        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Sunrise North");
        phone.row("listview", "Sunrise South");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The default 0 makes a missing key fail the comparison rather than pass unnoticed.
        assertEquals(south, prefs.getInt("ORGANISATION_ID", 0));
        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Sunrise South"));
    }
}
