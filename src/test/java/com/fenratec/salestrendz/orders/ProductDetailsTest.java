package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenratec.salestrendz.ProductDetailsActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.orderbooking.OrderCheckOutActivity;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** From the catalogue a rep opens a product's details (price list, MRP, SKU), adds it to the customer's cart and checks out. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repAddsAProductToTheCartFromItsDetails() {
        SignIn.as(backend, Role.SALESMAN);
        Device.locationOn();
        Device.sync();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "1");
        map.put("user_name", "Esha General Store");
        map.put("selected_cust_type_id", "1");
        map.put("user_type", "customer");
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("selected_cust_type_id", 1).putExtra("map", map).putExtra("user_id", "1"));
        // the catalogue row of Lemon Soda (first by name): its details
        Device.row((RecyclerView) phone.find("recyclerView"), 0).findViewById(R.id.rel1).performClick();
        phone.settle();
        assertEquals(phone.describe(), ProductDetailsActivity.class, phone.current().getClass());
        assertEquals("Lemon Soda 300ml", text("tv_product_name"));
        assertTrue(phone.describe(), phone.texts().contains("BEV-002"));
        assertEquals("35.0", text("txt_mrp_price"));

        phone.tap("rr_footer");
        assertEquals("Product added", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Items", text("tv_carviewcount"));
        phone.tap("linear_cardView");
        assertEquals(phone.describe(), OrderCheckOutActivity.class, phone.current().getClass());
        assertTrue(phone.describe(), phone.texts().contains("Total 1 Items(s)"));
    }

    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }
}
