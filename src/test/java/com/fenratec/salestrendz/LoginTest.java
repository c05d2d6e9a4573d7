package com.fenratec.salestrendz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login by mobile number and the OTP the back end issued (NewLoginActivity, then NextLoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public Backend backend = new Backend();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void otpFromServerLogsInAndOpensSync() throws Exception {
        Intent next = SignIn.enterNumber(Role.SALESMAN.mobile);
        assertEquals("com.fenratec.salestrendz.NextLoginActivity", next.getComponent().getClassName());

        Intent started = SignIn.enterOtp(next, backend.lastOtp(Role.SALESMAN.mobile));

        assertEquals("com.fenratec.salestrendz.SyncDatabaseActivity", started.getComponent().getClassName());
        assertEquals(4, prefs().getInt("USER_TYPE_ID", 0));
        assertEquals("Sunrise Distributors", prefs().getString("COMPANY_NAME", ""));
        // the stored token is the session the server opened
        String token = prefs().getString("TOKEN", "");
        JSONObject customers = new JSONObject(WebAccess.executeGetRequest("customer/lists?comp_id=1", token));
        assertTrue(customers.getBoolean("success"));
    }

    @Test
    public void wrongOtpIsRefused() {
        Intent next = SignIn.enterNumber(Role.SALESMAN.mobile);
        String issued = backend.lastOtp(Role.SALESMAN.mobile);
        String wrong = String.format("%04d", (Integer.parseInt(issued) + 1) % 10000);

        Intent started = SignIn.enterOtp(next, wrong);

        assertNull(started);
        assertFalse(prefs().getBoolean("ISLOGIN", false));
        assertEquals("", prefs().getString("TOKEN", ""));
    }
}
