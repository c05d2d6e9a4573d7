/*
 * Exercises cancelling an order from the customer's order history. OrderDetailTest.placedByTheRep
 * seeds the order, and the customer's second home is opened. The cancel goes through the row menu,
 * a notes box and a Yes confirmation. OrderDetailTest.order then reads the server's copy, so the
 * test checks the stored status as well as the message on screen.
 */
package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A customer login opens one of its orders from its second home's order history and cancels it. */
@RunWith(RobolectricTestRunner.class)
public class CustSupOrderHistoryTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void customerOpensOrderAndCancelsIt() throws Exception {
        OrderDetailTest.placedByTheRep(backend);
        SignIn.secondHome(phone, backend, Role.CUSTOMER);
        phone.tab("Orders Placed");
        phone.row("listview", "Order # 1");
        assertTrue(phone.describe(), phone.texts().contains("Placed"));
        phone.tap("iv_more");
        phone.row("listview", "Cancel This Order");
        phone.type("edt_notes", "Ordered twice");
        phone.tap("ll_order_cancel");
        // Nothing is cancelled until Yes is tapped in the confirmation.
        phone.tapText("Yes");
        assertTrue(phone.describe(), phone.texts().contains("Order status changed to Cancelled"));
        // The status is read back from the server, so a change shown only on the phone would fail
        // here.
        assertEquals("Cancelled", OrderDetailTest.order(backend).getString("status_name"));
    }
}
