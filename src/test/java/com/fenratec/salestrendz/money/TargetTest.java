package com.fenratec.salestrendz.money;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The admin's targets (More "Target"), filtered by period, and a monthly target's achievement over a period it was set for. */
@RunWith(RobolectricTestRunner.class)
public class TargetTest {
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminOpensAMonthlyTargetForItsPeriod() {
        // the rep's order, booked on the rep's phone
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":12750}",
                SignIn.token(backend, Role.SALESMAN));
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Target");
        assertTrue(phone.describe(), phone.texts().contains("Total 2 Target(s)"));
        // the filter drawer: the seed's targets are monthly
        phone.tap("ll_right_title");
        phone.row("recyclerTargetsTime", "Weekly");
        assertTrue(phone.describe(), phone.texts().contains("Total 0 Target"));
        phone.tap("ll_right_title"); // picking a period closed the drawer
        phone.row("recyclerTargetsTime", "Monthly");
        assertTrue(phone.describe(), phone.texts().contains("Total 2 Target"));

        phone.row("recyclerTarget", "Monthly order value");
        assertTrue("12750 of 50000: " + phone.describe(), phone.texts().containsAll(Arrays.asList("Dev Salesman", "12750", "25.50%")));
        // no day's range for a monthly target: the periods it was set for
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        assertFalse(phone.describe(), phone.texts().contains(today + " - " + today));
        phone.tap("rlPopup");
        phone.tapInPopup("2026-01-01 to 2027-12-31");
        assertTrue(phone.describe(), phone.texts().contains("2026-01-01 to 2027-12-31"));
    }

    @Test
    public void aRefusedTargetListLeavesTheScreenUsable() {
        SignIn.home(phone, backend, Role.ADMIN);
        // the admin signs out on another phone, which ends this phone's session too
        backend.post("user/signout", "{}", SignIn.token(backend, Role.ADMIN));
        phone.tab("More");
        phone.row("listview", "Target");
        assertEquals(phone.describe(), "TargetActivity", phone.current().getClass().getSimpleName());
        // the 401 does not leave the screen behind the progress dialog: back leaves it
        phone.back();
        assertNotEquals(phone.describe(), "TargetActivity", phone.current().getClass().getSimpleName());
    }
}
