package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.NewOrderHistoryActivity;
import com.fenratec.salestrendz.OrderStartSupplyActivity;
import com.fenratec.salestrendz.OrderSupplyCancelActivity;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** A placed order of the rep's customer: marked supplied, or cancelled (and a second cancel refused). */
@RunWith(RobolectricTestRunner.class)
public class OrderSupplyTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();
    private int orderId;

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private String token() {
        return prefs().getString("TOKEN", "");
    }

    /** 30 x Mango Drink (24 a case) placed for the customer, and the rep's order list synced as its ORDERS tab does. */
    @Before
    public void placedOrder() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Device.locationOn();
        Map<String, String> products = new HashMap<>();
        products.put("products[0][prod_id]", "1");
        products.put("products[0][prod_price]", "20.0");
        products.put("products[0][qty]", "30");
        products.put("products[0][cases_qty]", "1");
        products.put("products[0][unit]", "6");
        products.put("products[0][gst]", "12.0");
        JSONObject reply = new JSONObject(WebAccess.CreateOrder(products, "1", "0", "Placed", "4", "1", "1", "", "1", "",
                "12.9716", "77.5946", "0.0", "0", "600.0", "600.0", "672.0", "12 Market Road", token(), "0", "", "", "", "online", "2026-12-17 09:00:00"));
        orderId = reply.getJSONObject("response").getInt("result");
        AddData.addOrderListfub(WebAccess.executeGetRequest("order/lists?comp_id=1&logged_in_userid=4&mdf_dt_time=&limit=50", token()),
                prefs(), DatabaseHandler.getInstance(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
    }

    private JSONObject order() throws Exception {
        return new JSONObject(WebAccess.executeGetRequest("order/edit/form?comp_id=1&logged_in_userid=4&ord_id=" + orderId, token()))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
    }

    @Test
    public void repMarksTheOrderSupplied() throws Exception {
        // the order screen's "Start Supply"
        phone.start(new Intent(RuntimeEnvironment.getApplication(), OrderStartSupplyActivity.class)
                .putExtra("order_id", orderId).putExtra("comp_order_id", orderId));
        assertTrue(phone.describe(), phone.texts().contains("Order # " + orderId));
        phone.type("edt_order_start_supply_invoice_no", "INV-77");
        phone.tap("btn_order_supply");
        Backend.idleUntil("supply answered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        JSONObject order = order();
        assertEquals("Supplied", order.getString("status_name"));
        assertEquals("INV-77", order.getString("invoice_no"));
        assertEquals(30, order.getJSONArray("products").getJSONObject(0).getInt("supplied_qty"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.settle();
        assertEquals(NewOrderHistoryActivity.class, phone.current().getClass());
    }

    @Test
    public void repCancelsTheOrderAndASecondCancelIsRefused() throws Exception {
        Intent cancel = new Intent(RuntimeEnvironment.getApplication(), OrderSupplyCancelActivity.class)
                .putExtra("order_id", orderId).putExtra("comp_order_id", orderId);
        phone.start(cancel);
        phone.type("edt_notes", "Shop closed for the week");
        phone.tap("ll_order_cancel");
        phone.tap("txt_cancel_yes");
        Backend.idleUntil("cancel answered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Cancelled", order().getString("status_name"));
        assertEquals("Shop closed for the week", order().getString("comments"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        phone.waitFor(1000);

        // the local copy now says Cancelled: the screen refuses to send it again
        int history = order().getJSONArray("order_history").length();
        phone.start(cancel);
        phone.tap("ll_order_cancel");
        phone.tap("txt_cancel_yes");
        assertEquals("Order # " + orderId + " already Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(history, order().getJSONArray("order_history").length());
    }
}
