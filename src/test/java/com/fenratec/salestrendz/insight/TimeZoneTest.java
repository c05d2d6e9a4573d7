/*
 * Opens the admin's profile editor and its time-zone picker, then checks that typing a search
 * narrows the server's zone list and that the picked zone is written back to the form.
 */
package com.fenratec.salestrendz.insight;

import android.widget.ListView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Picking one's time zone (More, the profile, its edit button, the time-zone row): the server's zones, searched by name. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void searchNarrowsTheZonesAndThePickedOneIsShownOnTheForm() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.tap("ll_profile");
        phone.tap("btn_edit");
        phone.tap("rel_timeZone");

        // The lowercase query must still match Asia/Kolkata, so the search ignores case, and
        // exactly one entry must be left.
        phone.type("search_src_text", "kolkata");
        assertEquals(1, ((ListView) phone.find("search_listview")).getAdapter().getCount());
        phone.row("search_listview", "Asia/Kolkata");

        assertEquals("Asia/Kolkata", phone.text("txt_timeZone"));
    }
}
