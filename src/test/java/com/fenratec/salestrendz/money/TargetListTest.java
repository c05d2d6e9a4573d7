package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenratec.salestrendz.TargetAndAchievment.TargetActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A manager's target list (More "Target"): the company's targets from the server. */
@RunWith(RobolectricTestRunner.class)
public class TargetListTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void managerSeesTheTargets() {
        SignIn.as(backend, Role.MANAGER);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), TargetActivity.class));
        Backend.idleUntil("targets", () -> phone.texts().contains("Total 2 Target(s)"));
        assertTrue(phone.describe(), phone.texts().contains("Total 2 Target(s)"));
    }
}
