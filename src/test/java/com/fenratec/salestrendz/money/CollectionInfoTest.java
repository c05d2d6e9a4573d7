/*
 * Records collections as a rep during a visit and checks the result on screen and on the server.
 * visit() checks the rep in through the backend, signs in on the phone, swipes the account's row
 * to start its visit and opens the Collection tile, and pickSupplier() chooses the supplier. Tests
 * that need an invoice first insert an order of 400 for customer 1 and supplier 1. Each test that
 * saves reads the account's first collection back with the rep's token stored by visit().
 */
package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A rep, visiting an account from the home's lists, records a collection from the visit's activity grid. */
@RunWith(RobolectricTestRunner.class)
public class CollectionInfoTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();
    /**
     * Set by visit(); the read-back calls rely on visit() having run.
     */
    private String rep;

    /** The rep checked in for the day; signed in on this phone, at the account's shop, its visit grid open. */
    private void visit(String tab, String account) {
        rep = SignIn.token(backend, Role.SALESMAN);
        // The check-in is posted before the phone signs in, so the home opens with the rep already
        // checked in for the day.
        backend.post("user/checkinout", "{\"chk_inout\":\"checkin\",\"latitude\":\"12.97\",\"longitude\":\"77.59\"}", rep);
        phone.locationOn();
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab(tab);
        // swipe returns the menu the swipe reveals on that row, whose first child is tapped next.
        ViewGroup menu = phone.swipe("listview", account);
        phone.tap(menu.getChildAt(0)); // Visit
        phone.row("recyclerView", "Collection");
    }

    /** The supplier picker: Farid Distribution. */
    private void pickSupplier() {
        phone.tap("rlSelectSupplier");
        phone.row("searchRecylerview", "Farid Distribution");
    }

    /**
     * Submit is refused first for a missing supplier and then, with an amount typed, for a missing
     * payment mode; paying Invoice #1 in full with Cheque then saves 400 against invoice 1, with
     * payment mode id 2 as the server stores it.
     */
    @Test
    public void repRecordsCollectionAgainstInvoice() throws Exception {
        // This order gives the customer 400 due to supplier 1, the unpaid total the form shows
        // once that supplier is picked.
        backend.post("order/insert", "{\"cust_id\":1,\"sup_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":400}",
                SignIn.token(backend, Role.SALESMAN));
        visit("Customer", "Esha General Store");
        // no third-party payer for a customer's collection; required: supplier, then payment mode
        assertEquals(View.GONE, phone.find("relative_thirdparty").getVisibility());
        phone.tap("btn_submit");
        assertEquals("Select Supplier Name", ShadowToast.getTextOfLatestToast());
        pickSupplier();
        assertTrue("the customer's unpaid total: " + phone.describe(), phone.texts().containsAll(Arrays.asList("Farid Distribution", "\u20b9 400.00")));
        phone.type("txtEnterAmontCollected", "400");
        phone.tap("btn_submit");
        assertEquals("Select Payment Mode", ShadowToast.getTextOfLatestToast());

        phone.tap("rlAgaianstInvoice");
        phone.tapInRow("recycleraddInvoice", "Invoice #1", "txtPayFull");
        phone.tap("btnSubmitSelectInvoice");
        phone.tap("rlModeofPayment");
        phone.tapInRow("recylerPayment", "Cheque", "checkBoxPaymentMode");
        phone.tap("btnSubmitSelectModePayment");
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Invoice #1", "Cheque")));
        phone.tap("btn_submit");

        JSONObject saved = backend.get("collection/lists?comp_id=1&type=customer&type_id=1", rep).getJSONArray("Collection").getJSONObject(0);
        assertEquals(400, saved.getInt("coll_amount"));
        assertEquals(2, saved.getInt("payment_mode_type_id"));
        assertEquals(1, saved.getJSONArray("invoices").getJSONObject(0).getInt("invoice_id"));
    }

    /** A supplier's collection paid by a third party: the payer is picked among the customers, no invoice is due. */
    @Test
    public void repRecordsSupplierCollectionPaidByThirdParty() throws Exception {
        // No order is inserted, so no invoice is due and the whole 250 must be saved on account,
        // with third_party 1, the customer picked as payer.
        visit("Supplier", "Farid Distribution");
        assertEquals(View.VISIBLE, phone.find("relative_thirdparty").getVisibility());
        phone.tap("txtEnterthirdpartypayment");
        phone.row("recyview", "Esha general store");
        // The payer's card is tapped after its row is chosen, and the form must then show the
        // payer's name.
        phone.tap("linear_cardView");
        assertTrue(phone.describe(), phone.texts().contains("Esha general store"));
        pickSupplier();
        phone.type("txtEnterAmontCollected", "250");
        phone.tap("rlModeofPayment");
        phone.tapInRow("recylerPayment", "Cash", "checkBoxPaymentMode");
        phone.tap("btnSubmitSelectModePayment");
        phone.tap("btn_submit");

        JSONObject saved = backend.get("collection/lists?comp_id=1&type=supplier&type_id=1", rep).getJSONArray("Collection").getJSONObject(0);
        assertEquals(250, saved.getInt("coll_amount"));
        assertEquals("1", saved.getString("third_party"));
        assertEquals(250, saved.getInt("on_account"));
        assertEquals(0, saved.getJSONArray("invoices").length());
    }

    /** With the invoice picked, a stray decimal point typed in the amount, then the amount re-typed, lets the invoice go. */
    @Test
    public void repRetypesAmountAfterPickingInvoice() throws Exception {
        backend.post("order/insert", "{\"cust_id\":1,\"sup_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":400}",
                SignIn.token(backend, Role.SALESMAN));
        visit("Customer", "Esha General Store");
        pickSupplier();
        phone.type("txtEnterAmontCollected", "400");
        phone.tap("rlAgaianstInvoice");
        phone.tapInRow("recycleraddInvoice", "Invoice #1", "txtPayFull");
        phone.tap("btnSubmitSelectInvoice");
        assertEquals(phone.describe(), "Invoice #1", phone.text("txtShowInvoice"));

        // A lone decimal point, then empty text, then 300: after this sequence the picked invoice
        // must be cleared, and the saved collection must carry no invoices.
        phone.type("txtEnterAmontCollected", ".");
        phone.type("txtEnterAmontCollected", "");
        phone.type("txtEnterAmontCollected", "300");
        assertEquals(phone.describe(), "", ((TextView) phone.find("txtShowInvoice")).getText().toString());
        phone.tap("rlModeofPayment");
        phone.tapInRow("recylerPayment", "Cash", "checkBoxPaymentMode");
        phone.tap("btnSubmitSelectModePayment");
        phone.tap("btn_submit");

        JSONObject saved = backend.get("collection/lists?comp_id=1&type=customer&type_id=1", rep).getJSONArray("Collection").getJSONObject(0);
        assertEquals(300, saved.getInt("coll_amount"));
        assertEquals(0, saved.getJSONArray("invoices").length());
    }

    /** An invoice's amount typed above the amount collected is refused. */
    @Test
    public void invoiceAmountAboveTheCollectedIsRefused() throws Exception {
        backend.post("order/insert", "{\"cust_id\":1,\"sup_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":400}",
                SignIn.token(backend, Role.SALESMAN));
        visit("Customer", "Esha General Store");
        pickSupplier();
        phone.type("txtEnterAmontCollected", "300");
        phone.tap("rlAgaianstInvoice");
        // The amount field inside the invoice's row is fetched so it can be typed into and read
        // back.
        TextView amount = phone.rowView("recycleraddInvoice", "Invoice #1").findViewById(R.id.edtAmount);
        phone.type(amount, "350");

        // 350 is above the 300 collected, so the toast must appear and the row's amount must be
        // reset to 0.
        assertTrue(ShadowToast.showedToast("Amount should be less than Collected Account."));
        assertEquals("0", amount.getText().toString());
    }
}
