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
import com.fenratec.salestrendz.ReturnAddProductActivity;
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

/** A rep records goods a customer returns: sent at once, or kept while offline and sent when back online. */
@RunWith(RobolectricTestRunner.class)
public class ReturnsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The visit menu's "Returns" entry for the seed's customer; the first product picked (1 unit) and 3 more units. */
    private void pickReturn() {
        Device.home(phone, backend, Role.SALESMAN);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ReturnAddProductActivity.class)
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
        phone.type("edt_feedback_comments", "Damaged in transit");
    }

    @Test
    public void repRecordsAReturn() throws Exception {
        pickReturn();
        phone.tap("ll_apply");
        Backend.idleUntil("return sent", () -> returns().length() == 1);
        JSONObject line = returns().getJSONObject(0).getJSONArray("products").getJSONObject(0);
        assertEquals("4", line.getString("qty"));
        assertEquals("4", line.getString("unit"));
        assertEquals("Damaged in transit", returns().getJSONObject(0).getString("returns_comments"));

        // the customer's screen, RETURNS tab: the return listed from the server
        phone.start(new Intent(RuntimeEnvironment.getApplication(), CustomerSubActivity.class).putExtra("FRAGMENT_ID", 6)
                .putExtra("title", "Esha General Store").putExtra("type_id", 1).putExtra("id", 1));
        ListView tab = (ListView) phone.find("listview_returns");
        Backend.idleUntil("the return listed", () -> tab.getAdapter() != null && tab.getCount() == 1);
        assertTrue(phone.describe(), phone.texts().contains("Total Return: 1 item"));
    }

    @Test
    public void returnRecordedOfflineIsSentWhenBackOnline() throws Exception {
        pickReturn();
        Device.online(false);
        phone.tap("ll_apply");
        assertEquals("data added offline successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, returns().length());

        Device.online(true);
        Backend.idleUntil("queued return sent", () -> returns().length() == 1, 20000);
        JSONObject line = returns().getJSONObject(0).getJSONArray("products").getJSONObject(0);
        assertEquals("4", line.getString("unit"));
        assertEquals("0", line.getString("cases_qty"));
    }

    private JSONArray returns() {
        try {
            String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
            return new JSONObject(WebAccess.executeGetRequest("customer/returns/lists?comp_id=1&logged_in_userid=4&cust_id=1", token))
                    .getJSONObject("response").getJSONArray("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
