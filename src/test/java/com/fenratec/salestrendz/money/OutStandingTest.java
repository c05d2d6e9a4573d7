/*
 * Seeds unpaid orders, and for one test a collection, through the backend. The rep then opens the
 * customer's OUTSTANDING tab, and the test counts invoice rows and looks for the pending total.
 * The first test checks that a collection is applied to the oldest order first. The second
 * switches tabs and comes back, then checks that no invoice row is repeated.
 */
package com.fenratec.salestrendz.money;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A customer's OUTSTANDING tab lists its unpaid orders as invoices; a collection pays the oldest first. */
@RunWith(RobolectricTestRunner.class)
public class OutStandingTest {
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void outstandingTabShowsPendingInvoicesAndTheirTotal() {
        String rep = SignIn.token(backend, Role.SALESMAN);
        // Two orders, 100 and then 250, and a collection of 130. Oldest first, 100 pays the first
        // order and 30 goes to the second, leaving 250 − 30 = 220 due.
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":100}", rep);
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-02 10:00:00\",\"total_price\":250}", rep);
        backend.post("collection/insert", "{\"cust_id\":1,\"org_id\":1,\"coll_amount\":130}", rep);
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Customer");
        phone.row("listview", "Esha General Store");
        phone.tab("OUTSTANDING");

        // the first order paid, 220 of the second still due
        List<String> texts = phone.texts();
        assertTrue(phone.describe(), texts.contains("\u20b9 220"));
        // Only the second order remains as an invoice row.
        assertEquals(phone.describe(), 1, texts.stream().filter(t -> t.startsWith("Invoice #ORD-")).count());
        // The total is shown with two decimals, unlike the row's own amount.
        assertTrue("total of pending amounts: " + phone.describe(), texts.contains("\u20b9 220.00"));
    }

    @Test
    public void outstandingTabOpenedAgainListsEachInvoiceOnce() {
        String rep = SignIn.token(backend, Role.SALESMAN);
        backend.post("order/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"2026-12-01 10:00:00\",\"total_price\":100}", rep);
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Customer");
        phone.row("listview", "Esha General Store");
        phone.tab("OUTSTANDING");
        // away to the first tab, whose distance drops the tab's view, and back
        phone.tab("ACTIVITIES");
        phone.tab("OUTSTANDING");

        List<String> texts = phone.texts();
        // After coming back to the tab, the single order is still listed once, and the total is
        // still 100.00.
        assertEquals(phone.describe(), 1, texts.stream().filter(t -> t.startsWith("Invoice #ORD-")).count());
        assertTrue("total of pending amounts: " + phone.describe(), texts.contains("\u20b9 100.00"));
    }
}
