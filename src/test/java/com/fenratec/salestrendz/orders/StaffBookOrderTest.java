/*
 * Robolectric tests of an admin booking and listing orders from More > Orders.
 * toTheAdminsCatalogueForEsha signs the admin in with location on, starts a new order and picks
 * the seed's customer, leaving the admin at the product list. There rows are tapped to select
 * products, ll_apply moves on to the checkout and rr_footer moves on to delivery. The booking test
 * reads the order back from the server with the admin's token. The filter test instead seeds a
 * rep's order through OrderDetailTest.placedByTheRep.
 */
package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** An admin books an order for a customer from More > Orders: customer picker, products, checkout, supplier, placed. */
@RunWith(RobolectricTestRunner.class)
public class StaffBookOrderTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminBooksAnOrderForACustomer() throws Exception {
        toTheAdminsCatalogueForEsha();
        // The row's MRP label is checked in its shown format, with the rupee sign and two
        // decimals.
        assertTrue(phone.describe(), Phone.texts(phone.rowView("listview", "Mango Drink 200ml")).contains("MRP. ₹ 25.00"));
        phone.row("listview", "Mango Drink 200ml");
        phone.row("listview", "Lemon Soda 300ml");
        phone.tap("ll_apply");
        phone.tap("rr_footer");
        // btn_assign opens the supplier picker, which must be used before submitting.
        phone.tap("btn_assign");
        phone.tapText("Farid Distribution");
        phone.tap("btn_submit");
        assertTrue(phone.describe(), phone.texts().contains("Order added successfully"));

        // Unlike the rep's list, this query uses logged_in_userid=1 and the admin's token.
        JSONObject order = backend.get("order/lists?comp_id=1&logged_in_userid=1&cust_id=1", SignIn.token(backend, Role.ADMIN))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals("1", order.getString("sup_assigned_id"));
        assertEquals(2, order.getJSONArray("products").length());
        // a unit each at 20.00 and 30.00, 12% GST
        assertEquals(56.0, order.getDouble("total_amount"), 0.001);
    }

    /** On the checkout an emptied handling charge counts as none; units minus takes one unit off. */
    @Test
    public void checkoutTakesAnEmptiedHandlingChargeAndStepsUnitsDownByOne() throws Exception {
        toTheAdminsCatalogueForEsha();
        phone.row("listview", "Mango Drink 200ml");
        phone.tap("ll_apply");
        // Clears the handling charge field; an empty field must count as zero rather than fail to
        // parse.
        phone.type("txt_handling_charges_qty", "");
        phone.tapInRow("listview", "Mango Drink 200ml", "txt_units_plus");
        phone.tapInRow("listview", "Mango Drink 200ml", "txt_units_plus");
        phone.tapInRow("listview", "Mango Drink 200ml", "txt_units_minus");
        // The line starts at one unit, so two plus taps and one minus tap go 1 → 3 → 2.
        assertEquals("2", ((TextView) phone.rowView("listview", "Mango Drink 200ml").findViewById(R.id.txt_units_qty)).getText().toString());
        // two units at 20.00 and 12% GST
        assertEquals("₹ 44.80", phone.text("txt_total_cost"));
        phone.tap("rr_footer");
        assertEquals("ShopBookDeliveryDetailsActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void adminFiltersTheOrdersByStatus() throws Exception {
        OrderDetailTest.placedByTheRep(backend);
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Orders");
        assertTrue(phone.describe(), phone.texts().contains("Order #1"));
        phone.tap("ll_right_title");
        // Picks the Cancelled status in the filter panel that ll_right_title opened.
        phone.tapText("Cancelled");
        phone.tap("btn_filter_apply");
        // the only order is Placed: the Cancelled filter lists none
        assertFalse(phone.describe(), phone.texts().contains("Order #1"));
    }

    /** The admin's new order for the seed's customer, at the catalogue. */
    private void toTheAdminsCatalogueForEsha() {
        // Location is turned on before sign-in, as for the rep's visit.
        phone.locationOn();
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Orders");
        // btn_right_title starts a new order and opens the customer picker.
        phone.tap("btn_right_title");
        phone.tapText("Esha general store");
    }
}
