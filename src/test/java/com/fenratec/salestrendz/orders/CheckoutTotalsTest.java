package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.fenratec.salestrendz.CustSupBookCheckOutActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Order totals at checkout: customer discount, then the extra discount, GST on what remains, handling charge on top. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTotalsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void discountsThenGstMakeTheTotal() {
        ProductModel p = new ProductModel();
        p.setProd_id(1);
        p.setProd_name("Mango Drink 200ml");
        p.setProd_price(200f);
        p.setGst(18f);
        p.setUnit_per_cases(12);
        p.setCases(2);
        p.setUnits(3);
        p.setSelected(true);
        ArrayList<ProductModel> cart = new ArrayList<>();
        cart.add(p);
        // as the order screen hands its cart over, for a customer with 10% special discount
        Activity checkout = phone.start(new Intent(RuntimeEnvironment.getApplication(), CustSupBookCheckOutActivity.class)
                .putExtra("itemslist", cart).putExtra("user_id", "1").putExtra("user_type", "customer")
                .putExtra("user_name", "Esha Customer").putExtra("selected_cust_type_id", 1).putExtra("user_discount_percentage", 10f));
        for (int i = 0; i < 5; i++) {
            phone.tap("txt_discount_plus");
        }
        phone.tap("txt_handling_charges_plus");

        String rs = checkout.getString(R.string.Rs) + " ";
        // 27 units at 200.00
        assertEquals(rs + "5,400", text("txt_sub_total"));
        assertEquals(rs + "540", text("tv_cust_discount"));
        // 200 less 10% is 180, less 5% is 171; 27 x 171
        assertEquals(rs + "4,617", text("tv_total_amount_after_discount"));
        // 18% of 171 is 30.78; 27 x 30.78
        assertEquals(rs + "831.06", text("tv_gst"));
        // plus 1.00 handling, which carries no GST
        assertEquals(rs + "5,449.06", text("txt_total_cost"));
    }

    private String text(String id) {
        return ((android.widget.TextView) phone.find(id)).getText().toString();
    }
}
