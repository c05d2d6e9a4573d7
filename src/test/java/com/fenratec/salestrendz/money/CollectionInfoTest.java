package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.Collections.CollectionInfoActivity;
import com.fenratec.salestrendz.Collections.SelectSupplierActivity;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.orderbooking.SubDealersListActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A rep, visiting a customer, records a collection against its invoice and finds it on the customer's COLLECTION tab. */
@RunWith(RobolectricTestRunner.class)
public class CollectionInfoTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The COLLECTION tab of the customer's screen, as the customer list opens it. */
    static void openCollectionTab(Phone phone) {
        phone.start(new Intent(RuntimeEnvironment.getApplication(), CustomerSubActivity.class)
                .putExtra("id", 1).putExtra("type_id", 1).putExtra("cust_sup_type", "customer"));
        ViewPager pager = (ViewPager) phone.find("viewpager");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("COLLECTION".contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
        phone.settle();
    }

    @Test
    public void repRecordsCollectionAgainstInvoice() throws Exception {
        phone.locationOn();
        Records.logInAndSync(phone, backend, Role.SALESMAN);
        Records.post(backend, "order/insert", "{\"cust_id\":1,\"sup_id\":1,\"org_id\":1,\"add_by\":4,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":400}");
        // VisitInMenuPresenter, grid item 5 of a customer visit
        Activity info = phone.start(new Intent(RuntimeEnvironment.getApplication(), CollectionInfoActivity.class)
                .putExtra("title", "Esha General Store").putExtra("type_id", "1").putExtra("id", 1)
                .putExtra("flag", "Collection").putExtra("type", "customer"));

        // no third-party payer for a customer's collection
        assertEquals(View.GONE, phone.find("relative_thirdparty").getVisibility());
        // required in order: date (today), supplier, amount, payment mode
        phone.tap("btn_submit");
        assertEquals("Select Supplier Name", ShadowToast.getTextOfLatestToast());

        phone.tap("rlSelectSupplier");
        Activity pick = phone.current(SelectSupplierActivity.class);
        RecyclerView suppliers = (RecyclerView) phone.find("searchRecylerview");
        Backend.idleUntil("suppliers", () -> suppliers.getAdapter().getItemCount() > 0);
        Records.tapRow(phone, "searchRecylerview", 0, "llParent");
        shadowOf(info).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        phone.settle();
        assertTrue(phone.describe(), phone.texts().contains("Farid Distribution"));
        assertTrue("the customer's unpaid total: " + phone.describe(), phone.texts().contains("\u20b9 400.00"));

        phone.type("txtEnterAmontCollected", "400");
        phone.tap("btn_submit");
        assertEquals("Select Payment Mode", ShadowToast.getTextOfLatestToast());
        phone.tap("rlAgaianstInvoice");
        Records.tapRow(phone, "recycleraddInvoice", 0, "txtPayFull");
        phone.tap("btnSubmitSelectInvoice");
        assertTrue(phone.describe(), phone.texts().contains("Invoice #1"));
        phone.tap("rlModeofPayment");
        RecyclerView modes = (RecyclerView) phone.find("recylerPayment");
        Backend.idleUntil("payment modes", () -> modes.getAdapter().getItemCount() > 0);
        Records.tapRow(phone, "recylerPayment", 1, "checkBoxPaymentMode");
        phone.tap("btnSubmitSelectModePayment");
        assertTrue(phone.describe(), phone.texts().contains("Cheque"));
        phone.tap("btn_submit");
        Backend.idleUntil("saved", info::isFinishing);
        phone.settle();

        JSONObject saved = Records.get(backend, "collection/lists?comp_id=1&type=customer&type_id=1")
                .getJSONArray("Collection").getJSONObject(0);
        assertEquals(400, saved.getInt("coll_amount"));
        assertEquals(2, saved.getInt("payment_mode_type_id"));
        assertEquals(1, saved.getJSONArray("invoices").getJSONObject(0).getInt("invoice_id"));

        openCollectionTab(phone);
        assertTrue(Records.rowTexts(phone, "recyclerCollection", 0).containsAll(
                Arrays.asList("Collection #1", "\u20b9 400.00", "Collected", "Dev Salesman")));
    }

    /** A supplier's collection paid by a third party: the payer is picked among the customers, no invoice is due. */
    @Test
    public void repRecordsSupplierCollectionPaidByThirdParty() throws Exception {
        phone.locationOn();
        Records.logInAndSync(phone, backend, Role.SALESMAN);
        Records.runBackgroundSync(phone);
        // VisitInMenuPresenter, grid item 5 of a supplier visit
        Activity info = phone.start(new Intent(RuntimeEnvironment.getApplication(), CollectionInfoActivity.class)
                .putExtra("title", "Farid Distribution").putExtra("type_id", "1").putExtra("id", 1).putExtra("type", "supplier"));
        assertEquals(View.VISIBLE, phone.find("relative_thirdparty").getVisibility());

        phone.tap("txtEnterthirdpartypayment");
        Activity payers = phone.current(SubDealersListActivity.class);
        RecyclerView customers = (RecyclerView) phone.find("recyview");
        Backend.idleUntil("customers", () -> customers.getAdapter() != null && customers.getAdapter().getItemCount() > 0);
        Records.tapRow(phone, "recyview", 0, "rel_main");
        phone.tap("linear_cardView");
        shadowOf(info).receiveResult(payers.getIntent(), shadowOf(payers).getResultCode(), shadowOf(payers).getResultIntent());
        phone.settle();
        assertTrue(phone.describe(), "Esha General Store".equalsIgnoreCase(((TextView) phone.find("txtEnterthirdpartypayment")).getText().toString()));

        phone.tap("rlSelectSupplier");
        Activity pick = phone.current(SelectSupplierActivity.class);
        RecyclerView suppliers = (RecyclerView) phone.find("searchRecylerview");
        Backend.idleUntil("suppliers", () -> suppliers.getAdapter().getItemCount() > 0);
        Records.tapRow(phone, "searchRecylerview", 0, "llParent");
        shadowOf(info).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        phone.settle();
        phone.type("txtEnterAmontCollected", "250");
        phone.tap("rlModeofPayment");
        RecyclerView modes = (RecyclerView) phone.find("recylerPayment");
        Backend.idleUntil("payment modes", () -> modes.getAdapter().getItemCount() > 0);
        Records.tapRow(phone, "recylerPayment", 0, "checkBoxPaymentMode");
        phone.tap("btnSubmitSelectModePayment");
        phone.tap("btn_submit");
        Backend.idleUntil("saved", info::isFinishing);

        JSONObject saved = Records.get(backend, "collection/lists?comp_id=1&type=supplier&type_id=1")
                .getJSONArray("Collection").getJSONObject(0);
        assertEquals(250, saved.getInt("coll_amount"));
        assertEquals("1", saved.getString("third_party"));
        assertEquals(250, saved.getInt("on_account"));
        assertEquals(0, saved.getJSONArray("invoices").length());
    }
}
