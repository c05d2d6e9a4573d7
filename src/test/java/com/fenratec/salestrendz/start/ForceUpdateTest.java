/*
 * Tests launch when the server requires version 2.0 and forces the update while 1.0 is installed.
 * The rule subclass rewrites the seed file's version and force flag into a temporary copy. It then
 * points the salestrendz.seed system property at that copy before the backend starts, and restores
 * the property afterwards. One test sees the splash screen hold with the update prompt. The other
 * sees a signed-in rep sent back to login with the stored session cleared.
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The company's server asks for version 2.0 and forces the update (the seed's config, as its administrator would set
 * it): the installed 1.0 may not go on.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateTest {

    @Rule
    public Backend backend = new Backend() {
        private String before;

        @Override
        protected void before() throws Throwable {
            // Each replace needs the exact text, with one space after the colon. If the seed is
            // formatted differently, nothing changes and the backend starts with the unmodified
            // config.
            String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                    .replace("\"current_version\": \"1.0\"", "\"current_version\": \"2.0\"")
                    .replace("\"force_update\": false", "\"force_update\": true");
            File f = File.createTempFile("seed-force-update", ".json");
            f.deleteOnExit();
            Files.write(f.toPath(), seed.getBytes(StandardCharsets.UTF_8));
            // The earlier value is kept so after() can restore it, or clear the property if it was
            // unset. Later tests in the same JVM then read their usual seed.
            before = System.getProperty("salestrendz.seed");
            System.setProperty("salestrendz.seed", f.getPath());
            // super.before() runs last, so the backend reads the property only once it points at
            // the rewritten file.
            super.before();
        }

        @Override
        protected void after() {
            // The backend is stopped before the property is restored, the reverse of the order in
            // before().
            super.after();
            if (before == null) System.clearProperty("salestrendz.seed");
            else System.setProperty("salestrendz.seed", before);
        }
    };

    private final Phone phone = new Phone();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashHoldsWithTheUpdatePromptInsteadOfGoingToLogin() {
        phone.launch();
        // Three seconds is enough for the splash screen to move on in the other tests, yet here it
        // must still be showing, with 2.0 in its text.
        phone.waitFor(3000);
        assertEquals(phone.describe(), "SplashActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), String.join(" ", phone.texts()).contains("2.0"));
    }

    @Test
    public void aLoggedInUserIsSignedOutOnLaunch() {
        // The rep is signed in before launch, so there is a session for the forced update to
        // remove.
        SignIn.as(backend, Role.SALESMAN);
        phone.launch();
        phone.waitFor(3000);
        assertEquals(phone.describe(), "NewLoginActivity", phone.current().getClass().getSimpleName());
        assertFalse(prefs().getBoolean("ISLOGIN", false));
        assertEquals("", prefs().getString("TOKEN", ""));
    }
}
