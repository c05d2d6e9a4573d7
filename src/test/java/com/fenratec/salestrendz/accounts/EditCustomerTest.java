package com.fenratec.salestrendz.accounts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A customer's INFO tab: the account details edited there are saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditCustomerTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void editedDetailsAreSaved() throws Exception {
        Home.reach(phone, backend, Role.SALESMAN);
        ListView list = (ListView) phone.find("listview");
        list.performItemClick(Home.row(list, 0), 0, 0);
        phone.settle();
        assertEquals(phone.describe(), "CustomerSubActivity", phone.current().getClass().getSimpleName());
        ((ViewPager) phone.find("viewpager")).setCurrentItem(1);
        phone.settle();
        Backend.idleUntil("the account info", () -> phone.texts().contains("Esha General Store"));
        phone.tap("llAccountDetails");
        assertEquals(phone.describe(), "EditCustomerInfoActivity", phone.current().getClass().getSimpleName());
        phone.type("editGstinNumber", "29ABCDE1234F1Z5");
        phone.tap("btnSaveAccountInfo");
        phone.waitFor(1000);

        assertEquals(phone.describe(), "CustomerSubActivity", phone.current().getClass().getSimpleName());
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        JSONObject cust = new JSONObject(WebAccess.executeGetRequest("customer/edit/form?comp_id=" + p.getString("COMPANY_ID", "")
                + "&logged_in_userid=" + p.getString("USER_ID", "") + "&cust_id=1", p.getString("TOKEN", "")))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals("29ABCDE1234F1Z5", cust.getString("cust_vat_no"));
        assertTrue(cust.toString(), cust.getString("cust_name").equalsIgnoreCase("Esha General Store"));
    }
}
