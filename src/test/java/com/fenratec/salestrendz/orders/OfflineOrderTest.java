package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A rep books an order while the phone is offline: it is kept, and sent when the connection comes back. */
@RunWith(RobolectricTestRunner.class)
public class OfflineOrderTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void orderBookedOfflineIsSentWhenBackOnline() throws Exception {
        RepBookOrderTest.visitCard(phone, backend, "Order");
        RepBookOrderTest.toCheckout(phone);
        phone.online(false);
        phone.tap("linear_confirmOrder");
        assertEquals("data added offline successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RepBookOrderTest.orders(backend).length());

        // the connection comes back: the app sends what was queued
        phone.online(true);
        assertEquals(2, RepBookOrderTest.orders(backend).getJSONObject(0).getJSONArray("products").length());
        assertEquals(1344.0, RepBookOrderTest.orders(backend).getJSONObject(0).getDouble("total_amount"), 0.001);
    }
}
