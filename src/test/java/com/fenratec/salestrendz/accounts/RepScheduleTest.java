package com.fenratec.salestrendz.accounts;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rep's schedule (More → Schedule): a route scheduled for today through the calendar is listed under today. */
@RunWith(RobolectricTestRunner.class)
public class RepScheduleTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void routeScheduledForToday() throws Exception {
        Home.reach(phone, backend, Role.SALESMAN);
        Home.tab(phone, 3);
        phone.tap("ll_tab2");
        assertEquals(phone.describe(), "MoreScheduleTab", phone.current().getClass().getSimpleName());
        phone.tap("txt_add");
        assertEquals(phone.describe(), "CalenderYearlyViewActivity1", phone.current().getClass().getSimpleName());
        phone.tap("txt_continue");
        assertEquals(phone.describe(), "RouteSalesmanSelectionActivity", phone.current().getClass().getSimpleName());
        ListView routes = (ListView) phone.find("listview");
        Backend.idleUntil("the rep's routes", () -> routes.getAdapter() != null && routes.getAdapter().getCount() > 0);
        assertTrue(Home.texts(Home.row(routes, 0)).toString(), Home.texts(Home.row(routes, 0)).contains("Market Road"));
        Home.row(routes, 0).performClick();
        phone.tap("txt_done");
        phone.waitFor(1000);

        assertEquals(phone.describe(), "MoreScheduleTab", phone.current().getClass().getSimpleName());
        ExpandableListView days = (ExpandableListView) phone.find("lvExp");
        Backend.idleUntil("the schedule listed", () -> days.getExpandableListAdapter() != null
                && days.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter a = days.getExpandableListAdapter();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), a.getGroup(0));
        assertTrue(Home.texts(a.getChildView(0, 0, true, null, days)).toString(),
                Home.texts(a.getChildView(0, 0, true, null, days)).contains("Market Road"));
    }
}
