package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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

/**
 * A customer login books an order for itself from its second home (Log New, Book Order): two products, the checkout's
 * totals (extra discount first, GST on what remains, handling charge on top), the supplier, placed.
 */
@RunWith(RobolectricTestRunner.class)
public class CustSupBookOrderTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void customerBooksAnOrderWithItsTotals() throws Exception {
        SignIn.secondHome(phone, backend, Role.CUSTOMER);
        phone.tab("Log New");
        phone.tap("radioButton1");
        phone.row("listview", "Mango Drink 200ml");
        phone.row("listview", "Lemon Soda 300ml");
        phone.tap("ll_apply");
        phone.tap("txt_discount_plus");
        phone.tap("txt_handling_charges_plus");
        // a unit each at 20 and 30 is 50; 1% off is 49.50; 12% GST on it 5.94; 1.00 handling
        assertEquals("₹ 49.5", text("tv_total_amount_after_discount"));
        assertEquals("₹ 5.94", text("tv_gst"));
        assertEquals("₹ 56.44", text("txt_total_cost"));

        phone.tap("rr_footer");
        phone.tap("btn_submit");
        assertEquals("The sup assigned field is required.", ShadowToast.getTextOfLatestToast());
        phone.tap("btn_assign");
        phone.tapText("Farid Distribution");
        phone.tap("btn_submit");
        assertTrue(phone.describe(), phone.texts().contains("Order added successfully"));

        JSONObject order = backend.get("order/lists?comp_id=1&logged_in_userid=5&cust_id=1", SignIn.token(backend, Role.CUSTOMER))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals("1", order.getString("sup_assigned_id"));
        assertEquals(2, order.getJSONArray("products").length());
        assertEquals(56.44, order.getDouble("total_amount"), 0.001);
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
