/*
 * Tests how data reaches the phone after login: a manual refresh from More, a push handled by the
 * messaging service, a customer saved offline and sent when the network returns, and a refresh
 * that keeps the visit cards working. Records are made on the server through WebAccess or the
 * backend with a separate token, playing another device. Their arrival is checked in the local
 * DatabaseHandler through hasCustomer, or in the server's customer list.
 */
package com.fenratec.salestrendz.start;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Data moving between the server and the phone after login: the manual refresh, a push, the offline queue. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();
    /**
     * The same Robolectric application serves both the preferences and the database singleton.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Scans the whole local list on each call and returns true at the first match; an empty list
     * gives false.
     */
    private boolean hasCustomer(DatabaseHandler db, String name) {
        for (CustomerModel c : db.getAllCustomerLists()) {
            if (name.equalsIgnoreCase(c.getCust_name())) return true; // the app stores names in sentence case
        }
        return false;
    }

    @Test
    public void refreshFromMoreBringsACustomerAddedElsewhere() {
        SignIn.home(phone, backend, Role.ADMIN);
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // another phone of the company adds a customer
        Map<String, String> f = new HashMap<>();
        f.put("cust_name", "Kiran Traders");
        f.put("org_id", "1");
        f.put("cust_type_id", "1");
        f.put("route_id", "1");
        f.put("comp_id", "1");
        String added = WebAccess.executePostRequest("customer/insert", f, SignIn.token(backend, Role.ADMIN));
        assertTrue(added, added.contains("\"success\":true"));
        // The customer is first shown to be absent locally, so finding it later proves the refresh
        // brought it.
        assertFalse(hasCustomer(db, "Kiran Traders"));

        phone.tab("More");
        phone.tap("ib_refresh");

        assertTrue(hasCustomer(db, "Kiran Traders"));
    }

    @Test
    public void aCustomerPushedToTheRepIsAddedToTheirList() throws Exception {
        SignIn.home(phone, backend, Role.SALESMAN);
        DatabaseHandler db = DatabaseHandler.getInstance(app);
        // the administrator, on their phone, adds a customer for the rep
        String admin = SignIn.token(backend, Role.ADMIN);
        Map<String, String> f = new HashMap<>();
        f.put("cust_name", "Kiran Traders");
        f.put("org_id", "1");
        f.put("cust_type_id", "1");
        f.put("route_id", "1");
        f.put("comp_id", "1");
        f.put("assign_salesman[0]", "4");
        int id = new JSONObject(WebAccess.executePostRequest("customer/insert", f, admin)).getJSONObject("response").getInt("result");
        assertFalse(hasCustomer(db, "Kiran Traders"));

        // the push the messaging service delivers for it
        android.os.Bundle push = new android.os.Bundle();
        // push_type tells the service to handle a new customer, and entity_id is the id the server
        // just returned.
        push.putString("data", new JSONObject().put("push_type", "add_customer").put("entity_id", String.valueOf(id))
                .put("title", "New customer").put("body", "Asha Admin added a customer")
                .put("timestamp", "2026-12-17 09:00:00").toString());
        org.robolectric.Robolectric.buildService(com.fenratec.salestrendz.Firebase.MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(push)).create().startCommand(0, 1);

        // The service fetches the customer after it returns, so the test waits on the local store.
        Backend.idleUntil("the pushed customer", () -> hasCustomer(db, "Kiran Traders"));
    }

    @Test
    public void aCustomerAddedOfflineIsSentWhenTheNetworkReturns() {
        SignIn.home(phone, backend, Role.SALESMAN);
        String admin = SignIn.token(backend, Role.ADMIN);
        // The network is switched off before adding, so the save is kept on the phone. The toast
        // and the count of 2 show the local side, and the server list does not yet hold the name.
        phone.online(false);
        phone.tap("txt_add");
        phone.type("ev_act_name", "Lotus Bakery");
        phone.tap("ev_type");
        phone.tapText("Retailer");
        phone.tap("ev_route_name");
        phone.tapText("Market Road");
        phone.tap("txt_done");
        assertEquals("data added offline successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.describe(), phone.texts().contains("2 Active Customer"));
        assertFalse(backend.get("customer/lists?comp_id=1", admin).toString().contains("Lotus"));

        // no offline visit is queued: the customer goes up all the same
        phone.online(true);

        // Once the network is back, the server list must hold the customer, sentence-cased as the
        // app sent it.
        assertTrue(backend.get("customer/lists?comp_id=1", admin).toString().contains("Lotus bakery"));
    }

    @Test
    public void refreshKeepsTheVisitGridsCards() {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.locationOn();
        phone.tab("More");
        phone.tap("ib_refresh");

        phone.tab("Customer");
        // The swipe returns a view group from the row, and its first child is the card tapped to
        // open the visit grid.
        phone.tap(phone.swipe("listview", "Esha General Store").getChildAt(0));
        // the card still opens its screen: the activity master the refresh replaced is whole
        phone.row("recyclerView", "Stock");

        assertEquals(phone.describe(), "StockAddProductActivity", phone.current().getClass().getSimpleName());
    }
}
