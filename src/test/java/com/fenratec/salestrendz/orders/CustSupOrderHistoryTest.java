package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.fenratec.salestrendz.CustSupOrderCancelActivity;
import com.fenratec.salestrendz.CustSupOrderHistoryActivity;
import com.fenratec.salestrendz.Web.WebAccess;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** A customer login opens one of its orders (lines and totals from the server) and cancels it. */
@RunWith(RobolectricTestRunner.class)
public class CustSupOrderHistoryTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private String token() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
    }

    /** The order as the delivery screen sends it: 2 x Mango Drink at 20.00, 12% GST. */
    private int placeOrder() throws Exception {
        Map<String, String> products = new HashMap<>();
        products.put("products[0][prod_id]", "1");
        products.put("products[0][prod_price]", "20.0");
        products.put("products[0][qty]", "2");
        products.put("products[0][cases_qty]", "0");
        products.put("products[0][unit]", "2");
        products.put("products[0][gst]", "12.0");
        JSONObject reply = new JSONObject(WebAccess.CreateOrder(products, "1", "0", "Placed", "5", "1", "1", "", "1", "",
                "12.9716", "77.5946", "0.0", "0", "40.0", "40.0", "44.8", "12 Market Road", token(), "0", "", "", "", "online", "2026-12-17 09:00:00"));
        assertTrue(reply.toString(), reply.getBoolean("success"));
        JSONObject order = new JSONObject(WebAccess.executeGetRequest("order/lists?comp_id=1&logged_in_userid=5&cust_id=1", token()))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        return order.getInt("ord_id");
    }

    private String status(int orderId) throws Exception {
        return new JSONObject(WebAccess.executeGetRequest("order/edit/form?comp_id=1&logged_in_userid=5&ord_id=" + orderId, token()))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0).getString("status_name");
    }

    @Test
    public void customerOpensOrderAndCancelsIt() throws Exception {
        SignIn.as(backend, Role.CUSTOMER);
        int orderId = placeOrder();

        // CustSupOrderPlacedFragment's row tap
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustSupOrderHistoryActivity.class)
                .putExtra("order_id", orderId).putExtra("total_qty", 2).putExtra("add_date", "2026-12-17 09:00:00")
                .putExtra("current_status", "Placed").putExtra("order_fname", "Esha Customer")
                .putExtra("assign_sup_name", "Sunrise Distributors").putExtra("order_cust_sup_name", "Esha General Store");
        phone.start(intent);
        assertTrue(phone.describe(), phone.texts().contains("Order # " + orderId));

        phone.tap("iv_more");
        ListView actions = (ListView) phone.find("listview");
        int cancel = -1;
        for (int i = 0; i < actions.getCount(); i++) {
            if ("Cancel This Order".equals(actions.getItemAtPosition(i))) cancel = i;
        }
        actions.performItemClick(null, cancel, cancel);
        phone.waitFor(200);
        assertEquals(CustSupOrderCancelActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().contains("Esha General Store"));

        phone.type("edt_notes", "Ordered twice");
        phone.tap("ll_order_cancel");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil("cancel answered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() != android.view.View.VISIBLE);
        assertTrue(Dialogs.texts(ShadowDialog.getLatestDialog()).contains("Order status changed to Cancelled"));
        assertEquals("Cancelled", status(orderId));
    }
}
