/*
 * Drives the admin's Sales Rep tab through Phone under Robolectric, against a Backend rule that
 * JUnit builds anew for each test instance. Most tests start from swipeRep, which signs in as
 * admin, opens the tab and swipes the seeded rep's row. The swipe menu's buttons are then tapped
 * by child index: 0 opens the More sheet, and 2 opens the rep's tabbed screen. Some tests first
 * post data to the backend with a salesman token, then check it through the rep's tabs or read it
 * back with backend.get.
 */
package com.fenratec.salestrendz.accounts;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin's Sales Rep tab: reps created and marked inactive, and a rep's tabs opened from the row's swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class RepsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /**
     * Returns the container of the swiped row's menu. Callers pick buttons by position, so
     * reordering the menu changes which action each test reaches.
     */
    private ViewGroup swipeRep() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("Sales Rep");
        return phone.swipe("listview", "Dev Salesman");
    }

    /** The sheet of the swipe menu's first button (More). */
    private void sheet(String choice) {
        // Index 0 is the More button. The chosen label is then tapped in the sheet it opens.
        phone.tap(swipeRep().getChildAt(0));
        phone.tapText(choice);
    }

    private String shownTab() {
        ViewPager pager = (ViewPager) phone.find("viewpager");
        // Reads the title of the ViewPager's current page, which is how tests check that an action
        // landed on the right tab. String.valueOf turns the CharSequence title into a String for
        // assertEquals.
        return String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void createdRepIsListed() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("Sales Rep");
        phone.tap("txt_add");
        phone.type("ev_name", "Gita Rep");
        phone.type("ev_email", "gita@sunrise.test");
        phone.type("ev_phone", "9000000044");
        phone.type("ev_confirm_phone", "9000000044");
        phone.tap("txt_done");

        // On success the form returns to MainActivity. phone.describe() is passed as the failure
        // message so a mismatch reports the screen.
        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        phone.rowView("listview", "Gita Rep");
    }

    @Test
    public void repMarkedInactiveLeavesTheList() {
        sheet("Mark as Inactive");
        // The toast is matched by substring, so any wording that contains "inactive" passes.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast().contains("inactive"));
        assertTrue(phone.describe(), !phone.texts().contains("Dev Salesman"));
    }

    @Test
    public void infoButtonOpensTheRepsInfo() {
        phone.tap(swipeRep().getChildAt(2));
        assertEquals("INFO", shownTab());
        assertTrue(phone.describe(), phone.texts().contains("rep@sunrise.test"));
    }

    @Test
    public void repWhoCheckedOutIsCheckedInAgainFromTheInfo() throws Exception {
        String rep = SignIn.token(backend, Role.SALESMAN);
        // A check-in followed by a check-out leaves the rep checked out. That is the state the
        // info screen's btn_checkchange then reverses.
        backend.post("user/checkinout", "{\"chk_inout\":\"checkin\",\"latitude\":\"12.9716\",\"longitude\":\"77.5946\"}", rep);
        backend.post("user/checkinout", "{\"chk_inout\":\"checkout\",\"latitude\":\"12.9716\",\"longitude\":\"77.5946\"}", rep);
        phone.tap(swipeRep().getChildAt(2));
        phone.tap("btn_checkchange");
        phone.tap("btn_yes");

        // The server must report the rep active again, and the screen must blank the check-out
        // time to "-".
        assertEquals("active", backend.get("user/checkinstatus?user_id=4", rep).getString("status"));
        assertEquals("-", phone.text("txt_check_out_time"));
    }

    @Test
    public void applyClosesTheRepsFilterDrawer() {
        phone.tap(swipeRep().getChildAt(2));
        phone.tab("ACTIVITIES");
        phone.tapText("Filters");
        // The pauses let the drawer finish opening before Apply is tapped, and finish closing
        // before isDrawerOpen is read.
        phone.waitFor(300);
        phone.tap("txt_filter_apply");
        phone.waitFor(1000);
        // drawer_layout and right_drawer are read as fields of the activity, so renaming either
        // breaks this test.
        SalesManSubActivity rep = phone.current(SalesManSubActivity.class);
        assertTrue(phone.describe(), !rep.drawer_layout.isDrawerOpen(rep.right_drawer));
    }

    @Test
    public void accessSheetOpensTheRepsAccess() {
        sheet("Access");
        assertEquals("ACCESS", shownTab());
        // rowView's result is unused here, so each lookup by text serves as the check for that
        // row.
        for (String row : new String[]{"1 Route Access", "Market Road", "1 Supplier Access", "Farid Distribution", "1 Default Customer Access"}) {
            phone.rowView("listview", row);
        }
    }

    @Test
    public void adminSchedulesTheRepsRouteFromTheScheduleSheet() {
        sheet("Schedule");
        assertEquals("SCHEDULE", shownTab());
        phone.tap("txt_add");
        phone.tap("txt_continue");
        phone.row("listview", "Market Road");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "SalesManSubActivity", phone.current().getClass().getSimpleName());
        phone.tap("llRoute");
        // The schedule groups entries under today's date in dd-MM-yyyy, taken from the JVM clock
        // and default time zone.
        phone.rowView("lvExp", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        phone.rowView("lvExp", "Market Road");
    }

    @Test
    public void routeDeletedFromTheRepsScheduleLeavesTheList() {
        sheet("Schedule");
        phone.tap("txt_add");
        phone.tap("txt_continue");
        phone.row("listview", "Market Road");
        phone.tap("txt_done");
        phone.tap("llRoute");
        // The row's ib_menu deletes the route once OK confirms it. The whole screen is then
        // searched for the name.
        phone.tapInRow("lvExp", "Market Road", "ib_menu");
        phone.tapText("OK");

        assertTrue(phone.describe(), !phone.texts().contains("Market Road"));
    }

    @Test
    public void performanceTabScoresTheRepsVisits() {
        String rep = SignIn.token(backend, Role.SALESMAN);
        // With one posted visit to customer 1, the Visits row of PERFORMANCE must contain "Score"
        // and "0.5000/30.0" joined by a newline.
        backend.post("visit/insert", "{\"user_type\":\"customer\",\"cust_id\":1}", rep);
        phone.tap(swipeRep().getChildAt(2));
        phone.tab("PERFORMANCE");
        assertTrue(Phone.texts(phone.rowView("listview", "Visits")).contains("Score\n0.5000/30.0"));
    }
}
