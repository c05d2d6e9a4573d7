package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.json.JSONObject;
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
        Device.home(phone, backend, Role.SALESMAN);
        Device.online(false);
        RepBookOrderTest.cartToCheckout(phone);
        phone.tap("linear_confirmOrder");
        assertEquals("data added offline successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RepBookOrderTest.orders().length());

        // the connection comes back: the app's receiver sends what was queued
        Device.online(true);
        Backend.idleUntil("queued order sent", () -> {
            try {
                return RepBookOrderTest.orders().length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20000);
        JSONObject order = RepBookOrderTest.orders().getJSONObject(0);
        assertEquals("1", order.getString("sup_assigned_id"));
        JSONObject line = order.getJSONArray("products").getJSONObject(0);
        assertEquals("Mango Drink 200ml", line.getString("prod_name"));
        assertEquals("24", line.getString("qty"));
        assertEquals(537.6, order.getDouble("total_amount"), 0.001);
    }
}
