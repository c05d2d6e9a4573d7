package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/**
 * A sales rep, checked in, visits a customer and books an order of two products from the visit grid's Order card; an
 * empty cart is not confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class RepBookOrderTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repBooksAnOrderFromTheVisit() throws Exception {
        visitCard(phone, backend, "Order");
        toCheckout(phone);
        phone.tap("linear_confirmOrder");
        assertTrue(phone.describe(), phone.texts().toString().contains("placed successfully"));

        JSONObject order = orders(backend).getJSONObject(0);
        assertEquals("1", order.getString("sup_assigned_id"));
        JSONArray lines = order.getJSONArray("products");
        assertEquals(2, lines.length());
        // a case of 24 Mango Drink at 20.00 and a case of 24 Lemon Soda at 30.00, 12% GST
        assertEquals(1344.0, order.getDouble("total_amount"), 0.001);
    }

    @Test
    public void confirmingAnEmptyCartSaysItIsEmpty() {
        visitCard(phone, backend, "Order");
        phone.tap("linear_cardView");
        phone.tap("linear_confirmOrder");
        assertEquals("Your card is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchingTheProductsShowsTheMatches() {
        visitCard(phone, backend, "Order");
        phone.tap("search_button");
        phone.type("search_src_text", "mango");
        assertTrue(phone.describe(), phone.texts().contains("Mango Drink 200ml"));
        assertFalse(phone.describe(), phone.texts().contains("Lemon Soda 300ml"));
    }

    /** A discount begun with its decimal point (".5") is taken as the rep types it. */
    @Test
    public void discountTypedFromItsDecimalPoint() {
        visitCard(phone, backend, "Order");
        toCheckout(phone);
        String total = phone.text("tv_total_cost");
        phone.type("tv_applyDiscount", ".");
        assertEquals(total, phone.text("tv_total_cost"));
    }

    /** A line's GST set to 0% at checkout stays 0% when the line is ticked off and on again. */
    @Test
    public void aLineSetToNoGstKeepsItWhenTickedAgain() throws Exception {
        visitCard(phone, backend, "Order");
        phone.tapInRow("recyclerView", "Mango Drink 200ml", "checkBox1");
        phone.tap("linear_cardView");
        phone.tap("rel_selectSupplier");
        phone.tapText("Farid Distribution");
        phone.pick("spinner_gst_price", "0% @GST");
        phone.tap("checkBox1");
        phone.tap("checkBox1");
        phone.tap("linear_confirmOrder");

        // a case of 24 Mango Drink at 20.00, no GST
        assertEquals(480.0, orders(backend).getJSONObject(0).getDouble("total_amount"), 0.001);
    }

    /** The rep visits the seed's customer and taps a card of the grid. */
    public static void visitCard(Phone phone, Backend backend, String card) {
        visitCard(phone, backend, "Esha General Store", card);
    }

    /**
     * Right after the login's sync, the rep checks in (More, MySelf), visits the customer (Customer tab, swipe, visit)
     * and taps a card of the grid.
     */
    public static void visitCard(Phone phone, Backend backend, String customer, String card) {
        phone.locationOn();
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("More");
        phone.row("listview", "MySelf");
        phone.tap("btn_check_in");
        phone.back();
        phone.tab("Customer");
        phone.tap(phone.swipe("listview", customer).getChildAt(0));
        phone.row("recyclerView", card);
    }

    /** A case each of Mango Drink and Lemon Soda in the cart, the checkout with the customer's supplier. */
    public static void toCheckout(Phone phone) {
        phone.tapInRow("recyclerView", "Mango Drink 200ml", "checkBox1");
        phone.tapInRow("recyclerView", "Lemon Soda 300ml", "checkBox1");
        phone.tap("linear_cardView");
        phone.tap("rel_selectSupplier");
        phone.tapText("Farid Distribution");
    }

    /** The customer's orders on the server. */
    static JSONArray orders(Backend backend) throws Exception {
        return backend.get("order/lists?comp_id=1&logged_in_userid=4&cust_id=1", SignIn.token(backend, Role.SALESMAN))
                .getJSONObject("response").getJSONArray("result");
    }
}
