package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.fenratec.salestrendz.FreeSampleCheckoutActivity;
import com.fenratec.salestrendz.FreeSampleDeliveryDetailsActivity;
import com.fenratec.salestrendz.NewFreeSampleActivity;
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

/** A rep gives a customer free samples: pick products, checkout, delivery with the supplier, placed on the server. */
@RunWith(RobolectricTestRunner.class)
public class FreeSampleTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repPlacesAFreeSample() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Device.locationOn();
        Device.sync();
        // the visit menu's "Free Sample" entry for the seed's customer
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "1");
        map.put("user_name", "Esha General Store");
        map.put("user_type", "customer");
        phone.start(new Intent(RuntimeEnvironment.getApplication(), NewFreeSampleActivity.class)
                .putExtra("selected_cust_type_id", 1).putExtra("map", map));
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("products listed", () -> list.getAdapter() != null && list.getCount() > 0);
        Device.row(list, 0).findViewById(R.id.checkBox1).performClick();
        Device.row(list, 0).findViewById(R.id.txt_plus).performClick();
        phone.tap("ll_apply");
        assertEquals(phone.describe(), FreeSampleCheckoutActivity.class, phone.current().getClass());
        phone.tap("rr_footer");
        assertEquals(phone.describe(), FreeSampleDeliveryDetailsActivity.class, phone.current().getClass());

        // no supplier assigned yet: refused, nothing sent
        phone.tap("btn_submit");
        assertEquals("The sup assigned id field is required.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, samples().length());

        phone.tap("btn_assign");
        ListView suppliers = Dialogs.list(ShadowDialog.getLatestDialog());
        suppliers.performItemClick(suppliers.getChildAt(0), 0, 0);
        phone.type("ev_comment", "Launch samples");
        phone.tap("btn_submit");
        Backend.idleUntil("sample placed", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        JSONArray samples = samples();
        assertEquals(1, samples.length());
        JSONObject sample = samples.getJSONObject(0);
        assertEquals("1", sample.getString("sup_assigned_id"));
        assertEquals("Launch samples", sample.getString("comments"));
        JSONObject line = sample.getJSONArray("products").getJSONObject(0);
        // the first product of the list (by name), picked at one and one more
        assertEquals("Salted Chips 50g", line.getString("prod_name"));
        assertEquals("2", line.getString("qty"));
    }

    private JSONArray samples() {
        try {
            String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
            return new JSONObject(WebAccess.executeGetRequest("freesample/lists?comp_id=1&logged_in_userid=4&cust_id=1", token))
                    .getJSONObject("response").getJSONArray("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
