/*
 * Tests two settings reached from the More tab's header: renaming the customer label and turning
 * off the SMS to reps for placed orders. Both tests read results from the default shared
 * preferences or from the row currently shown. Each assertion therefore sees what the app stored
 * or displayed after the action.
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The administrator's own account and the company's settings, reached from the More tab's header. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void adminRenamesTheCustomerLabel() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.tap("ll_tab3");
        phone.row("listview", "Label Settings");
        // The row is found by whatever label is stored now. The default "?" makes a missing key
        // fail the row lookup instead of matching some row.
        phone.row("listview", prefs().getString("lbl_Customer", "?"));
        phone.type("ev_label_name", "Outlet");
        phone.tap("btn_change_label");

        assertEquals(phone.describe(), "GeneralLabelActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Outlet"));
        // The new label must show in the list and be stored under lbl_Customer.
        assertEquals("Outlet", prefs().getString("lbl_Customer", ""));
    }

    @Test
    public void adminTurnsOffTheSmsToRepsForPlacedOrders() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.tap("ll_tab2");
        phone.row("listview", "SMS");
        assertEquals(phone.describe(), "NotificationListActivity", phone.current().getClass().getSimpleName());
        assertTrue(smsOn());

        // The switch tapped is the one in the first row reading "Salesman". The app then reloads
        // the list, which smsOn reads again.
        phone.tapInRow("listview", "Salesman", "sb_notification_enable");

        // the list, loaded again from the server, shows it off
        assertFalse(smsOn());
    }

    /** The switch of the first "Salesman" row: the reps, under "Order Placed". */
    private boolean smsOn() {
        // The row is looked up the same way as in tapInRow, so the tap and the read concern the
        // same row. The cast to CompoundButton reads the checked state of whatever toggle the
        // layout uses.
        android.view.View row = phone.rowView("listview", "Salesman");
        return ((android.widget.CompoundButton) row.findViewById(row.getResources().getIdentifier("sb_notification_enable", "id",
                row.getContext().getPackageName()))).isChecked();
    }
}
