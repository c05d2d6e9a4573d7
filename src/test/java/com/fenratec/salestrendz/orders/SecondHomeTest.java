/*
 * One Robolectric test follows a supplier through an order's life on its second home.
 * OrderDetailTest.placedByTheRep puts an order on the server first, and SignIn.secondHome then
 * signs the supplier in. The supplier supplies part of the order and later pre-closes the rest.
 * After each step the test reads the order back with OrderDetailTest.order to check its status and
 * supplied quantity.
 */
package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenratec.salestrendz.Firebase.MyFirebaseMessagingService;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The supplier login's second home, opened from the notification a push posts while the app is in the background:
 * an order to supply, supplied in part, then pre-closed.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondHomeTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void supplierSuppliesPartOfAnOrderThenPreClosesIt() throws Exception {
        // The order has to exist before the supplier signs in so that it shows under Orders To
        // Supply.
        OrderDetailTest.placedByTheRep(backend);
        SignIn.secondHome(phone, backend, Role.SUPPLIER);
        phone.tab("Orders To Supply");
        // iv_more opens the row's action menu; the row itself is not tapped.
        phone.tapInRow("listview", "Order # 1", "iv_more");
        phone.row("listview", "Start Supply");
        // 10 of the 30 now
        phone.type("txt_value", "10");
        phone.tap("btn_order_supply");
        assertTrue(phone.describe(), phone.texts().contains("Order marked Part Supplied"));
        JSONObject order = OrderDetailTest.order(backend);
        assertEquals("Part Supplied", order.getString("status_name"));
        // Checks that only the 10 typed units were recorded as supplied for the first line.
        assertEquals(10, order.getJSONArray("products").getJSONObject(0).getInt("supplied_qty"));

        // The success message must be dismissed with OK before the list can be used again.
        phone.tapText("OK");
        phone.tapInRow("listview", "Order # 1", "iv_more");
        phone.row("listview", "Pre-Close");
        phone.type("edt_notes", "The rest is out of stock");
        phone.tap("ll_order_cancel");
        // Pre-closing asks for confirmation, and the status changes only after Yes.
        phone.tapText("Yes");
        assertEquals("Pre-Closed", OrderDetailTest.order(backend).getString("status_name"));
    }
}
