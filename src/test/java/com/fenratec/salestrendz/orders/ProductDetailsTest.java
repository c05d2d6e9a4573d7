/*
 * Robolectric tests of the rep's product details screen, opened by tapping a product's row in the
 * catalogue that the visit's Order card shows. Each test first calls RepBookOrderTest.visitCard,
 * which signs the salesman in, checks in and opens the customer's visit, and then drives the
 * screen by view ids and row texts. Results are read from the screen, from the latest toast, or
 * from the server through RepBookOrderTest.orders. The variant tests call fruitPunch before
 * visitCard, so the extra product is on the server before the rep signs in and syncs.
 */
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
        // Ends on the Order card's catalogue list for the seed's customer.
        RepBookOrderTest.visitCard(phone, backend, "Order");
        // The tap goes to the rel1 view inside the row, not to the row itself; that is what opens
        // the details screen.
        phone.tapInRow("recyclerView", "Lemon Soda 300ml", "rel1");
        assertEquals(phone.describe(), "ProductDetailsActivity", phone.current().getClass().getSimpleName());
        assertEquals("Lemon Soda 300ml", phone.text("tv_product_name"));
        // The SKU has no view id to read it by, so the test looks for it among all of the screen's
        // texts.
        assertTrue(phone.describe(), phone.texts().contains("BEV-002"));
        assertEquals("35.0", phone.text("txt_mrp_price"));

        // The footer adds the product to the cart; the cart badge then counts it as one item.
        phone.tap("rr_footer");
        assertEquals("Product added", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Items", phone.text("tv_carviewcount"));
        // Opens the cart, whose summary counts the lines.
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
        // A supplier has to be picked on the checkout before the order can be confirmed.
        phone.tap("rel_selectSupplier");
        phone.tapText("Farid Distribution");
        phone.tap("linear_confirmOrder");

        // The server stores the line in units: the default case of 24 plus the 5 typed units gives
        // 29.
        assertEquals(29, RepBookOrderTest.orders(backend).getJSONObject(0).getJSONArray("products").getJSONObject(0).getInt("qty"));
    }

    @Test
    public void aSubDealersQuantityTypedFromItsPointIsTaken() throws Exception {
        // the administrator's phone adds a second customer, a sub-dealer to split the product over
        backend.post("customer/insert", "{\"cust_name\":\"Kiran Traders\",\"org_id\":\"1\",\"cust_type_id\":\"1\",\"route_id\":\"1\","
                + "\"assign_salesman\":[\"4\"]}", SignIn.token(backend, Role.ADMIN));
        // Kiran Traders is posted before visitCard signs the rep in, so it is on the server when
        // the rep's data is loaded.
        RepBookOrderTest.visitCard(phone, backend, "Order");
        phone.tapInRow("recyclerView", "Lemon Soda 300ml", "rel1");
        phone.tap("tv_subDealers");
        // half a unit, typed as a person types it: the point first
        phone.type(phone.rowView("recyview", "Kiran traders").findViewById(R.id.txt_selling_price), ".");
        // The field is read again for each call; the second call sets ".5", so a lone "." has
        // already passed through the screen's quantity handling before the half unit does.
        phone.type(phone.rowView("recyview", "Kiran traders").findViewById(R.id.txt_selling_price), ".5");
        // The label is compared exactly, including the two spaces after "Total".
        assertEquals("Total  0.5 Units", phone.text("txt_total_tones"));
    }

    @Test
    public void aVariantPickedByOneOfItsTwoAttributesIsPriced() {
        fruitPunch();
        RepBookOrderTest.visitCard(phone, backend, "Order");
        phone.tapInRow("recyclerView", "Fruit Punch", "rel1");
        // Only the Size value is picked; the other attribute of the variant is left unchosen, and
        // the price block must still appear.
        phone.tapText("200 ml");
        assertEquals(phone.describe(), android.view.View.VISIBLE, phone.find("linearLayout_priceCalulation").getVisibility());
        // 25.0 is the MRP of the 200ml variant, taken from fruitPunch's first row.
        assertEquals("25.0", phone.text("txt_product_mrp_price"));
    }

    @Test
    public void aCartedFirstVariantShowsAgainWhenTheProductIsReopened() {
        fruitPunch();
        RepBookOrderTest.visitCard(phone, backend, "Order");
        phone.tapInRow("recyclerView", "Fruit Punch", "rel1");
        phone.tapText("200 ml");
        // Adds a unit so that the variant's line has a quantity before it goes to the cart.
        phone.tap("txt_units_plus");
        phone.tap("rr_footer");
        assertEquals("Product added", ShadowToast.getTextOfLatestToast());
        // back to the visit, the order again, and Fruit Punch (its 200ml in the cart) opened again
        phone.back();
        phone.back();
        phone.row("recyclerView", "Order");
        phone.tapInRow("recyclerView", "Fruit Punch", "rel1");
        // Reopening must preselect the variant in the cart, so the MRP shown is the 200ml one's
        // 25.0, not the 1L one's 99.0.
        assertEquals("25.0", ((android.widget.TextView) phone.find("txt_product_mrp_price")).getText().toString());
    }

    /** The administrator's phone adds Fruit Punch in two variants, 200ml (25.0) and 1L (99.0), each with a Pack and a Size. */
    private void fruitPunch() {
        // Every post below uses the admin's token.
        String admin = SignIn.token(backend, Role.ADMIN);
        backend.post("ow/products/insert", "{\"product_id\":4,\"org_id\":1,\"product_name\":\"Fruit Punch\",\"sku\":\"BEV-004\",\"hsn\":\"2202\","
                + "\"status\":1,\"type\":\"variant\",\"weight\":\"0\",\"product_cat_id\":1,\"product_subcat_id\":0,\"images_string\":\"\"}", admin);
        // Only attribute 2 (Size) is posted here; attribute 1 is expected to exist on the server
        // already.
        backend.post("ow/attributes/insert", "{\"id\":2,\"name\":\"Size\",\"status\":1}", admin);
        // Each row holds the variant id, its name suffix, price, MRP, the value for attribute 1 at
        // index 4 and the value for attribute 2 at index 6.
        String[][] vs = {{"4", "200ml", "20.0", "25.0", "1", "", "200"}, {"5", "1L", "90.0", "99.0", "6", "", "1000"}};
        for (String[] v : vs) {
            // The variant id doubles as the suffix of its SKU, so the rows give BEV-004 and
            // BEV-005.
            backend.post("ow/product_variants/insert", "{\"product_variant_id\":" + v[0] + ",\"product_id\":4,\"product_variant_name\":\"Fruit Punch " + v[1]
                    + "\",\"sku\":\"BEV-00" + v[0] + "\",\"hsn\":\"2202\",\"price\":" + v[2] + ",\"mrp\":" + v[3] + ",\"gst\":12,\"unit_per_cases\":24,"
                    + "\"uom_name\":\"Units\",\"min_qty\":1,\"weight\":\"0\",\"status\":1}", admin);
            // The price list entry reuses the variant id as its pp_id and puts the variant on
            // price list 1, the one the test assumes the rep's customer uses.
            backend.post("ow/pricelist_products/insert", "{\"pp_id\":" + v[0] + ",\"pp_product_id\":4,\"pp_product_variant_id\":" + v[0] + ",\"pp_pricelist_id\":1,"
                    + "\"pp_price\":\"" + v[2] + "\",\"pp_mrp\":\"" + v[3] + "\",\"pp_gst\":\"12\",\"qty_in_cases\":\"24\",\"qty_based_price\":0,\"status\":1}", admin);
            for (int k = 1; k <= 2; k++) {
                // pa_id is 2 × variant id + k, so variant 4 gets 9 and 10 and variant 5 gets 11
                // and 12, with no clash. v[2k+2] picks index 4 for k=1 ("1" or "6" pieces) and
                // index 6 for k=2 ("200" or "1000" ml).
                backend.post("ow/product_attributes/insert", "{\"pa_id\":" + (2 * Integer.parseInt(v[0]) + k) + ",\"pa_product_variantId\":" + v[0]
                        + ",\"pa_product_Id\":4,\"pa_attribute_id\":" + k + ",\"pa_attribute_value\":\"" + v[2 * k + 2] + "\",\"pa_unit\":\""
                        + (k == 1 ? "piece" : "ml") + "\",\"pa_status\":1}", admin);
            }
        }
    }
}
