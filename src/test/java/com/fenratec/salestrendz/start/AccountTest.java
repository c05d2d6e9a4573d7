/*
 * Robolectric tests of the salesman changing the mobile number on the profile's MOBILE tab.
 * generateOtpFor signs the rep in and asks for an OTP for the given number. The tests then verify
 * that OTP, read from the backend with lastOtp, or check what happens when the server does not
 * answer or when the number belongs to another user. Results are checked on the current activity,
 * in the default shared preferences where the app keeps USER_MOBILE_NO, and through
 * WebAccess.getStatus calls to the server.
 */
package com.fenratec.salestrendz.start;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's own account, opened from the profile header of the More tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private SharedPreferences prefs() {
        // Reads the same default preferences the app writes under Robolectric's application.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The rep, on the profile's MOBILE tab, asks for an OTP for a new number. */
    private void generateOtpFor(String mobile) {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        phone.tap("ll_profile");
        phone.tab("MOBILE");
        phone.type("ev_new_mobile", mobile);
        phone.tap("btn_generate_otp");
    }

    @Test
    public void repChangesMobileNumberWithAnOtpSentToTheNewNumber() {
        generateOtpFor("9000000099");
        assertEquals(phone.describe(), "VerifyOTPActivity", phone.current().getClass().getSimpleName());

        // The backend records the OTP it generated for the number, so the test can type it as the
        // user would.
        phone.type("pinView", backend.lastOtp("9000000099"));
        phone.tap("btn_verify");

        assertEquals(phone.describe(), "AccountActivity", phone.current().getClass().getSimpleName());
        assertEquals("9000000099", prefs().getString("USER_MOBILE_NO", ""));
        // the next login goes by the new number, the old one is no longer known
        assertTrue(WebAccess.getStatus("9000000099", "false").contains("\"success\":true"));
        // Both lookups go to the server, which shows that the number was moved and not copied.
        assertFalse(WebAccess.getStatus(Role.SALESMAN.mobile, "false").contains("\"success\":true"));
    }

    @Test
    public void aVerifyTheServerDoesNotAnswerLeavesTheOtpScreenUsable() throws Exception {
        generateOtpFor("9000000099");
        phone.type("pinView", backend.lastOtp("9000000099"));
        // From here the backend gives no answer, so the verify call fails.
        backend.answerNothing();
        phone.tap("btn_verify");

        // not stuck behind the progress dialog: told, and the OTP can be sent again
        assertFalse(phone.describe(), ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
        // Points WebAccess back at the backend's address so that the second verify reaches the
        // server.
        WebAccess.setBaseUrl(backend.baseUrl());
        phone.tap("btn_verify");
        assertEquals(phone.describe(), "AccountActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void aNumberThatBelongsToAnotherUserIsRefused() {
        // The manager's number is already held by another user, so no OTP screen should open.
        generateOtpFor(Role.MANAGER.mobile);

        assertEquals("This number is already registered", ShadowToast.getTextOfLatestToast());
        assertEquals(phone.describe(), "AccountActivity", phone.current().getClass().getSimpleName());
        // The stored number is still the rep's own after the refusal.
        assertEquals(Role.SALESMAN.mobile, prefs().getString("USER_MOBILE_NO", ""));
    }
}
