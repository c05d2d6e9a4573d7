package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.orderbooking.OrderCheckOutActivity;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

/** A sales rep books an order for a customer: catalogue from the sync, cart, checkout, confirm. */
@RunWith(RobolectricTestRunner.class)
public class RepBookOrderTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repBooksAnOrderForACustomer() throws Exception {
        Device.home(phone, backend, Role.SALESMAN);

        cartToCheckout(phone);
        // 24 x 20.00 = 480.00, 12% GST = 57.60
        assertTrue(phone.describe(), phone.texts().stream().anyMatch(t -> t.endsWith(" 537.60")));
        phone.tap("linear_confirmOrder");
        Backend.idleUntil("order placed", () -> Dialogs.texts(ShadowDialog.getLatestDialog()).toString().contains("placed successfully"));

        JSONArray orders = orders();
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        assertEquals("1", order.getString("sup_assigned_id"));
        assertEquals(537.6, order.getDouble("total_amount"), 0.001);
        assertEquals("24", order.getJSONArray("products").getJSONObject(0).getString("qty"));

        // the customer list's "View Order": the customer's screen on its ORDERS tab
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), CustomerSubActivity.class).putExtra("FRAGMENT_ID", 4)
                .putExtra("title", "Esha General Store").putExtra("type_id", 1).putExtra("id", 1));
        ListView tab = Dialogs.find(phone.find("viewpager"), SwipeMenuListView.class);
        Backend.idleUntil("the order listed", () -> tab.getAdapter() != null && tab.getCount() == 1);
        List<String> listed = Dialogs.texts(tab.getAdapter().getView(0, null, tab));
        assertTrue(listed.toString(), listed.contains("Placed"));
        assertTrue(listed.toString(), listed.contains("Supplier: Farid Distribution"));
        assertTrue(listed.toString(), listed.stream().anyMatch(t -> t.endsWith(" 537.60")));
    }

    /** The visit menu's "Order" entry for the seed's customer; a case of Mango Drink in the cart; checkout with its supplier. */
    static void cartToCheckout(Phone phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "1");
        map.put("user_name", "Esha General Store");
        map.put("selected_cust_type_id", "1");
        map.put("user_type", "customer");
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("selected_cust_type_id", 1).putExtra("map", map).putExtra("user_id", "1")
                .putExtra("visit_id", "0").putExtra("visit_intime", "0"));
        RecyclerView products = (RecyclerView) phone.find("recyclerView");
        View row = Device.row(products, 1);
        assertEquals("Mango Drink 200ml", ((android.widget.TextView) row.findViewById(R.id.txt_title)).getText().toString());
        // one case of 24 at the price list's 20.00
        row.findViewById(R.id.checkBox1).performClick();
        phone.settle();
        phone.tap("linear_cardView");
        assertEquals(phone.describe(), OrderCheckOutActivity.class, phone.current().getClass());
        Device.row((RecyclerView) phone.find("recyclerItems"), 0);
        phone.settle();

        phone.tap("rel_selectSupplier");
        ListView suppliers = Dialogs.list(ShadowDialog.getLatestDialog());
        suppliers.performItemClick(suppliers.getChildAt(0), 0, 0);
        phone.settle();
    }

    static JSONArray orders() throws Exception {
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
        return new JSONObject(WebAccess.executeGetRequest("order/lists?comp_id=1&logged_in_userid=4&cust_id=1", token))
                .getJSONObject("response").getJSONArray("result");
    }
}
