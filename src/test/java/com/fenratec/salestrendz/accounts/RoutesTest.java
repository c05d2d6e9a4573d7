/*
 * Exercises the salesman's Route tab, against a fresh Backend rule per test. It covers creating a
 * route with or without a customer, moving a customer between routes, scheduling from a route or
 * from More, the filter drawer, and offline saves that must leave the server untouched. newRoute
 * and addToTheRoutesSchedule both sign in and stop on an open form, so each test finishes that
 * form itself. The static receivers method counts LocalBroadcastManager registrations by
 * reflection. SuppliersTest reuses it to check that screens leave no receivers behind after they
 * close.
 */
package com.fenratec.salestrendz.accounts;

import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.fenratec.salestrendz.Fragment.RouteScheduleFragment;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rep's routes: created with or assigned their customers, scheduled for a day. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /**
     * Computed once when the class loads, in the dd-MM-yyyy form of the schedule's date headers. A
     * run that crosses midnight would compare against the day the class loaded.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    /**
     * Leaves the create-route form open with only the name typed, so callers choose customers or
     * tap done themselves.
     */
    private void newRoute(String name) {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Route");
        phone.tap("txt_add");
        phone.type("ev_route_name", name);
    }

    /** The rep adds to the schedule of the seed's route. */
    private void addToTheRoutesSchedule() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Route");
        phone.row("listview", "Market Road");
        phone.tab("SCHEDULE");
        // The lookup is scoped to RouteScheduleFragment, so only that fragment's txt_add is
        // tapped.
        phone.tap(phone.inFragment(RouteScheduleFragment.class, "txt_add"));
    }

    @Test
    public void routeCreatedWithItsCustomer() {
        newRoute("Temple Street");
        phone.tap("et_assign_sup");
        phone.row("listview", "Esha general store");
        // iv_icon confirms the picked customer before txt_done saves the route.
        phone.tap("iv_icon");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        // The row must show the customer count and its label with no space between them.
        assertTrue(Phone.texts(phone.rowView("listview", "Temple Street")).contains("1Customer"));
    }

    @Test
    public void customerAssignedToARouteWithoutCustomers() {
        newRoute("Lake View");
        phone.tap("txt_done");
        // ll_customer on the new route's row opens customer assignment for that route.
        phone.tapInRow("listview", "Lake View", "ll_customer");
        // the other route's customer, offered under the customers assigned elsewhere
        phone.row("listview", "Esha General Store");
        phone.tap("iv_icon");

        assertEquals(phone.describe(), "MainActivity", phone.current().getClass().getSimpleName());
        assertTrue(Phone.texts(phone.rowView("listview", "Lake View")).contains("1Customer"));
        // the route it left has none now: offered for customers again
        assertTrue(Phone.texts(phone.rowView("listview", "Market Road")).contains("Assign Customer"));
    }

    @Test
    public void noRouteIsCreatedOffline() throws Exception {
        newRoute("Temple Street");
        // Going offline only after the form is filled means just the save runs without a
        // connection.
        phone.online(false);
        phone.tap("txt_done");
        assertTrue(phone.describe(), phone.texts().contains("No internet connection"));
        assertEquals(phone.describe(), "CreateRouteActivity", phone.current().getClass().getSimpleName());
        // The admin's route list is read from the server to show the offline save sent nothing:
        // the seeded Market Road is present and the new name is absent.
        String routes = backend.get("route/lists", SignIn.token(backend, Role.ADMIN)).toString();
        assertTrue(routes, routes.contains("Market Road") && !routes.contains("Temple Street"));
    }

    @Test
    public void activeRouteSavedWithItsStatusUntouchedStaysActive() throws Exception {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Route");
        phone.row("listview", "Market Road");
        phone.tab("INFO");
        phone.tap("iv_edit");
        phone.tap("txt_done");

        // Index 0 is taken as the seeded route, and an edit that leaves the status untouched must
        // keep it "active".
        assertEquals("active", backend.get("route/lists", SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0).getString("route_status"));
    }

    @Test
    public void repScheduledOnTheRouteForToday() {
        addToTheRoutesSchedule();
        // txt_continue moves on to the rep list, where the seeded rep is picked for the schedule.
        phone.tap("txt_continue");
        phone.row("listview", "Dev Salesman");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "RouteSubActivity", phone.current().getClass().getSimpleName());
        phone.rowView("lvExp", TODAY);
        phone.rowView("lvExp", "Dev Salesman");
    }

    @Test
    public void doneOnTheRepListLeftUnloadedOfflineKeepsTheScreen() {
        addToTheRoutesSchedule();
        phone.online(false);
        // Offline, the rep list stays empty. OK dismisses the message, and Done must then keep
        // SalesmanRouteSelectionActivity open.
        phone.tap("txt_continue");
        phone.tapText("OK");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "SalesmanRouteSelectionActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void repSchedulesHisRouteForToday() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        // ll_tab2 on the More tab opens the rep's own schedule, MoreScheduleTab.
        phone.tap("ll_tab2");
        phone.tap("txt_add");
        phone.tap("txt_continue");
        phone.row("listview", "Market Road");
        phone.tap("txt_done");

        assertEquals(phone.describe(), "MoreScheduleTab", phone.current().getClass().getSimpleName());
        phone.rowView("lvExp", TODAY);
        phone.rowView("lvExp", "Market Road");
    }

    @Test
    public void customerChipPickedAfterTheSalesmanChipFiltersByTheTickedCustomer() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Route");
        phone.tap("ll_right_title");
        // "Assigned" of the salesman chips, then of the customer chips: the name list shows customers
        phone.tap(((ViewGroup) phone.find("chip_cloud_salesman")).getChildAt(0));
        phone.tap(((ViewGroup) phone.find("chip_cloud_customer")).getChildAt(0));
        // The customer is ticked in listview_represent. After Apply, the list must show Market
        // Road, the route that holds that customer in the seed.
        phone.row("listview_represent", "Esha General Store");
        phone.tap("txt_filter_apply");

        phone.rowView("listview", "Market Road");
    }

    /** The receivers registered with the app's LocalBroadcastManager for an action. */
    static int receivers(String action) throws Exception {
        // mActions is the support LocalBroadcastManager's private map from action to registered
        // entries. setAccessible lets the test read it.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        // The map belongs to the application-wide instance, so it counts registrations from every
        // screen. The cast is unchecked.
        List<?> l = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        // An action with no registrations has no entry, which counts as 0.
        return l == null ? 0 : l.size();
    }

    @Test
    public void routeListKeepsOneReceiverAcrossVisits() throws Exception {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Route");
        // The count is taken with the list already shown, so only registrations left by the two
        // open-and-back visits below could change it.
        int shown = receivers("insert_route");
        phone.row("listview", "Market Road");
        phone.back();
        phone.row("listview", "Market Road");
        phone.back();

        assertEquals(shown, receivers("insert_route"));
    }
}
