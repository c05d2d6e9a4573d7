/*
 * Seeds a rep's day through the backend (a check-in, a check-out, then an EOD report with three
 * counts and one text component). An admin then opens that rep's EOD tab and checks that today's
 * counts show and that picking the previous day shows none.
 */
package com.fenratec.salestrendz.money;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The admin opens a rep's EOD tab: the report the rep filled at check-out today, with its counts; the day before has none. */
@RunWith(RobolectricTestRunner.class)
public class EndofDayTest {
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminSeesRepsEndOfDayReport() {
        String rep = SignIn.token(backend, Role.SALESMAN);
        // A check-in followed by a check-out, so the report below belongs to a completed day.
        backend.post("user/checkinout", "{\"chk_inout\":\"checkin\",\"latitude\":\"12.97\",\"longitude\":\"77.59\"}", rep);
        backend.post("user/checkinout", "{\"chk_inout\":\"checkout\",\"latitude\":\"12.98\",\"longitude\":\"77.60\"}", rep);
        // The scheduled, visited and productive counts are 3, 7 and 5, the values looked for on
        // the tab.
        backend.post("eod/insert", "{\"eodr_setting_id\":1,\"custom_form_id\":2,\"org_id\":1,"
                + "\"is_total_scheduled_cust_sup_value\":3,\"is_total_customer_visited_value\":7,\"is_total_productive_visit_value\":5,"
                + "\"form_components\":[{\"form_component_id\":1,\"component_label\":\"Remarks\",\"component_type\":\"text\",\"value\":\"Market closed early\"}]}", rep);
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("Sales Rep");
        phone.row("listview", "Dev Salesman");
        phone.tab("EOD");
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("3", "7", "5")));

        // the day before: the rep filled no report then
        phone.tap("rlDate");
        // The previous day, based on the test machine's clock.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -1);
        phone.pickDate(before);
        // The tab's date label shows the picked day in yyyy-MM-dd.
        assertTrue(phone.describe(), phone.texts().contains(new SimpleDateFormat("yyyy-MM-dd").format(before.getTime())));
        // 7 is the visited count from today's report; it must be gone once the empty day is shown.
        assertFalse(phone.describe(), phone.texts().contains("7"));
    }
}
