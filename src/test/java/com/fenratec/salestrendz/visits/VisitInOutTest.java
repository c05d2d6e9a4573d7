package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenratec.salestrendz.MainActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen.VisitoutActivity;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A rep visits a customer from the customer list: visit-in with a purpose, the activity grid, visit-out with an outcome. */
@RunWith(RobolectricTestRunner.class)
public class VisitInOutTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Phone phone = new Phone();

    /** Login, first sync, the customer tab with the synced customers; the rep checked in for the day (CheckInTest). */
    private ListView customerList() throws Exception {
        phone.start(SignIn.throughScreens(backend, Role.SALESMAN));
        phone.waitFor(3000);
        Visits.locationOn();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("CHECK_IN", true).apply();
        // MainActivity enqueues Service_Syc; run its work as the job scheduler would
        Service_Syc service = Robolectric.buildService(Service_Syc.class).create().get();
        Method work = Service_Syc.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(phone.current(), Service_Syc.class).putExtra("maxCountValue", 1000));
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("customers synced", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The customer row's swipe menu, first button: visit. */
    private void visitFirstCustomer(ListView list) {
        Visits.swipeMenu(list, 0).getChildAt(0).performClick();
        phone.settle();
        assertEquals(phone.describe(), VisitInMenuActivity.class, phone.current().getClass());
    }

    private String status(int i) {
        try {
            JSONArray visits = Visits.visits(backend);
            return visits.length() > i ? visits.getJSONObject(i).optString("visit_status") : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void visitInThenOutWithOutcome() throws Exception {
        visitFirstCustomer(customerList());
        Backend.idleUntil("visit-in reply", () -> !Visits.pref("Visit_in_id").isEmpty());
        RecyclerView grid = (RecyclerView) phone.find("recyclerView");
        Backend.idleUntil("activity grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertEquals("Esha General Store".toLowerCase(), ((android.widget.TextView) phone.find("txt_cust_name")).getText().toString().toLowerCase());
        assertTrue(phone.describe(), phone.texts().contains("Purpose of visit"));
        JSONObject visit = Visits.visits(backend).getJSONObject(0);
        assertEquals("in", visit.getString("visit_status"));
        assertEquals("1", visit.getString("cust_id"));
        assertEquals(Visits.pref("Visit_in_id"), visit.getString("visit_id"));

        // purpose "Relationship", then visit out
        Spinner purpose = (Spinner) phone.find("spinner");
        purpose.setSelection(2);
        phone.settle();
        phone.tap("btn_visitout");
        Backend.idleUntil("visit-out screen", () -> { phone.settle(); return phone.current() instanceof VisitoutActivity; });
        visit = Visits.visits(backend).getJSONObject(0);
        assertEquals("out", visit.getString("visit_status"));
        assertEquals("3", visit.getString("purpose_of_visit_id"));

        RecyclerView outcomes = (RecyclerView) phone.find("recyclerView");
        Backend.idleUntil("outcomes", () -> outcomes.getAdapter() != null && outcomes.getAdapter().getItemCount() == 2);
        // "Not interested"
        Visits.item(outcomes, 1).findViewById(R.id.cardview).performClick();
        phone.type("edt_description", "Owner away, call next week");
        phone.tap("btn_visitout");
        Backend.idleUntil("visit closed", () -> "done".equals(status(0)));
        visit = Visits.visits(backend).getJSONObject(0);
        assertEquals("Owner away, call next week", visit.getString("visit_notes"));
        assertEquals("2", visit.getString("visit_outcome"));
    }

    /** A visit left open (the rep went back to the home screen) is resumed with its own id, and closed on the server. */
    @Test
    public void unfinishedVisitResumed() throws Exception {
        visitFirstCustomer(customerList());
        Backend.idleUntil("visit-in reply", () -> !Visits.pref("Visit_in_id").isEmpty());
        String id = Visits.pref("Visit_in_id");
        VisitInMenuActivity first = (VisitInMenuActivity) phone.current();

        phone.start(new Intent(app, MainActivity.class));
        phone.settle();
        assertTrue(phone.describe(), phone.current() instanceof VisitInMenuActivity && phone.current() != first);
        assertEquals(id, Visits.pref("Visit_in_id"));
        assertEquals(1, Visits.visits(backend).length());

        phone.tap("btn_visitout");
        Backend.idleUntil("visit-out screen", () -> { phone.settle(); return phone.current() instanceof VisitoutActivity; });
        JSONObject visit = Visits.visits(backend).getJSONObject(0);
        assertEquals(id, visit.getString("visit_id"));
        assertEquals("out", visit.getString("visit_status"));
    }

    /** Offline the visit is kept on the phone (temporary id, purpose, outcome) and reaches the server once the network is back. */
    @Test
    public void offlineVisitSentWhenBackOnline() throws Exception {
        ListView list = customerList();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        visitFirstCustomer(list);
        assertTrue(Visits.pref("Visit_in_id"), Visits.pref("Visit_in_id").startsWith("temp-"));
        // the purposes and activities stored by the first sync
        assertTrue(phone.describe(), phone.texts().contains("Purpose of visit"));
        ((Spinner) phone.find("spinner")).setSelection(1);
        phone.settle();
        phone.tap("btn_visitout");
        assertEquals(phone.describe(), VisitoutActivity.class, phone.current().getClass());
        RecyclerView outcomes = (RecyclerView) phone.find("recyclerView");
        // "Order booked"
        Visits.item(outcomes, 0).findViewById(R.id.cardview).performClick();
        phone.type("edt_description", "Paid in cash");
        phone.tap("btn_visitout");
        assertEquals(0, Visits.visits(backend).length());

        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Backend.idleUntil("offline visit sent", () -> "done".equals(status(0)), 20000);
        JSONObject visit = Visits.visits(backend).getJSONObject(0);
        assertEquals(1, Visits.visits(backend).length());
        assertEquals("1", visit.getString("cust_id"));
        assertEquals("2", visit.getString("purpose_of_visit_id"));
        assertEquals("1", visit.getString("visit_outcome"));
        assertEquals("Paid in cash", visit.getString("visit_notes"));
    }

    /** Leaving without picking an outcome is refused: nothing is sent, the visit stays open. */
    @Test
    public void visitOutNeedsAnOutcome() throws Exception {
        String token = SignIn.as(backend, Role.SALESMAN).getJSONObject("response").getJSONObject("result").getString("token");
        Visits.locationOn();
        String visit = new JSONObject(WebAccess.postServiceList("user/track/in", new JSONObject().put("comp_id", "1")
                .put("user_id", "4").put("cust_id", 1).put("visit_id", "new").put("type", "visit")
                .put("cust_sup_type", "Customer"), token)).getJSONObject("response").getString("visit_id");
        // as VisitInMenuPresenter opens it after the visit-out reply
        phone.start(new Intent(app, VisitoutActivity.class).putExtra("visitinout_id", visit)
                .putExtra("CustomerName", "Esha General Store").putExtra("Customer_id", "1").putExtra("CUST_SUP_TYPE", "Customer"));
        RecyclerView outcomes = (RecyclerView) phone.find("recyclerView");
        Backend.idleUntil("outcomes", () -> outcomes.getAdapter() != null && outcomes.getAdapter().getItemCount() == 2);
        phone.type("edt_description", "No one at the shop");
        phone.tap("btn_visitout");
        assertEquals("Please select_target_name visit Outcome", ShadowToast.getTextOfLatestToast());
        assertEquals(VisitoutActivity.class, phone.current().getClass());
        assertEquals("in", status(0));
    }
}
