package com.fenratec.salestrendz.money;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.fenratec.salestrendz.SalesManSubActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EndofDayTest {
    @Rule
    public Backend backend = new Backend();

    /** The admin opens a rep's EOD tab and sees the report the rep filled at check-out today, with its counts. */
    @Test
    public void adminSeesRepsEndOfDayReport() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Records.post(backend, "user/checkinout", "{\"chk_inout\":\"checkin\",\"latitude\":\"12.97\",\"longitude\":\"77.59\"}");
        Records.post(backend, "user/checkinout", "{\"chk_inout\":\"checkout\",\"latitude\":\"12.98\",\"longitude\":\"77.60\"}");
        Records.post(backend, "eod/insert", "{\"eodr_setting_id\":1,\"custom_form_id\":2,\"org_id\":1,"
                + "\"is_total_scheduled_cust_sup_value\":3,\"is_total_customer_visited_value\":7,\"is_total_productive_visit_value\":5,"
                + "\"form_components\":[{\"form_component_id\":1,\"component_label\":\"Remarks\",\"component_type\":\"text\",\"value\":\"Market closed early\"}]}");
        SignIn.as(backend, Role.ADMIN);
        Records.grantPermissions();
        Phone phone = new Phone();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), SalesManSubActivity.class).putExtra("id", 4));
        ViewPager pager = (ViewPager) phone.find("viewpager");
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("EOD".contentEquals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
        phone.settle();
        assertTrue(phone.describe(), phone.texts().contains("3"));
        assertTrue(phone.describe(), phone.texts().contains("7"));
        assertTrue(phone.describe(), phone.texts().contains("5"));
    }
}
