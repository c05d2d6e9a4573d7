package com.fenratec.salestrendz.money;

import android.content.Intent;

import com.fenratec.salestrendz.TargetAndAchievment.TargetActivity;
import com.fenratec.salestrendz.TargetAndAchievment.TargetsListActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TargetTest {
    @Rule
    public Backend backend = new Backend();

    /** The rep's targets, filtered by period (drawer rows), and a target's achievement computed from the rep's orders. */
    @Test
    public void targetsByPeriodAndAchievementDrillDown() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Records.post(backend, "order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_by\":4,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":12500}");
        Phone phone = new Phone();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), TargetActivity.class));
        assertTrue(phone.describe(), phone.texts().contains("Monthly order value"));

        Records.tapRow(phone, "recyclerTargetsTime", 1, "llParent"); // Weekly: the seed has monthly targets only
        assertTrue(phone.describe(), phone.texts().contains("Total 0 Target"));
        assertFalse(phone.describe(), phone.texts().contains("Monthly order value"));

        Records.tapRow(phone, "recyclerTargetsTime", 2, "llParent"); // Monthly
        assertTrue(phone.describe(), phone.texts().contains("Total 2 Target"));

        Records.tapRow(phone, "recyclerTarget", 0, "rlParent");
        assertTrue(phone.describe(), phone.current() instanceof TargetsListActivity);
        assertTrue("12500 of 50000 is 25%: " + phone.describe(), phone.texts().contains("25.00%"));
    }
}
