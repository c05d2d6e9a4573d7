/*
 * Drives the app on a Robolectric phone against a backend rule to check how a rep's day is shown.
 * Each test first has the rep's own session post events straight to the server through rep(),
 * pausing where events must not share a second. It then signs in on the phone, walks the tabs to a
 * screen and asserts on its rows, texts or map markers. The admin-side journey tests share
 * journeyOfTheRep() to reach a JOURNEY page, and the map tests read markers and polylines from
 * phone.map().
 */
package com.fenratec.salestrendz.insight;

import android.support.v7.widget.RecyclerView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A rep's day as the admin sees it (the JOURNEY tab of the rep's screen, the maps of checked-in reps, of each rep's
 * last activity and live tracking) and as the rep sees it (their own visits).
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /**
     * The rep's session token, fetched on the first rep() call and reused by every later call in
     * the same test; JUnit builds a fresh instance per test, so each test signs the rep in once.
     */
    private String rep;

    /** What the rep's phone sends to the server (path, JSON body) with the rep's session; the reply. */
    private JSONObject rep(String path, String json) {
        if (rep == null) rep = SignIn.token(backend, Role.SALESMAN);
        return backend.post(path, json, rep);
    }

    /** The rep checks in or out at the shop's market. */
    private void check(String inOut) throws Exception {
        // Posts at 12.9716, 77.5946, the place the map tests later expect for the check-in marker.
        rep("user/checkinout", "{\"chk_inout\":\"" + inOut + "\",\"status\":\"active\",\"latitude\":\"12.9716\",\"longitude\":\"77.5946\"}");
        // As in visit(), the pause keeps the next event from sharing this one's second on the
        // server.
        Thread.sleep(1100);
    }

    /** The rep starts a visit at the seed's customer, about 1 km north of the market; its id. */
    private String visitIn() throws Exception {
        // Latitude 12.9806 is 0.009 degrees above the check-in's 12.9716, which the list view
        // shows as 1.0 kms; the visit id is read from the reply's response object so out-done can
        // close this visit.
        return rep("user/track/in", "{\"cust_id\":\"1\",\"org_id\":\"1\",\"visit_id\":\"new\",\"type\":\"customer\","
                + "\"latitude\":\"12.9806\",\"longitude\":\"77.5946\"}").getJSONObject("response").getString("visit_id");
    }

    /** The rep visits the seed's customer, in and out, with these notes. */
    private void visit(String notes) throws Exception {
        // visitIn() is evaluated while the body string is built, so the visit is opened before it
        // is closed with these notes.
        rep("user/track/out-done", "{\"visit_id\":\"" + visitIn() + "\",\"visit_notes\":\"" + notes + "\"}");
        Thread.sleep(1100); // the server stamps to the second
    }

    /**
     * Compares each coordinate within 1e-6 degrees, so doubles parsed from the posted strings
     * match without exact equality.
     */
    private static void assertAt(Marker marker, double lat, double lng) {
        assertEquals(lat, marker.getPosition().latitude, 1e-6);
        assertEquals(lng, marker.getPosition().longitude, 1e-6);
    }

    /** The admin's home, the Sales Rep tab, the rep's row, the JOURNEY tab and that page of it. */
    private void journeyOfTheRep(String page) {
        // Signs the admin in on the phone, so the screens seen from here on are the admin's, while
        // rep() keeps using the rep's token.
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("Sales Rep");
        phone.row("listview", "Dev Salesman");
        phone.tab("JOURNEY");
        phone.tab(page);
    }

    /**
     * Check-in, one visit and check-out must give a visit row, found by its texts run together as
     * the shop's name and a zero duration, plus a check-time line.
     */
    @Test
    public void listViewShowsTheRepsCheckInVisitAndCheckOutOfTheDay() throws Exception {
        check("checkin");
        visit("Stock checked");
        check("checkout");
        journeyOfTheRep("List View");

        List<String> visitRow = Phone.texts(phone.rowView("recyview", "Esha General Store0 hrs 0 mins"));
        // about 1 km (0.009 degrees of latitude) from the check-in place
        assertTrue(visitRow.toString(), visitRow.contains("1.0 kms"));
        String checkTimes = phone.text("tv_check_time");
        // The pattern needs text on both sides of " - " and the label on its own line, so a
        // missing check-in or check-out time fails.
        assertTrue(checkTimes, checkTimes.matches(".+ - .+\\nCheck-in/out"));
    }

    /**
     * Three offline positions at today's 09:00, 09:30 and 10:00, each 0.009 degrees of latitude
     * further north: two legs of about 1 km give Distance 2.00 km, and 09:00 to 10:00 gives
     * Duration 1 hrs 0 mins.
     */
    @Test
    public void mapViewDrawsTheDaysTrackWithItsDistanceAndDuration() throws Exception {
        // The trailing space in the pattern lets each time of day be appended straight after the
        // date.
        String day = new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(new Date());
        rep("socket/offlineLocations", "{\"locations\":[{\"lat\":\"12.9716\",\"long\":\"77.5946\",\"time\":\"" + day + "09:00:00\"},"
                + "{\"lat\":\"12.9806\",\"long\":\"77.5946\",\"time\":\"" + day + "09:30:00\"},"
                + "{\"lat\":\"12.9896\",\"long\":\"77.5946\",\"time\":\"" + day + "10:00:00\"}]}");
        journeyOfTheRep("Map View");

        // three positions about 1 km apart, an hour from first to last
        GoogleMap map = phone.map();
        assertEquals(2, map.getPolylines().size());
        assertTrue(phone.describe(), phone.texts().contains("Distance: 2.00 km"));
        assertTrue(phone.describe(), phone.texts().contains("Duration: 1 hrs 0 mins"));
    }

    /**
     * Today's check-in fills one row; picking yesterday must show that date on screen and hide the
     * list, since nothing was posted for that day.
     */
    @Test
    public void anotherDayPickedShowsThatDaysJourneyNotTodays() throws Exception {
        check("checkin");
        journeyOfTheRep("List View");
        assertEquals(1, ((RecyclerView) phone.find("recyview")).getAdapter().getItemCount());

        phone.tap("rel_selectdate");
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add with -1 days rolls back across month and year boundaries, so the test also
        // holds on the first of a month.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        phone.pickDate(yesterday);

        assertTrue(phone.describe(), phone.texts().contains(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(yesterday.getTime())));
        assertFalse(phone.find("recyview").isShown());
    }

    /**
     * The battery sent as the string 64 must come back in the device-log row as 64%.
     */
    @Test
    public void mobileHistoryShowsTheRepsDeviceEventsWithBattery() {
        rep("user/devicelog/add", "{\"message\":\"Airplane mode ON\",\"battery\":\"64\"}");
        journeyOfTheRep("Mobile History");

        List<String> row = Phone.texts(phone.rowView("recyview", "Airplane mode ON"));
        assertTrue(row.toString(), row.contains("64%"));
    }

    /**
     * Two visits are sent in order, and the loop expects the rows in that same order, each with
     * its notes, the rep's name, the place visitIn() posted and a from-to time in the 12-hour
     * clock.
     */
    @Test
    public void repSeesTheirOwnVisitsWithTimesAndNotesOnTheirOwnScreen() throws Exception {
        visit("Stock checked");
        visit("Order promised");
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        // The rep reaches their own visits through More and the MySelf row, not through a Sales
        // Rep list.
        phone.row("listview", "MySelf");
        phone.tab("VISITS");

        RecyclerView visits = (RecyclerView) phone.find("recyclerView");
        assertEquals(2, visits.getAdapter().getItemCount());
        String[] notes = {"Stock checked", "Order promised"};
        for (int i = 0; i < notes.length; i++) {
            List<String> row = Phone.texts(phone.rowView(visits, i));
            assertTrue(row.toString(), row.containsAll(Arrays.asList(notes[i], "Dev Salesman", "12.9806, 77.5946")));
            // The regex wants two-digit hours and minutes and AM or PM at both ends, so a 24-hour
            // time or a one-digit hour fails.
            assertTrue(row.toString(), row.stream().anyMatch(t -> t.matches("Duration: \\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M")));
        }
    }

    /**
     * Only one rep is checked in, so the map must hold exactly one marker, at the place check()
     * posted.
     */
    @Test
    public void checkedInRepIsOnTheMapAtTheCheckInPlace() throws Exception {
        check("checkin");
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("Sales Rep");
        phone.tap("map_icon");

        List<Marker> markers = phone.map().getMarkers();
        assertEquals(1, markers.size());
        assertAt(markers.get(0), 12.9716, 77.5946);
    }

    /**
     * The visit happens at 12.9806 and the later order at 12.9716, and the single marker must sit
     * at the order's place, so the latest activity decides it. Tapping the marker opens a panel
     * with the rep, the shop and the kind of activity; tapping the panel opens the rep's screen.
     */
    @Test
    public void lastActivityMarksEachRepWhereTheyLastWorkedAndOpensTheTappedRep() throws Exception {
        visit("Stock checked");
        rep("order/insert", "{\"cust_id\":\"1\",\"org_id\":\"1\",\"visit_id\":\"\",\"latitude\":\"12.9716\",\"longitude\":\"77.5946\","
                + "\"products\":[{\"prod_id\":\"2\",\"prod_price\":\"20\",\"qty\":\"1\"}]}");
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Last Activity");

        List<Marker> markers = phone.map().getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Dev Salesman", markers.get(0).getTitle());
        assertAt(markers.get(0), 12.9716, 77.5946);

        phone.tapMarker("Dev Salesman");
        List<String> panel = Phone.texts(phone.find("ll_marker"));
        assertTrue(panel.toString(), panel.containsAll(Arrays.asList("Dev Salesman", "Esha General Store", "Order")));
        phone.tap("ll_marker");
        assertEquals("SalesManSubActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Dev Salesman"));
    }

    /**
     * Only the extra handed to the opened screen is checked; getIntExtra returns -1 when it is
     * absent, so a missing extra fails as well as a different value.
     */
    @Test
    public void lastActivityOpensTheTappedRepAsARep() throws Exception {
        rep("order/insert", "{\"cust_id\":\"1\",\"org_id\":\"1\",\"visit_id\":\"\",\"latitude\":\"12.9716\",\"longitude\":\"77.5946\","
                + "\"products\":[{\"prod_id\":\"2\",\"prod_price\":\"20\",\"qty\":\"1\"}]}");
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Last Activity");
        phone.tapMarker("Dev Salesman");
        phone.tap("ll_marker");

        assertEquals(4, phone.current().getIntent().getIntExtra("user_type_id", -1));
    }

    /**
     * The admin's live map first places the checked-in rep at the check-in point; once the rep
     * starts a visit 0.009 degrees north, the same Marker object must move there, so the test
     * keeps that reference and watches its latitude.
     */
    @Test
    public void liveMapFollowsTheCheckedInRepToTheirVisit() throws Exception {
        check("checkin");
        phone.locationOn();
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Admins");
        phone.tap("map_icon");
        Marker marker = phone.map().getMarkers().get(0);
        assertEquals("Dev Salesman", marker.getTitle());
        assertAt(marker, 12.9716, 77.5946);

        visitIn();
        // The condition reads the kept marker, so a second marker drawn at the visit place would
        // not satisfy it, and the count check that follows rules such a second marker out.
        Backend.idleUntil("the marker to move", () -> Math.abs(marker.getPosition().latitude - 12.9806) < 1e-6, 20000);
        assertEquals(1, phone.map().getMarkers().size());
    }
}
