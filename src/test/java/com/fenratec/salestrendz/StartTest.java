package com.fenratec.salestrendz;

import static org.junit.Assert.assertEquals;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from the manifest's launcher activity and, with no one logged in, moves on to login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void launcherSplashMovesOnToLogin() {
        Phone phone = new Phone();
        assertEquals(SplashActivity.class, phone.launch().getClass());
        phone.settle();
        assertEquals(NewLoginActivity.class, phone.current().getClass());
    }
}
