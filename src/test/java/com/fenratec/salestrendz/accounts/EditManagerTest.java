package com.fenratec.salestrendz.accounts;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenratec.salestrendz.Fragment.InfoFragment;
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

/**
 * The admin's managers (More → "Managers"): a manager's INFO tab opens the user edit screen, and the
 * name saved there is the one the server keeps. The seed's users have no picture.
 */
@RunWith(RobolectricTestRunner.class)
public class EditManagerTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void editedManagerIsSaved() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        Home.tab(phone, 4);
        Home.more(phone, "Managers");
        assertEquals(phone.describe(), "ManagerActivity", phone.current().getClass().getSimpleName());
        ListView list = (ListView) phone.find("listview");
        Backend.idleUntil("the managers listed", () -> list.getAdapter().getCount() > 0);
        list.performItemClick(Home.row(list, 0), 0, 0);
        phone.settle();
        assertEquals(phone.describe(), "ManagerSubActivity", phone.current().getClass().getSimpleName());
        ((ViewPager) phone.find("viewpager")).setCurrentItem(3);
        phone.settle();
        Home.inFragment(phone, InfoFragment.class, "btn_edit").performClick();
        phone.settle();
        assertEquals(phone.describe(), "EditUserActivity", phone.current().getClass().getSimpleName());
        phone.type("edt_name", "Chitra Lead");
        phone.tap("iv_icon");
        phone.waitFor(2000);

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        JSONObject user = new JSONObject(WebAccess.executeGetRequest("user/edit/form?comp_id=" + p.getString("COMPANY_ID", "")
                + "&logged_in_userid=" + p.getString("USER_ID", "") + "&user_id=3", p.getString("TOKEN", "")))
                .getJSONObject("response").getJSONArray("result").getJSONObject(0);
        assertEquals("Chitra Lead", user.getString("user_fname"));
    }
}
