/*
 * Tests that an administrator turns on live tracking for a rep from the More tab's list. Tapping
 * the checkbox in the rep's row raises a confirmation dialog, and accepting it leaves the checkbox
 * ticked. The tracked helper reads the checkbox from the row currently shown, so the same call
 * checks the state before and after.
 */
package com.fenratec.salestrendz.start;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The administrator turns live tracking on for a rep (More, "Live Tracking Setting"). */
@RunWith(RobolectricTestRunner.class)
public class LiveTrackingSettingTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminStartsLiveTrackingForTheRep() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Live Tracking Setting");
        assertFalse(tracked());

        phone.tapInRow("listview", "Dev Salesman", "checkBox1");
        // The most recent dialog is the confirmation raised by the checkbox tap, and its positive
        // button confirms.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(phone.describe(), phone.texts().contains("Do you want to start Live Tracking for user Dev Salesman?"));
        phone.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));

        // the list, loaded again from the server, shows the rep tracked
        assertTrue(tracked());
    }

    private boolean tracked() {
        View row = phone.rowView("listview", "Dev Salesman");
        // The checkbox id is looked up by name at runtime through getIdentifier in the row's
        // package. The row is found again on each call, so a list reloaded after confirming is
        // read fresh.
        return ((CheckBox) row.findViewById(row.getResources().getIdentifier("checkBox1", "id", row.getContext().getPackageName()))).isChecked();
    }
}
