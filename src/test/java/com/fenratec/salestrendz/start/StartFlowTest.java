/*
 * Tests the start of the app from launch: splash, number or email entry, PIN entry with the OTP
 * the backend issued, first sync and the role's home. toPinScreen covers launch and the first
 * login screen, asserting each screen, and tests carry on from the PIN screen. Other tests cover a
 * server that gives no answer, a cleared number, three wrong PINs locking the number, and email
 * login with a resent PIN. Sync progress, user type and session flags are read back from default
 * shared preferences.
 */
package com.fenratec.salestrendz.start;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start as a phone runs it: splash, login by number and OTP, first sync, the role's home. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void toPinScreen(Role role) {
        phone.launch();
        // Two seconds lets the splash screen hand over to the number screen before the role's
        // mobile is typed.
        phone.waitFor(2000);
        assertEquals("NewLoginActivity", phone.current().getClass().getSimpleName());
        phone.type("edt_mobile_number", role.mobile);
        phone.tap("btn_signin");
        assertEquals("NextLoginActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void adminLogsInSyncsTheMastersAndReachesTheDashboard() {
        List<String> created = new ArrayList<>();
        // The callbacks are registered before launch, so every activity created from the splash
        // screen on is recorded by class name. Only onActivityCreated records anything.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.add(a.getClass().getSimpleName()); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        toPinScreen(Role.ADMIN);
        // lastOtp returns the PIN the backend issued to that mobile, so the test never needs to
        // know its value.
        phone.type("pinView", backend.lastOtp(Role.ADMIN.mobile));
        phone.tap("btn_signin");
        phone.waitFor(2000);

        assertEquals("MainActivity", phone.current().getClass().getSimpleName());
        // The sync counter must reach 7 once sign-in finishes.
        assertEquals(7, prefs().getInt("PREF_SYNC_COUNT", 0));
        // the home is started once, however many sync steps finish after the last one counted
        assertEquals(created.toString(), 1, Collections.frequency(created, "MainActivity"));
        assertFalse(DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()).getOrganizationLists().isEmpty());
        // the admin's first tab is the dashboard, the organisation in the header
        assertTrue(phone.texts().contains("Activity Summary"));
        assertTrue(phone.texts().contains(prefs().getString("ORGANISATION_NAME", "?")));
    }

    @Test
    public void salesRepHomeHasCustomerSupplierRouteAndMoreTabsButNoDashboard() {
        toPinScreen(Role.SALESMAN);
        phone.type("pinView", backend.lastOtp(Role.SALESMAN.mobile));
        phone.tap("btn_signin");
        phone.waitFor(2000);

        assertEquals("MainActivity", phone.current().getClass().getSimpleName());
        assertEquals(4, prefs().getInt("USER_TYPE_ID", 0));
        // the rep's tabs end the screen: Customer, the Supplier-labelled one, Route, More
        java.util.List<String> texts = phone.texts();
        // The last four texts on screen must be exactly these tab labels, in this order.
        assertEquals(java.util.Arrays.asList("Customer", "Supplier", "Route", "More"), texts.subList(texts.size() - 4, texts.size()));
        assertFalse(phone.texts().contains("Activity Summary"));
        // the background sync the home enqueued has run, as the phone's scheduler runs it: the rep's customer is listed
        assertTrue(phone.describe(), texts.contains("1 Active Customer"));
        // The check is scoped to the customer's own row, so it needs that row to show its route.
        assertTrue(Phone.texts(phone.rowView("listview", "Esha General Store")).contains("Market Road"));
    }

    @Test
    public void aSignInTheServerDoesNotAnswerLeavesTheLoginScreenUsable() throws Exception {
        phone.launch();
        phone.waitFor(2000);
        // The backend is told to stop answering after the login screen is up. Before the retry,
        // setBaseUrl points WebAccess at the backend's URL again.
        backend.answerNothing();
        phone.type("edt_mobile_number", Role.SALESMAN.mobile);
        phone.tap("btn_signin");

        // not stuck behind the progress dialog: told, and the number can be sent again
        assertFalse(phone.describe(), ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Unable to login, please try again..!", ShadowToast.getTextOfLatestToast());
        WebAccess.setBaseUrl(backend.baseUrl());
        phone.tap("btn_signin");
        assertEquals("NextLoginActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void aNumberClearedBeforeSignInIsNotSent() {
        phone.launch();
        phone.waitFor(2000);
        phone.type("edt_mobile_number", Role.SALESMAN.mobile);
        // Typing an empty string clears the field. The expected toast keeps the app's exact text,
        // double space included.
        phone.type("edt_mobile_number", "");
        phone.tap("btn_signin");

        assertEquals("Please enter valid  Mobile number or email id..!", ShadowToast.getTextOfLatestToast());
        assertEquals("NewLoginActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void threeWrongPinsLockTheNumberEvenForTheRightPin() {
        toPinScreen(Role.SALESMAN);
        String issued = backend.lastOtp(Role.SALESMAN.mobile);
        // The wrong PIN is the issued one plus 1, wrapped at 10000 and zero-padded to four digits.
        // For example, "0417" gives "0418" and "9999" gives "0000", so it never equals a
        // four-digit issued PIN.
        String wrong = String.format("%04d", (Integer.parseInt(issued) + 1) % 10000);
        for (int i = 0; i < 3; i++) {
            phone.type("pinView", wrong);
            phone.tap("btn_signin");
        }
        // After three failures, a preference keyed by the mobile number exists. The issued PIN
        // must then be refused: the PIN screen stays and ISLOGIN stays false.
        assertTrue(prefs().contains(Role.SALESMAN.mobile));

        phone.type("pinView", issued);
        phone.tap("btn_signin");

        assertEquals("NextLoginActivity", phone.current().getClass().getSimpleName());
        assertFalse(prefs().getBoolean("ISLOGIN", false));
    }

    @Test
    public void repLogsInByEMailWithAResentPin() {
        phone.launch();
        phone.waitFor(2000);
        phone.type("edt_mobile_number", "rep@sunrise.test");
        phone.tap("btn_signin");
        assertEquals(phone.describe(), "NextLoginActivity", phone.current().getClass().getSimpleName());
        String first = backend.lastOtp("rep@sunrise.test");

        phone.tap("btn_resend");
        String resent = backend.lastOtp("rep@sunrise.test");
        // If the resend issued a new PIN, the first must now be refused. If it issued the same
        // one, that check is skipped, since the first PIN is still the valid one.
        if (!resent.equals(first)) {
            // the first PIN was replaced by the new one
            phone.type("pinView", first);
            phone.tap("btn_signin");
            assertEquals("NextLoginActivity", phone.current().getClass().getSimpleName());
        }
        phone.type("pinView", resent);
        phone.tap("btn_signin");
        phone.waitFor(2000);

        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        assertEquals(4, prefs().getInt("USER_TYPE_ID", 0));
    }
}
