package com.fenratec.salestrendz.accounts;

import android.support.v4.view.ViewPager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.fenratec.salestrendz.Fragment.RouteScheduleFragment;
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

/** A route's SCHEDULE tab: a rep assigned to the route for today through the calendar is listed under today. */
@RunWith(RobolectricTestRunner.class)
public class RouteScheduleTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void repScheduledOnRouteForToday() throws Exception {
        Home.reach(phone, backend, Role.SALESMAN);
        Home.tab(phone, 2);
        ListView routes = (ListView) phone.find("listview");
        routes.performItemClick(Home.row(routes, 0), 0, 0);
        phone.settle();
        assertEquals(phone.describe(), "RouteSubActivity", phone.current().getClass().getSimpleName());
        ((ViewPager) phone.find("viewpager")).setCurrentItem(1);
        phone.settle();
        Home.inFragment(phone, RouteScheduleFragment.class, "txt_add").performClick();
        phone.settle();
        assertEquals(phone.describe(), "CalenderYearlyViewActivity", phone.current().getClass().getSimpleName());
        phone.tap("txt_continue");
        assertEquals(phone.describe(), "SalesmanRouteSelectionActivity", phone.current().getClass().getSimpleName());
        ListView reps = (ListView) phone.find("listview");
        Backend.idleUntil("the route's reps", () -> reps.getAdapter() != null && reps.getAdapter().getCount() > 0);
        assertTrue(Home.texts(Home.row(reps, 0)).toString(), Home.texts(Home.row(reps, 0)).contains("Dev Salesman"));
        Home.row(reps, 0).performClick();
        phone.tap("txt_done");
        phone.waitFor(1000);

        assertEquals(phone.describe(), "RouteSubActivity", phone.current().getClass().getSimpleName());
        ExpandableListView days = (ExpandableListView) Home.inFragment(phone, RouteScheduleFragment.class, "lvExp");
        Backend.idleUntil("the schedule listed", () -> days.getExpandableListAdapter() != null
                && days.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter a = days.getExpandableListAdapter();
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), a.getGroup(0));
        assertTrue(Home.texts(a.getChildView(0, 0, true, null, days)).toString(),
                Home.texts(a.getChildView(0, 0, true, null, days)).contains("Dev Salesman"));
    }
}
