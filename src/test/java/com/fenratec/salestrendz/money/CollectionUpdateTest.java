/*
 * Drives the app under Robolectric as a sales rep works one customer's COLLECTION tab, and checks
 * each result against the server's collection list, not only the screen. Each test gets a token
 * with SignIn.token and stores it in rep. It seeds orders and collections straight through the
 * backend, then taps, types and swipes by view id on the shared Phone. collections() reads the
 * server list back with that token, so rep must be set before it is first called. The offline and
 * location tests poll the phone's database until the background sync has stored the order, and
 * only then open the add-collection form.
 */
package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The rep's collections on a customer's COLLECTION tab: one corrected (its invoice kept), corrected to a new amount, then
 * deleted; one taken against an order while offline, sent when the connection is back.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionUpdateTest {

    /**
     * A JUnit rule, so the backend is set up around each test method; every test seeds its own
     * orders and collections.
     */
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();
    /**
     * Assigned at the start of each test; collections() authorises its query with it.
     */
    private String rep;

    /**
     * Reads the seed customer's collections as the rep and returns the "Collection" array. A JSON
     * error becomes an unchecked AssertionError, so the helper also works inside the polling
     * condition of the offline test.
     */
    private JSONArray collections() {
        try {
            return backend.get("collection/lists?comp_id=1&type=customer&type_id=1", rep).getJSONArray("Collection");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The rep signed in on this phone, on the COLLECTION tab of the seed's customer. */
    private void collectionTab() {
        // Each step taps a view on the screen the previous step opened, so the order is fixed:
        // home, then the Customer tab, then the customer's row, then its COLLECTION tab.
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Customer");
        phone.row("listview", "Esha General Store");
        phone.tab("COLLECTION");
    }

    @Test
    public void repCorrectsThenDeletesACollection() throws Exception {
        rep = SignIn.token(backend, Role.SALESMAN);
        // Creates invoice #1 (900) for customer 1, so the seeded collection below has an invoice
        // to pay.
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"total_price\":900}", rep);
        // taken earlier against that invoice, as CollectionInfoActivity sends it
        backend.post("collection/insert/app", "{\"collection_id\":\"new\",\"cust_sup_id\":1,\"cust_sup_type\":\"customer\","
                + "\"sup_id\":1,\"org_id\":1,\"coll_amount\":400,\"on_account\":0,\"payment_mode_type_id\":2,\"ref_no\":\"CHQ-11\","
                + "\"date\":\"17/12/2026\",\"coll_date\":\"2026-12-17\",\"type\":\"visit\","
                + "\"invoices\":[{\"invoice_id\":1,\"collected_amount\":400}],\"collection_token\":[]}", rep);
        collectionTab();
        phone.row("recyclerCollection", "Collection #1");
        // The seeded payment_mode_type_id 2 is expected to show as "Cheque", and the linked
        // invoice as "Invoice #1".
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Cheque", "Farid Distribution", "Invoice #1")));

        // Opens the payment-mode picker, ticks the Cash row's checkbox and confirms; the server
        // check below expects Cash to be mode 1.
        phone.tap("rlModeofPayment");
        phone.tapInRow("recylerPayment", "Cash", "checkBoxPaymentMode");
        phone.tap("btnSubmitSelectModePayment");
        phone.type("edtRefNu", "RCPT-7");
        phone.tap("btn_submit");
        // A successful submit closes the update form and returns to the customer's tabs.
        assertEquals(phone.describe(), "CustomerSubActivity", phone.current().getClass().getSimpleName());
        // Index 0 is the only collection seeded for this customer.
        JSONObject saved = collections().getJSONObject(0);
        assertEquals(1, saved.getInt("payment_mode_type_id"));
        assertEquals("RCPT-7", saved.getString("ref_no"));
        assertEquals(400, saved.getInt("coll_amount"));
        // The first correction adds exactly one entry to the collection's updated_history.
        assertEquals(1, saved.getJSONArray("updated_history").length());
        // the invoice it pays stays linked
        JSONObject invoice = saved.getJSONArray("invoices").getJSONObject(0);
        assertEquals(1, invoice.getInt("invoice_id"));
        assertEquals(400, invoice.getInt("collected_amount"));

        // corrected again: a new amount, which lets the invoice go; the mode left as it was
        phone.row("recyclerCollection", "Collection #1");
        phone.type("txtEnterAmontCollected", "1500");
        phone.tap("btn_submit");
        saved = collections().getJSONObject(0);
        assertEquals(1500, saved.getInt("coll_amount"));
        assertEquals(0, saved.getJSONArray("invoices").length());
        // The second edit left the mode picker alone, so the Cash chosen in the first edit (id 1)
        // is kept.
        assertEquals(1, saved.getInt("payment_mode_type_id"));

        // the trash behind the row
        phone.tap(phone.swipe("recyclerCollection", "Collection #1").findViewById(R.id.trash));
        // After the trash tap the server holds no collection for the customer, and the row has
        // left the list.
        assertEquals(0, collections().length());
        assertFalse(phone.describe(), phone.texts().contains("Collection #1"));
    }

    @Test
    public void invoiceAmountStartedWithAPointIsTaken() throws Exception {
        rep = SignIn.token(backend, Role.SALESMAN);
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"total_price\":900}", rep);
        // Seeded with its whole 400 on account and an empty invoices list, so invoice #1 is still
        // open to allocate in the picker.
        backend.post("collection/insert/app", "{\"collection_id\":\"new\",\"cust_sup_id\":1,\"cust_sup_type\":\"customer\","
                + "\"sup_id\":1,\"org_id\":1,\"coll_amount\":400,\"on_account\":400,\"payment_mode_type_id\":1,\"ref_no\":\"\","
                + "\"date\":\"17/12/2026\",\"coll_date\":\"2026-12-17\",\"type\":\"visit\",\"invoices\":[],\"collection_token\":[]}", rep);
        collectionTab();
        phone.row("recyclerCollection", "Collection #1");
        // Opens the invoice list whose row carries the edtAmount field typed into next.
        phone.tap("rlAgaianstInvoice");
        // the rep starts the amount for the invoice with its decimal point
        phone.type(phone.rowView("recycleraddInvoice", "Invoice #1").findViewById(R.id.edtAmount), ".");
        // A lone decimal point must leave the update form open and current.
        assertEquals(phone.describe(), "CollectionUpdateActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void collectionTakenOfflineIsSentWhenBackOnline() throws Exception {
        rep = SignIn.token(backend, Role.SALESMAN);
        // add_dt fixes the timestamp that labels the order's row in the against-order list, which
        // is how the row is picked later.
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":400}", rep);
        // With location on, the add-collection form opens without the location-settings prompt
        // that the last test has to decline.
        phone.locationOn();
        collectionTab();
        // the background sync has stored the rep's orders on the phone (it may still run on a busy machine)
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        // Polls, up to a limit of 20000, until the local database holds an order for customer 1
        // and supplier 0; the against-order list is filled from it.
        Backend.idleUntil("the order synced", () -> !db.getAllOrdersbycustIdandSupId(1, 0).isEmpty(), 20000);
        phone.tap("ll_add_collection");
        phone.tap("ll_add_payment_against_order");
        phone.row("listview_against_order", "01 Dec 2026 at 10:00 AM");
        phone.tap("txt_done");
        // Pays 150 of the order's 400, then picks Cash as the collection type.
        phone.type("edt_add_payment_receipt_amount_value", "150");
        phone.tap("ll_add_collection_type");
        phone.tap("txt_cash");

        // The connection is cut just before saving, so the save has to take the offline path.
        phone.online(false);
        phone.tap("txt_right_title");
        // (the tab it returns to tells that there is no connection)
        assertTrue(ShadowToast.showedToast("data added offline successfully"));
        // the tab lists it from the phone, with its total
        assertTrue(phone.describe(), phone.texts().contains("Total Payment(s): \u20b9150"));
        // Nothing has reached the server yet; the tab's total comes from the phone's own store.
        assertEquals(0, collections().length());

        // Once the connection is back, polls until the kept collection appears on the server.
        phone.online(true);
        Backend.idleUntil("the kept collection sent", () -> collections().length() == 1, 20000);
        JSONObject sent = collections().getJSONObject(0);
        assertEquals(150, sent.getInt("coll_amount"));
        // ord_id comes back as the string "1", the only order seeded in this test.
        assertEquals("1", sent.getString("ord_id"));
        assertEquals(1, sent.getInt("payment_mode_type_id"));
        // The sent record is marked "offline", which tells it apart from a collection saved
        // online.
        assertEquals("offline", sent.getString("mode"));
    }

    @Test
    public void collectionTakenWithLocationSwitchedOffIsSent() throws Exception {
        rep = SignIn.token(backend, Role.SALESMAN);
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":400}", rep);
        collectionTab();
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        Backend.idleUntil("the order synced", () -> !db.getAllOrdersbycustIdandSupId(1, 0).isEmpty(), 20000);
        // the rep has switched location off
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and the network provider are off, so no location source is enabled when the
        // form opens.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        phone.tap("ll_add_collection");
        // the offer to open the location settings, declined
        phone.tapText("Cancel");
        phone.tap("ll_add_payment_against_order");
        phone.row("listview_against_order", "01 Dec 2026 at 10:00 AM");
        phone.tap("txt_done");
        // The location prompt comes up a second time after the order is confirmed, and is declined
        // again.
        phone.tapText("Cancel");
        phone.type("edt_add_payment_receipt_amount_value", "150");
        phone.tap("ll_add_collection_type");
        phone.tap("txt_cash");
        phone.tap("txt_right_title");

        // Even without location the save goes straight to the server: the form closes and exactly
        // one collection of 150 exists.
        assertEquals(phone.describe(), "CustomerSubActivity", phone.current().getClass().getSimpleName());
        assertEquals(1, collections().length());
        assertEquals(150, collections().getJSONObject(0).getInt("coll_amount"));
    }
}
