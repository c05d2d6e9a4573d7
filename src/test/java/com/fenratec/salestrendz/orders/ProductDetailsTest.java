package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the visit's catalogue a rep opens a product's details (price list, MRP, SKU), adds it to the cart and checks out. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repAddsAProductToTheCartFromItsDetails() {
        RepBookOrderTest.visitCard(phone, backend, "Order");
        phone.tapInRow("recyclerView", "Lemon Soda 300ml", "rel1");
        assertEquals(phone.describe(), "ProductDetailsActivity", phone.current().getClass().getSimpleName());
        assertEquals("Lemon Soda 300ml", phone.text("tv_product_name"));
        assertTrue(phone.describe(), phone.texts().contains("BEV-002"));
        assertEquals("35.0", phone.text("txt_mrp_price"));

        phone.tap("rr_footer");
        assertEquals("Product added", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Items", phone.text("tv_carviewcount"));
        phone.tap("linear_cardView");
        assertTrue(phone.describe(), phone.texts().contains("Total 1 Items(s)"));
    }

    @Test
    public void unitsTypedOnTheDetailsReachTheOrder() throws Exception {
        RepBookOrderTest.visitCard(phone, backend, "Order");
        phone.tapInRow("recyclerView", "Lemon Soda 300ml", "rel1");
        // a case of 24 and 5 loose units
        phone.type("txt_units_qty", "5");
        phone.tap("rr_footer");
        phone.tap("linear_cardView");
        phone.tap("rel_selectSupplier");
        phone.tapText("Farid Distribution");
        phone.tap("linear_confirmOrder");

        assertEquals(29, RepBookOrderTest.orders(backend).getJSONObject(0).getJSONArray("products").getJSONObject(0).getInt("qty"));
    }

    @Test
    public void aSubDealersQuantityTypedFromItsPointIsTaken() throws Exception {
        // the administrator's phone adds a second customer, a sub-dealer to split the product over
        backend.post("customer/insert", "{\"cust_name\":\"Kiran Traders\",\"org_id\":\"1\",\"cust_type_id\":\"1\",\"route_id\":\"1\","
                + "\"assign_salesman\":[\"4\"]}", SignIn.token(backend, Role.ADMIN));
        RepBookOrderTest.visitCard(phone, backend, "Order");
        phone.tapInRow("recyclerView", "Lemon Soda 300ml", "rel1");
        phone.tap("tv_subDealers");
        // half a unit, typed as a person types it: the point first
        phone.type(phone.rowView("recyview", "Kiran traders").findViewById(R.id.txt_selling_price), ".");
        phone.type(phone.rowView("recyview", "Kiran traders").findViewById(R.id.txt_selling_price), ".5");
        assertEquals("Total  0.5 Units", phone.text("txt_total_tones"));
    }
}
