/*
 * Checks that a customer login can record a payment against its own order. The order is placed
 * through the app's own WebAccess.CreateOrder with the customer's token, and its id is read back
 * from the order list. The test then signs into the second home and opens More → Payments. It
 * submits once with nothing chosen, expecting a refusal, then picks the order, enters 30 in cash
 * and submits. Finally it checks both the reloaded list and the stored payment on the server.
 */
package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.Web.WebAccess;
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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** A customer login records a payment against one of its orders, from its second home's More → Payments. */
@RunWith(RobolectricTestRunner.class)
public class CustSupCollectionAddTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void customerRecordsPaymentAgainstAnOrder() throws Exception {
        // the customer placed an order earlier, on another phone
        String token = SignIn.token(backend, Role.CUSTOMER);
        // Form-style keys describing one product line: 2 units at 20.0 with 12.0 GST.
        Map<String, String> products = new HashMap<>();
        products.put("products[0][prod_id]", "1");
        products.put("products[0][prod_price]", "20.0");
        products.put("products[0][qty]", "2");
        products.put("products[0][gst]", "12.0");
        // The amounts 40.0 and 44.8 match that line: 2 × 20.0 = 40.0, and with 12% GST 40.0 × 1.12
        // = 44.8.
        WebAccess.CreateOrder(products, "1", "0", "Placed", "5", "1", "1", "", "1", "", "12.9716", "77.5946", "0.0", "0",
                "40.0", "40.0", "44.8", "12 Market Road", token, "0", "", "", "", "online", "2026-12-17 09:00:00");
        // The order id is read from the server rather than assumed, because it is used both to
        // pick the row and to check the saved payment.
        String orderId = backend.get("order/lists?comp_id=1&logged_in_userid=5&cust_id=1", token)
                .getJSONObject("response").getJSONArray("result").getJSONObject(0).getString("ord_id");

        // Uses the second home, whose More tab lists Payments for this login.
        SignIn.secondHome(phone, backend, Role.CUSTOMER);
        phone.tab("More");
        phone.row("listview", "Payments");
        phone.tap("ll_add_collection");
        // nothing chosen yet: refused
        phone.tap("txt_right_title");
        // A submit with no order chosen is refused with this toast.
        assertEquals("Please select_target_name Order...", ShadowToast.getTextOfLatestToast());

        phone.tap("ll_add_payment_against_order");
        // Ticks the checkbox in the row labelled with the fetched order id.
        phone.tapInRow("listview_against_order", "Order # " + orderId, "ckb_against_order");
        phone.tap("txt_done");
        // After txt_done the form shows the chosen order's id.
        assertTrue(phone.describe(), phone.texts().contains(orderId));
        phone.type("edt_add_payment_receipt_amount_value", "30");
        phone.tap("ll_add_collection_type");
        phone.tap("txt_cash");
        phone.tap("txt_right_title");

        // back on the list, loaded again from the server
        assertTrue(phone.describe(), phone.texts().contains("Total Payment(s): ₹30"));
        assertTrue(phone.describe(), phone.texts().contains("By: Esha Customer"));
        // Reads the customer's payments with the customer's own token; index 0 is the only payment
        // made.
        JSONArray saved = backend.get("customer/collection/lists?comp_id=1&logged_in_userid=5&org_id=1&cust_id=1", token)
                .getJSONObject("response").getJSONArray("result");
        JSONObject payment = saved.getJSONObject(0);
        assertEquals(orderId, payment.getString("ord_id"));
        // The mode comes back as the string "1", the Cash chosen on the form.
        assertEquals("1", payment.getString("payment_mode_type_id"));
    }
}
