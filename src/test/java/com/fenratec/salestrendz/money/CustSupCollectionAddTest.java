package com.fenratec.salestrendz.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.fenratec.salestrendz.CustSupAgainstOrderActivity;
import com.fenratec.salestrendz.CustSupCollectionAddActivity;
import com.fenratec.salestrendz.R;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** A customer login records a payment against one of its orders. */
@RunWith(RobolectricTestRunner.class)
public class CustSupCollectionAddTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private String token() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
    }

    private int placeOrder() throws Exception {
        Map<String, String> products = new HashMap<>();
        products.put("products[0][prod_id]", "1");
        products.put("products[0][prod_price]", "20.0");
        products.put("products[0][qty]", "2");
        products.put("products[0][gst]", "12.0");
        WebAccess.CreateOrder(products, "1", "0", "Placed", "5", "1", "1", "", "1", "", "12.9716", "77.5946", "0.0", "0",
                "40.0", "40.0", "44.8", "12 Market Road", token(), "0", "", "", "", "online", "2026-12-17 09:00:00");
        return new JSONObject(WebAccess.executeGetRequest("order/lists?comp_id=1&logged_in_userid=5&cust_id=1", token()))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0).getInt("ord_id");
    }

    private JSONArray collections() {
        try {
            return new JSONObject(WebAccess.executeGetRequest("customer/collection/lists?comp_id=1&logged_in_userid=5&org_id=1&cust_id=1", token()))
                    .getJSONObject("response").getJSONArray("result");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void customerRecordsPaymentAgainstAnOrder() throws Exception {
        SignIn.as(backend, Role.CUSTOMER);
        phone.locationOn();
        int orderId = placeOrder();
        // CustSupCollectionListActivity's "+"
        Activity add = phone.start(new Intent(RuntimeEnvironment.getApplication(), CustSupCollectionAddActivity.class));

        // nothing chosen yet: refused
        phone.tap("txt_right_title");
        assertEquals("Please select_target_name Order...", ShadowToast.getTextOfLatestToast());

        phone.tap("ll_add_payment_against_order");
        Activity against = phone.current(CustSupAgainstOrderActivity.class);
        Intent asked = against.getIntent();
        ListView orders = (ListView) phone.find("listview_against_order");
        Backend.idleUntil("orders", () -> orders.getAdapter() != null && orders.getAdapter().getCount() > 0);
        phone.<ListView>layOut("listview_against_order").getChildAt(0).findViewById(R.id.ckb_against_order).performClick();
        phone.tap("txt_done");
        shadowOf(add).receiveResult(asked, shadowOf(against).getResultCode(), shadowOf(against).getResultIntent());
        phone.settle();
        assertTrue(phone.describe(), phone.texts().contains(String.valueOf(orderId)));

        phone.type("edt_add_payment_receipt_amount_value", "30");
        phone.tap("ll_add_collection_type");
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cash).performClick();
        phone.tap("txt_right_title");
        Backend.idleUntil("collection saved", () -> collections().length() > 0);

        JSONObject saved = collections().getJSONObject(0);
        assertEquals(30.0, saved.getDouble("coll_amount"), 0.001);
        assertEquals(String.valueOf(orderId), saved.getString("ord_id"));
        assertEquals("1", saved.getString("payment_mode_type_id"));
    }
}
