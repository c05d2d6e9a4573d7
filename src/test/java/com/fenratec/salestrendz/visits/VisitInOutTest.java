package com.fenratec.salestrendz.visits;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;

import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Fragment.CustomerLiveImageFragment;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.MyService_Event;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen.VisitoutActivity;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A rep's day in the field: check-in (with a selfie) on the CHECK-IN tab of MySelf, phone events logged meanwhile;
 * visits to outlets from their row's swipe menu (visit-in with a purpose, the activity grid and its cards, visit-out
 * with an outcome; offline, reopened, remote); check-out with the end-of-day report.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitInOutTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();

    /** The rep signed in with a GPS fix, on More, MySelf: the CHECK-IN tab. */
    private void myself() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.locationOn();
        phone.tab("More");
        phone.row("listview", "MySelf");
    }

    /** ... checked in for the day, back on the home. */
    private void checkedIn() {
        myself();
        phone.tap("btn_check_in");
        phone.back();
    }

    private JSONObject checkInStatus() {
        return backend.get("user/checkinstatus?user_id=4", SignIn.token(backend, Role.ADMIN));
    }

    /** The phone events the server logged for the rep. */
    private JSONArray deviceLog() throws JSONException {
        return backend.get("user/devicelog/lists?comp_id=1&logged_in_userid=4&user_id=4&format=json", SignIn.token(backend, Role.ADMIN))
                .getJSONArray("logs");
    }

    /** The swipe menu's button of the outlet's row: 0 visit, 1 remote, 2 comment. */
    private void visit(String tab, String outlet, int button) {
        phone.tab(tab);
        phone.tap(phone.swipe("listview", outlet).getChildAt(button));
    }

    /** The visits the server holds for the company. */
    private JSONArray visits() throws JSONException {
        return backend.get("visit/lists?comp_id=1", SignIn.token(backend, Role.ADMIN)).getJSONObject("response").getJSONArray("result");
    }

    /** The first live image of the list the server answers for that path (its days, each with its images). */
    private JSONObject liveImage(String path) throws JSONException {
        JSONObject days = backend.get(path, SignIn.token(backend, Role.ADMIN)).getJSONObject("response").getJSONObject("result");
        return days.getJSONArray(days.keys().next()).getJSONObject(0);
    }

    @Test
    public void repChecksInWithASelfie() throws Exception {
        myself();
        phone.tap("ll_take_selfie");
        phone.takePicture();
        phone.tap("btn_check_in");

        assertTrue(phone.describe(), phone.texts().contains("check-in"));
        assertTrue(phone.describe(), phone.texts().contains("Lat: 12.9716, \nLon: 77.5946"));
        JSONObject in = checkInStatus();
        assertEquals("active", in.getString("status"));
        assertEquals("12.9716", in.getString("checkin_lat"));
        // the selfie went up with the check-in; the app keeps the name the server gave it
        String selfie = PreferenceManager.getDefaultSharedPreferences(app).getString("CHECK_IN_IMG", "");
        assertTrue(selfie, selfie.startsWith("checkIn") && selfie.endsWith(".jpg"));
    }

    @Test
    public void repChecksOutWithTheEndOfDayReport() throws Exception {
        myself();
        phone.tap("btn_check_in");
        phone.tap("btn_check_out");
        phone.tap("txt_cancel_yes");
        // the report's one field, a text area: its row shows no box of another type
        for (String other : new String[]{"editextlayoutTextBox", "formtime", "formnumberlayout", "formdatelayout",
                "checkviewlyout", "spinnerlayout", "imagelayout", "radiolayout"}) {
            assertFalse(other, phone.find(other).isShown());
        }
        assertTrue(phone.describe(), phone.find("form_text_area_layout").isShown());
        phone.type(phone.find("form_text_area_layout").findViewById(R.id.edtText), "Visited the north route");
        phone.tap("btn_submit");

        assertEquals("inactive", checkInStatus().getString("status"));
        assertTrue(phone.describe(), phone.texts().contains("check-out"));
    }

    /** A report with two checkbox fields: each goes out with the box ticked in it, not with the other field's too. */
    @Test
    public void endOfDayCheckboxFieldsSendTheirOwnTicks() throws Exception {
        JSONArray fields = new JSONArray().put(new JSONObject().put("form_component_id", 3).put("custom_form_id", 2)
                .put("form_name", "").put("component_label", "Remarks").put("component_type", "textarea").put("placeholder", "Remarks")
                .put("is_mendatory", "1").put("is_editable", "0").put("is_default", "0").put("default_value", "").put("values", new JSONArray()));
        String[][] boxes = {{"Stock", "Full", "Low"}, {"Display", "Front", "Back"}};
        for (int i = 0; i < 2; i++) {
            fields.put(new JSONObject().put("form_component_id", 31 + i).put("custom_form_id", 2).put("form_name", "")
                    .put("component_label", boxes[i][0]).put("component_type", "checkbox").put("placeholder", boxes[i][0])
                    .put("is_mendatory", "0").put("is_editable", "0").put("is_default", "0").put("default_value", "")
                    .put("values", new JSONArray().put(boxes[i][1]).put(boxes[i][2])));
        }
        backend.post("customform/edit/save", new JSONObject().put("custom_form_id", 2).put("comp_id", 1)
                .put("form_components", fields).toString(), SignIn.token(backend, Role.ADMIN));
        myself();
        phone.tap("btn_check_in");
        phone.tap("btn_check_out");
        phone.tap("txt_cancel_yes");
        phone.type(phone.find("form_text_area_layout").findViewById(R.id.edtText), "Visited the north route");
        phone.tapInRow("recyclerView", "Low", "checkbox");
        phone.tapInRow("recyclerView", "Front", "checkbox");
        phone.tap("btn_submit");

        JSONArray sent = backend.get("customform/filled/lists?custom_form_id=1", SignIn.token(backend, Role.ADMIN))
                .getJSONArray("filled_values").getJSONObject(0).getJSONArray("form_components");
        Map<String, String> given = new HashMap<>();
        for (int i = 0; i < sent.length(); i++) {
            given.put(sent.getJSONObject(i).getString("component_label"), sent.getJSONObject(i).getString("value"));
        }
        assertEquals(sent.toString(), "Low", given.get("Stock"));
        assertEquals(sent.toString(), "Front", given.get("Display"));
    }

    /** While checked in, phone events (charger out, ...) are logged for the manager; offline they wait on the phone. */
    @Test
    public void chargerEventsWhileCheckedIn() throws Exception {
        checkedIn();
        // the system starts the event service the check-in asked for
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!MyService_Event.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(MyService_Event.class, started).create().startCommand(0, 1);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        phone.settle();
        assertEquals(1, deviceLog().length());
        assertEquals("Charging : No.", deviceLog().getJSONObject(0).getString("type"));

        // offline the events (the network's own too) are kept on the phone and sent once the network is back
        phone.online(false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        phone.settle();
        assertEquals(1, deviceLog().length());
        phone.online(true);
        String sent = deviceLog().toString();
        assertTrue(sent, sent.contains("USB Charging : Yes.") && sent.contains("Internet Connection: OFF"));
    }

    @Test
    public void repVisitsACustomerAndLeavesWithAnOutcome() throws Exception {
        checkedIn();
        visit("Customer", "Esha General Store", 0);
        assertEquals(phone.describe(), VisitInMenuActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().contains("Purpose of visit"));
        phone.rowView("recyclerView", "Live Image"); // the grid's last card, laid out
        assertFalse(phone.describe(), phone.texts().contains("Please Wait While We Load Your Activities !"));
        assertEquals("in", visits().getJSONObject(0).getString("visit_status"));

        phone.pick("spinner", "Relationship");
        phone.tap("btn_visitout");
        assertEquals(phone.describe(), VisitoutActivity.class, phone.current().getClass());
        phone.row("recyclerView", "Not interested");
        phone.type("edt_description", "Owner away, call next week");
        phone.tap("btn_visitout");

        JSONObject visit = visits().getJSONObject(0);
        assertEquals("done", visit.getString("visit_status"));
        assertEquals("1", visit.getString("cust_id"));
        assertEquals("3", visit.getString("purpose_of_visit_id"));
        assertEquals("2", visit.getString("visit_outcome"));
        assertEquals("Owner away, call next week", visit.getString("visit_notes"));
    }

    /** Leaving without an outcome is refused: nothing is sent, the visit stays open. */
    @Test
    public void visitOutNeedsAnOutcome() throws Exception {
        checkedIn();
        visit("Customer", "Esha General Store", 0);
        phone.tap("btn_visitout");
        phone.type("edt_description", "No one at the shop");
        phone.tap("btn_visitout");

        assertEquals("Please select_target_name visit Outcome", ShadowToast.getTextOfLatestToast());
        assertEquals(phone.describe(), VisitoutActivity.class, phone.current().getClass());
        assertEquals("out", visits().getJSONObject(0).getString("visit_status"));
    }

    /** Offline the visit is kept on the phone (purpose, outcome, notes) and reaches the server once the network is back. */
    @Test
    public void offlineVisitIsSentWhenTheNetworkIsBack() throws Exception {
        checkedIn();
        phone.online(false);
        visit("Customer", "Esha General Store", 0);
        assertTrue(phone.describe(), phone.texts().contains("Purpose of visit"));
        phone.pick("spinner", "Collection");
        phone.tap("btn_visitout");
        phone.row("recyclerView", "Order booked");
        phone.type("edt_description", "Paid in cash");
        phone.tap("btn_visitout");
        assertEquals(0, visits().length());

        phone.online(true);
        assertEquals(1, visits().length());
        JSONObject visit = visits().getJSONObject(0);
        assertEquals("done", visit.getString("visit_status"));
        assertEquals("2", visit.getString("purpose_of_visit_id"));
        assertEquals("1", visit.getString("visit_outcome"));
        assertEquals("Paid in cash", visit.getString("visit_notes"));
    }

    /** A visit left open (the home button) reopens, the same visit, when the app is opened again from the launcher. */
    @Test
    public void openVisitReopensFromTheLauncher() throws Exception {
        checkedIn();
        visit("Customer", "Esha General Store", 0);
        phone.pressHome();
        phone.launch();
        phone.settle();

        assertEquals(phone.describe(), VisitInMenuActivity.class, phone.current().getClass());
        assertEquals("Esha general store", phone.text("txt_cust_name"));
        phone.tap("btn_visitout");
        assertEquals(phone.describe(), VisitoutActivity.class, phone.current().getClass());
        assertEquals(1, visits().length());
        assertEquals("out", visits().getJSONObject(0).getString("visit_status"));
    }

    /** A purpose set as optional and offering no choice doesn't hold the rep at the visit: visit-out goes on to the outcome. */
    @Test
    public void optionalPurposeWithNoChoiceLetsTheRepVisitOut() throws Exception {
        backend.post("setting/labels/add", "{title:'Purpose of visit', page_name:'visitin', status:'active',"
                + " formcontrol:{type:'radio', manadatory:'0', values:[]}}", SignIn.token(backend, Role.ADMIN));
        checkedIn();
        visit("Customer", "Esha General Store", 0);
        phone.tap("btn_visitout");

        assertEquals(phone.describe(), VisitoutActivity.class, phone.current().getClass());
        assertEquals("out", visits().getJSONObject(0).getString("visit_status"));
    }

    /** A remote activity (the row's second button) asks no purpose; Done records it and closes. */
    @Test
    public void repRecordsARemoteActivity() throws Exception {
        checkedIn();
        visit("Customer", "Esha General Store", 1);
        assertTrue(phone.describe(), phone.texts().contains("Remote"));
        assertFalse(phone.describe(), phone.texts().contains("Purpose of visit"));

        phone.tapText("Done");
        assertEquals("Remote activity save ", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.describe(), phone.current() instanceof VisitInMenuActivity);
        JSONObject visit = visits().getJSONObject(0);
        assertEquals("remote", visit.getString("type"));
        assertEquals("out", visit.getString("visit_status"));
    }

    /** The grid's Live Image card: the outlet's LIVE IMAGE tab, the camera; the picture belongs to the visit. */
    @Test
    public void liveImageDuringAVisit() throws Exception {
        checkedIn();
        visit("Customer", "Esha General Store", 0);
        phone.row("recyclerView", "Live Image");
        assertEquals(phone.describe(), CustomerSubActivity.class, phone.current().getClass());
        phone.tap(phone.inFragment(CustomerLiveImageFragment.class, "ll_add"));
        phone.takePicture();

        JSONObject image = liveImage("customer/liveimage/lists?comp_id=1&cust_id=1");
        assertEquals(String.valueOf(visits().getJSONObject(0).get("visit_id")), image.getString("visit_id"));
        assertEquals("12.9716", image.getString("img_latitude"));
        assertEquals("77.5946", image.getString("img_longitude"));
        // the tab lists it again from the server
        ExpandableListView shown = (ExpandableListView) phone.inFragment(CustomerLiveImageFragment.class, "listview");
        assertEquals(1, shown.getExpandableListAdapter().getGroupCount());
        phone.back();
        assertEquals(phone.describe(), VisitInMenuActivity.class, phone.current().getClass());
    }

    /** The Customer and Supplier tabs' rows, long-pressed, Live Image: the camera's picture goes up for the account, where the rep is. */
    @Test
    public void liveImageFromTheAccountRows() throws Exception {
        checkedIn();
        phone.tab("Customer");
        phone.longPress("listview", "Esha General Store");
        phone.tapText("Live Image");
        phone.takePicture();
        assertTrue(liveImage("customer/liveimage/lists?comp_id=1&cust_id=1").getString("liveimage").startsWith("customer_live_image"));

        phone.tab("Supplier");
        phone.longPress("listview", "Farid Distribution");
        phone.tapText("Live Image");
        phone.takePicture();

        JSONObject image = liveImage("supplier/liveimage/lists?comp_id=1&sup_id=1");
        assertTrue(image.toString(), image.getString("liveimage").startsWith("supplier_live_image"));
        assertEquals("12.9716", image.getString("img_latitude"));
    }

    /** At a supplier (the Supplier tab's row): its own grid, visit-out names it. */
    @Test
    public void repVisitsASupplier() throws Exception {
        checkedIn();
        visit("Supplier", "Farid Distribution", 0);
        assertTrue(phone.describe(), phone.texts().contains("Feedback"));
        phone.tap("btn_visitout");

        assertEquals(phone.describe(), VisitoutActivity.class, phone.current().getClass());
        assertEquals("Farid Distribution", phone.text("txt_cust_name"));
        JSONObject visit = visits().getJSONObject(0);
        assertEquals("1", visit.getString("sup_id"));
        assertEquals("out", visit.getString("visit_status"));
    }

    /** Offline, with location allowed but no fix yet, no visit-in id is stored: Done is refused, not saved under an empty id. */
    @Test
    public void remoteActivityWithoutAVisitIdIsRefused() throws Exception {
        SignIn.home(phone, backend, Role.ADMIN);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        phone.online(false);
        visit("Customer", "Esha General Store", 1);
        phone.tapText("Done");

        assertEquals("Something went wrong with visitId", ShadowToast.getTextOfLatestToast());
        assertEquals(phone.describe(), VisitInMenuActivity.class, phone.current().getClass());
    }
}
