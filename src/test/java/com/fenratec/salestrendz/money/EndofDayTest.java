package com.fenratec.salestrendz.money;

import android.content.Intent;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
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
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EndofDayTest {
    @Rule
    public Backend backend = new Backend();

    /** The admin opens a rep's EOD tab and sees the report the rep filled at check-out today, with its counts; the day before has none. */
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
        View eod = eodTab(phone);
        assertTrue(phone.describe(), phone.texts().contains("3"));
        assertTrue(phone.describe(), phone.texts().contains("7"));
        assertTrue(phone.describe(), phone.texts().contains("5"));

        // the day before: the rep filled no report then
        eod.findViewById(R.id.rlDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(before.get(Calendar.YEAR), before.get(Calendar.MONTH), before.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(before.getTime()), ((TextView) eod.findViewById(R.id.txtDate)).getText().toString());
        assertEquals(View.GONE, eod.findViewById(R.id.llTotalCount).getVisibility());
        assertEquals(View.VISIBLE, eod.findViewById(R.id.txtNoForm).getVisibility());
    }

    /** The EOD tab of the rep's screen, brought to the front. */
    private static View eodTab(Phone phone) {
        ViewPager pager = (ViewPager) phone.find("viewpager");
        int eod = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("EOD".contentEquals(pager.getAdapter().getPageTitle(i))) eod = i;
        }
        pager.setCurrentItem(eod);
        phone.settle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(eod).getView();
    }
}
