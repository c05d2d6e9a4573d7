package com.fenratec.salestrendz.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.fenratec.salestrendz.ChangePriceListActivity;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An admin links another price list to a customer type. */
@RunWith(RobolectricTestRunner.class)
public class PriceListTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminLinksAPriceListToACustomerType() throws Exception {
        SignIn.as(backend, Role.ADMIN);
        // the customer type settings' price row, in edit mode
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ChangePriceListActivity.class)
                .putExtra("name", "Retailer").putExtra("selected_cust_type_id", 1));
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("price lists listed", () -> list.getAdapter() != null && list.getCount() == 2);
        assertTrue(phone.describe(), phone.texts().contains("2 Price Lists"));

        // nothing picked: refused
        phone.tap("iv_icon");
        assertEquals("Please Select item!", ShadowToast.getTextOfLatestToast());

        int wholesale = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (Dialogs.texts(Device.row(list, i)).contains("Wholesale")) wholesale = i;
        }
        Device.row(list, wholesale).performClick();
        phone.tap("iv_icon");
        Backend.idleUntil("link answered", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());

        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
        JSONObject type = new JSONObject(WebAccess.executeGetRequest("customertype/lists?comp_id=1&logged_in_userid=1", token))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals(2, type.getInt("price_list_id"));
        assertEquals("Wholesale", type.getString("price_list_name"));
    }
}
