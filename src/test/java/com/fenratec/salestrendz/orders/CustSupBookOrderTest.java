package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.Web.WebAccess;

import com.fenratec.salestrendz.CustSupBookCheckOutActivity;
import com.fenratec.salestrendz.CustSupBookDeliveryActivity;
import com.fenratec.salestrendz.CustSupBookOrderActivity;
import com.fenratec.salestrendz.R;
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

/** A customer login books an order for itself: products from the server, cart, checkout, delivery, place. */
@RunWith(RobolectricTestRunner.class)
public class CustSupBookOrderTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void customerBooksAnOrder() throws Exception {
        SignIn.as(backend, Role.CUSTOMER);
        Device.locationOn();
        // CustSupLogNewFragment's "Order" entry
        phone.start(new Intent(RuntimeEnvironment.getApplication(), CustSupBookOrderActivity.class));
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("products", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        View row = Device.row(list, 0);
        assertEquals("Salted Chips 50g", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        row.findViewById(R.id.checkBox1).performClick();
        ((TextView) Device.row(list, 0).findViewById(R.id.txt_units_qty)).setText("3");
        phone.tap("ll_apply");
        assertEquals(CustSupBookCheckOutActivity.class, phone.current().getClass());
        phone.tap("rr_footer");
        assertEquals(CustSupBookDeliveryActivity.class, phone.current().getClass());

        // no supplier picked yet: refused, nothing sent
        phone.tap("btn_submit");
        assertEquals("The sup assigned field is required.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().length());

        phone.tap("btn_assign");
        ListView suppliers = Dialogs.list(ShadowDialog.getLatestDialog());
        suppliers.performItemClick(suppliers.getChildAt(0), 0, 0);
        phone.tap("btn_submit");
        Backend.idleUntil("order placed", () -> Dialogs.texts(ShadowDialog.getLatestDialog()).contains("Order added successfully"));

        JSONArray orders = orders();
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        assertEquals("1", order.getString("sup_assigned_id"));
        JSONObject line = order.getJSONArray("products").getJSONObject(0);
        assertEquals("3", line.getString("qty"));
        // 3 x 10.00 with 12% GST
        assertEquals(33.6, order.getDouble("total_amount"), 0.001);
    }

    private JSONArray orders() throws Exception {
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
        return new JSONObject(WebAccess.executeGetRequest("order/lists?comp_id=1&logged_in_userid=5&cust_id=1", token))
                .getJSONObject("response").getJSONArray("result");
    }
}
