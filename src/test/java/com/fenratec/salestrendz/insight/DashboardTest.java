/*
 * Builds a rep's or manager's day on the test backend through its insert endpoints, then opens the
 * admin's dashboard on a simulated phone and checks the summary rows, the per-user details, the
 * date and name filters and the paged View All list. Data must be posted before SignIn.home opens
 * the dashboard, since the screens show the server's figures as they load. Row counts come from
 * the adapters, so rows a RecyclerView has not drawn still count.
 */
package com.fenratec.salestrendz.insight;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The admin's dashboard tab: the activity summary the server computes from the users' orders and visits. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * A rule field, so every test method gets its own Backend, and the Phone below is also new per
     * test.
     */
    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** A visit of that user, made on their phone that many days ago. */
    private void visit(String token, int daysAgo) {
        // The date shifts by calendar days, so crossing a month is handled; the time is fixed at
        // 10:00, and Locale.US keeps the digits ASCII.
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, -daysAgo);
        backend.post("visit/insert", "{\"cust_id\":\"1\",\"org_id\":\"1\",\"add_dt\":\""
                + new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.US).format(d.getTime()) + "\"}", token);
    }

    /** The rep's day in the field: an order (on a visit the server opens for it) and a second visit; then the admin's home. */
    private void dashboardAfterARepsDay() {
        String rep = SignIn.token(backend, Role.SALESMAN);
        // An order of 3 at 20 makes 60; with visit_id empty, the server opens a visit for it, so
        // the day ends with two visits.
        backend.post("order/insert", "{\"cust_id\":\"1\",\"org_id\":\"1\",\"visit_id\":\"\",\"products\":[{\"prod_id\":\"1\",\"prod_price\":\"20\",\"qty\":\"3\"}]}", rep);
        visit(rep, 0);
        SignIn.home(phone, backend, Role.ADMIN);
    }

    private int rows(String listId) {
        // Counts the adapter's items, not the views on screen.
        return ((RecyclerView) phone.find(listId)).getAdapter().getItemCount();
    }

    @Test
    public void summaryDetailsShowEachOfTheRepsTotalsAndTimes() {
        String rep = SignIn.token(backend, Role.SALESMAN);
        String day = new SimpleDateFormat("yyyy-MM-dd ", Locale.US).format(Calendar.getInstance().getTime());
        // The 130 collection and the single return show up below as tv_collcetion "130" and
        // tv_stocktoken "1".
        backend.post("collection/insert", "{\"cust_id\":1,\"org_id\":1,\"coll_amount\":130}", rep);
        backend.post("customer/returns/insert", "{\"cust_id\":1,\"org_id\":1}", rep);
        backend.post("user/checkinout", "{\"chk_inout\":\"checkin\",\"date\":\"" + day + "09:00:00\"}", rep);
        backend.post("user/checkinout", "{\"chk_inout\":\"checkout\",\"date\":\"" + day + "18:00:00\"}", rep);
        dashboardAfterARepsDay();
        assertEquals(1, rows("recycleview_summary"));
        phone.tapInRow("recycleview_summary", "Dev Salesman", "cardview");

        assertEquals("SummaryDetailsActivity", phone.current().getClass().getSimpleName());
        List<String> shown = new ArrayList<>();
        for (String id : new String[] {"tv_orderAmount", "tv_visit", "tv_collcetion", "tv_stocktoken", "tv_checkin", "tv_checkout"}) {
            shown.add(phone.text(id));
        }
        // 60 is the order amount (3 × 20), and 2 counts the order's visit plus the plain one. The
        // check-in and check-out times come back as posted.
        assertEquals(Arrays.asList("60", "2", "130", "1", day + "09:00:00", day + "18:00:00"), shown);
        assertTrue(phone.describe(), phone.texts().containsAll(Arrays.asList("Order Amount", "Returns", "Check-out")));
    }

    @Test
    public void filterFromALaterDateLeavesNoRows() {
        dashboardAfterARepsDay();
        phone.tap("img_filter");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // All data is from today, so a from-date of tomorrow leaves nothing.
        phone.type("from_date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.getTime()));
        phone.tap("btn_apply");

        assertEquals(0, rows("recycleview_summary"));
        assertEquals(View.VISIBLE, phone.find("txt_no_records").getVisibility());
        assertFalse(phone.texts().contains("Dev Salesman"));
    }

    @Test
    public void viewAllPagesTheSummaryByThePickedPageSize() {
        String rep = SignIn.token(backend, Role.SALESMAN);
        // Days 0 to 11 put one visit on each of twelve distinct days.
        for (int i = 0; i < 12; i++) visit(rep, i);
        SignIn.home(phone, backend, Role.ADMIN);
        // the rep's twelve days, six of them on the dashboard
        assertEquals(6, rows("recycleview_summary"));

        phone.tap("txt_view_all");
        assertEquals(12, rows("recycleview_Activity_Summary"));

        // the page-size drop-down (5 picked) lists 10 and 20: 10
        View sizes = phone.find("spinner"); // opens on a finger's touch, not on a click
        phone.tapAt(sizes, sizes.getWidth() / 2f, sizes.getHeight() / 2f);
        phone.tapInPopup("10");
        // With 10 picked, the list holds ten of the twelve days.
        assertEquals(10, rows("recycleview_Activity_Summary"));
    }

    @Test
    public void viewAllFilteredByAUsersNameShowsOnlyTheirDays() {
        visit(SignIn.token(backend, Role.SALESMAN), 0);
        // One visit each from the rep and the manager on the same day gives two rows.
        visit(SignIn.token(backend, Role.MANAGER), 0);
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tap("txt_view_all");
        assertEquals(2, rows("recycleview_Activity_Summary"));

        phone.tap("img_summury_fliter");
        phone.type("tv_user_name", "Dev Salesman");
        phone.tap("btn_apply");

        // The name filter keeps only Dev Salesman's row.
        assertEquals(1, rows("recycleview_Activity_Summary"));
        assertTrue(phone.describe(), phone.texts().contains("Dev Salesman"));
    }
}
