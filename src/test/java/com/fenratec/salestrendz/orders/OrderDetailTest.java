package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * A customer login opens an order the rep placed for it (ORDERS tab, row: its sub-total, tax and lines) and cancels it
 * from the row's menu; the rep edits it from the customer's ORDERS tab.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void customerOpensTheOrderAndCancelsIt() throws Exception {
        placedByTheRep(backend);
        SignIn.home(phone, backend, Role.CUSTOMER);
        phone.tab("ORDERS");
        phone.row("listview", "Order #1");
        assertTrue(phone.describe(), phone.texts().contains("Order # 1"));
        assertTrue(phone.describe(), phone.texts().contains("₹ 672.00"));
        // 30 at 20.00 before tax, 12% IGST on it, and the line itself
        assertEquals("₹ 600.00", phone.text("tv_subTotal"));
        assertEquals("IGST@12.0% on ₹ 600.00 = ₹ 72.00", phone.text("tv_sGst").trim());
        assertTrue(phone.describe(), phone.texts().contains("Mango Drink 200ml"));

        phone.back();
        phone.tap(phone.swipe("listview", "Order #1").getChildAt(0));
        phone.tap("rel_cancel_order");
        phone.type("edt_notes", "Ordered twice");
        phone.tap("ll_order_cancel");
        phone.tap("txt_cancel_yes");
        assertTrue(phone.describe(), phone.texts().contains("Order status changed to Cancelled"));
        JSONObject order = order(backend);
        assertEquals("Cancelled", order.getString("status_name"));
        assertEquals("Ordered twice", order.getString("comments"));

        // the phone's copy now says Cancelled: a second cancel is refused, nothing sent
        phone.tapText("OK");
        phone.tap(phone.swipe("listview", "Order #1").getChildAt(0));
        phone.tap("rel_cancel_order");
        phone.tap("ll_order_cancel");
        phone.tap("txt_cancel_yes");
        assertEquals("Order # 1 already Cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(order.getJSONArray("order_history").length(), order(backend).getJSONArray("order_history").length());
    }

    @Test
    public void theReasonGivenInThePopupIsSentWithTheNotes() throws Exception {
        placedByTheRep(backend);
        SignIn.home(phone, backend, Role.CUSTOMER);
        phone.tab("ORDERS");
        phone.tap(phone.swipe("listview", "Order #1").getChildAt(0));
        phone.tap("rel_cancel_order");
        phone.type("edt_notes", "Ordered twice");
        phone.tap("ll_order_cancel");
        phone.type("edt_popup_order_cancel_comment", "Found it cheaper");
        phone.tap("txt_cancel_yes");

        assertEquals("Found it cheaper", order(backend).getString("comments"));
    }

    @Test
    public void repEditsTheOrder() throws Exception {
        placedByTheRep(backend);
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.row("listview", "Esha General Store");
        phone.tab("ORDERS");
        phone.tap(phone.swipe("listview", "Order #1").getChildAt(0));
        phone.tap("rel_edit");
        phone.tap("rel_selectSupplier");
        phone.tapText("Farid Distribution");
        phone.tap("linear_confirmOrder");
        assertTrue(phone.describe(), phone.texts().toString().contains("placed successfully. \n Order #1"));
        // the line keeps the MRP it had
        assertEquals(25.0, order(backend).getJSONArray("products").getJSONObject(0).getDouble("mrp"), 0.001);
    }

    @Test
    public void aLineWithNoWeightOpens() throws Exception {
        placedByTheRep(backend, "");
        SignIn.home(phone, backend, Role.CUSTOMER);
        phone.tab("ORDERS");
        phone.row("listview", "Order #1");
        assertEquals("₹ 600.00", phone.text("tv_subTotal"));
        assertEquals("Piece", phone.text("tv_title_unit"));
    }

    /** The rep, on their phone, places 30 Mango Drink (a case of 24 and 6) for the seed's customer, supplied by its supplier. */
    static void placedByTheRep(Backend backend) {
        placedByTheRep(backend, null);
    }

    /** As above; a weight given is the line's weight (empty: the product has none). */
    static void placedByTheRep(Backend backend, String weight) {
        Map<String, String> line = new HashMap<>();
        if (weight != null) line.put("products[0][weight]", weight);
        line.put("products[0][prod_id]", "1");
        line.put("products[0][prod_price]", "20.0");
        line.put("products[0][qty]", "30");
        line.put("products[0][cases_qty]", "1");
        line.put("products[0][unit]", "6");
        line.put("products[0][gst]", "12.0");
        WebAccess.CreateOrder(line, "1", "0", "Placed", "4", "1", "1", "", "1", "", "12.9716", "77.5946", "0.0", "0",
                "600.0", "600.0", "672.0", "12 Market Road", SignIn.token(backend, Role.SALESMAN), "0", "", "", "", "online", "2026-12-17 09:00:00");
    }

    /** The order as the server holds it. */
    static JSONObject order(Backend backend) throws Exception {
        return backend.get("order/edit/form?comp_id=1&logged_in_userid=4&ord_id=1", SignIn.token(backend, Role.SALESMAN))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
    }
}
