package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenratec.salestrendz.R;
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
 * totals (extra discount first, GST on what remains, handling charge on top), the supplier, placed. A supplier login
 * books one for itself, supplied by its own supplier.
 */
@RunWith(RobolectricTestRunner.class)
public class CustSupBookOrderTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void customerBooksAnOrderWithItsTotals() throws Exception {
        cart(Role.CUSTOMER, "Mango Drink 200ml", "Lemon Soda 300ml");
        phone.tap("txt_discount_plus");
        phone.tap("txt_handling_charges_plus");
        // a unit each at 20 and 30 is 50; 1% off is 49.50; 12% GST on it 5.94; 1.00 handling
        assertEquals("₹ 49.5", phone.text("tv_total_amount_after_discount"));
        assertEquals("₹ 5.94", phone.text("tv_gst"));
        assertEquals("₹ 56.44", phone.text("txt_total_cost"));

        phone.tap("rr_footer");
        phone.tap("btn_submit");
        assertEquals("The sup assigned field is required.", ShadowToast.getTextOfLatestToast());
        JSONObject order = placedWith("Farid Distribution", Role.CUSTOMER, "cust_id=1");
        assertEquals("1", order.getString("sup_assigned_id"));
        assertEquals(2, order.getJSONArray("products").length());
        assertEquals(56.44, order.getDouble("total_amount"), 0.001);
    }

    /** A discount box the customer emptied counts as no discount: + raises it to 1%. */
    @Test
    public void emptiedDiscountIsRaisedFromNothing() throws Exception {
        cart(Role.CUSTOMER, "Mango Drink 200ml", "Lemon Soda 300ml");
        phone.type("txt_discount", "");
        phone.tap("txt_discount_plus");
        assertEquals("1.0", phone.text("txt_discount"));
        assertEquals("₹ 49.5", phone.text("tv_total_amount_after_discount"));
        assertEquals("₹ 55.44", phone.text("txt_total_cost"));
    }

    @Test
    public void supplierBooksAnOrderForItselfFromItsOwnSupplier() throws Exception {
        cart(Role.SUPPLIER, "Mango Drink 200ml");
        phone.tap("rr_footer");
        assertTrue(phone.describe(), phone.texts().contains("4 Depot Lane , Behind Rail Yard , Bengaluru , Karnataka , 560002"));
        JSONObject order = placedWith("Gita Wholesale", Role.SUPPLIER, "sup_id=1");
        assertEquals("2", order.getString("sup_assigned_id"));
        assertEquals(1, order.getJSONArray("products").length());
    }

    @Test
    public void searchingLeavesTheQuantitiesOfOtherProducts() throws Exception {
        SignIn.secondHome(phone, backend, Role.CUSTOMER);
        phone.tab("Log New");
        phone.tap("radioButton1");
        phone.row("listview", "Salted Chips 50g");
        phone.row("listview", "Mango Drink 200ml");
        phone.tapInRow("listview", "Mango Drink 200ml", "txt_units_plus");
        // the search shows Mango in the first row, where Salted Chips was; cleared, all come back
        phone.tap("searchView");
        phone.type("search_src_text", "mango");
        phone.type("search_src_text", "");
        assertEquals("1", units("Salted Chips 50g"));
        assertEquals("2", units("Mango Drink 200ml"));
    }

    private String units(String product) {
        return ((TextView) phone.rowView("listview", product).findViewById(R.id.txt_units_qty)).getText().toString();
    }

    /** From the login's second home, Log New, Book Order: the products picked and applied. */
    private void cart(Role role, String... products) throws Exception {
        SignIn.secondHome(phone, backend, role);
        phone.tab("Log New");
        phone.tap("radioButton1");
        for (String product : products) phone.row("listview", product);
        phone.tap("ll_apply");
    }

    /** On the delivery screen the supplier picked, submitted: the account's order as the server holds it. */
    private JSONObject placedWith(String supplier, Role role, String account) throws Exception {
        phone.tap("btn_assign");
        phone.tapText(supplier);
        phone.tap("btn_submit");
        assertTrue(phone.describe(), phone.texts().contains("Order added successfully"));
        return backend.get("order/lists?comp_id=1&" + account, SignIn.token(backend, role))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
    }

}
