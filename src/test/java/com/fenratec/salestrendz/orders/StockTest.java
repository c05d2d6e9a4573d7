package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.StockAddProductActivity;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A rep records a customer's stock on the shelf: sent at once and listed on the STOCK tab, or kept while offline and sent when back online. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The visit menu's "Stock" entry for the seed's customer; the first product picked (1 unit) and 3 more units. */
    private void pickStock() {
        Device.home(phone, backend, Role.SALESMAN);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), StockAddProductActivity.class)
                .putExtra("selected_cust_id", 1).putExtra("selected_cust_type_id", 1));
        ListView list = (ListView) phone.find("listview_add_return");
        Backend.idleUntil("products listed", () -> list.getAdapter() != null && list.getCount() > 0);
        // nothing picked: refused
        phone.tap("ll_apply");
        assertEquals("Select atleast one item!", ShadowToast.getTextOfLatestToast());
        Device.row(list, 0).findViewById(R.id.checkBox1).performClick();
        for (int i = 0; i < 3; i++) {
            Device.row(list, 0).findViewById(R.id.txt_units_plus).performClick();
        }
        phone.type("edt_feedback_comments", "Counted at the front shelf");
    }

    @Test
    public void repRecordsAStockCount() throws Exception {
        pickStock();
        phone.tap("ll_apply");
        Backend.idleUntil("stock count sent", () -> counts().length() == 1);
        JSONObject line = counts().getJSONObject(0).getJSONArray("products").getJSONObject(0);
        assertEquals("4", line.getString("qty"));
        assertEquals("4", line.getString("unit"));
        assertEquals("Counted at the front shelf", counts().getJSONObject(0).getString("stock_comments"));

        // the customer's screen, STOCK tab: the count listed from the server
        phone.start(new Intent(RuntimeEnvironment.getApplication(), CustomerSubActivity.class).putExtra("FRAGMENT_ID", 5)
                .putExtra("title", "Esha General Store").putExtra("type_id", 1).putExtra("id", 1));
        ListView tab = (ListView) phone.find("listview_stock_update");
        Backend.idleUntil("the count listed", () -> tab.getAdapter() != null && tab.getCount() == 1);
        assertTrue(phone.describe(), phone.texts().contains("Total Stock update: 1 item"));
    }

    @Test
    public void stockCountRecordedOfflineIsSentWhenBackOnline() throws Exception {
        pickStock();
        Device.online(false);
        phone.tap("ll_apply");
        assertEquals("data added offline successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, counts().length());

        Device.online(true);
        Backend.idleUntil("queued stock count sent", () -> counts().length() == 1, 20000);
        JSONObject line = counts().getJSONObject(0).getJSONArray("products").getJSONObject(0);
        assertEquals("4", line.getString("unit"));
        assertEquals("0", line.getString("cases_qty"));
    }

    private JSONArray counts() {
        try {
            String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
            return new JSONObject(WebAccess.executeGetRequest("customer/stock/lists?comp_id=1&logged_in_userid=4&cust_id=1", token))
                    .getJSONObject("response").getJSONArray("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
