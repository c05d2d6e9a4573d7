package com.fenratec.salestrendz.insight;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jaredrummler.materialspinner.MaterialSpinner;

import com.fenratec.salestrendz.DashBoard.ActivitySummuryList;
import com.fenratec.salestrendz.DashBoard.SummaryDetailsActivity;
import com.fenratec.salestrendz.DashBoardFilterActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The admin's dashboard tab: the activity summary the server computes from the reps' stored orders and visits. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** A rep's day in the field, then the admin logs in and lands on the dashboard. */
    private RecyclerView dashboardAfterARepsDay() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.order(3, 20.0); // taken on a visit the server opens for it
        Field.visit();
        Views.home(phone, backend, Role.ADMIN);
        RecyclerView summary = (RecyclerView) phone.find("recycleview_summary");
        Backend.idleUntil("summary", () -> summary.getAdapter() != null);
        return summary;
    }

    @Test
    public void summaryRowShowsTheRepsVisitsAndOrderTotal() throws Exception {
        RecyclerView summary = dashboardAfterARepsDay();
        assertEquals(1, summary.getAdapter().getItemCount());
        assertTrue(phone.describe(), phone.texts().contains("Dev Salesman"));

        Views.tapRow(phone, summary, 0, "cardview");
        assertEquals(SummaryDetailsActivity.class, phone.current().getClass());
        assertEquals("2", Views.text(phone, "tv_visit"));
        assertEquals("60", Views.text(phone, "tv_orderAmount"));
    }

    @Test
    public void filterFromALaterDateLeavesNoRows() throws Exception {
        dashboardAfterARepsDay();
        Activity main = phone.current();
        phone.tap("img_filter");
        DashBoardFilterActivity filter = phone.current(DashBoardFilterActivity.class);
        Intent asked = filter.getIntent();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        phone.type("from_date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(tomorrow.getTime()));
        phone.find("btn_apply").performClick();
        // the result reaches the dashboard before it resumes, as on a phone
        shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        phone.settle();

        RecyclerView summary = (RecyclerView) phone.find("recycleview_summary");
        Backend.idleUntil("filtered summary", () -> summary.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, phone.find("txt_no_records").getVisibility());
        assertFalse(phone.texts().contains("Dev Salesman"));
    }

    @Test
    public void viewAllPagesTheSummaryByThePickedPageSize() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.US);
        for (int i = 0; i < 12; i++) {
            Calendar d = Calendar.getInstance();
            d.add(Calendar.DAY_OF_MONTH, -i);
            Field.post("visit/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\"" + day.format(d.getTime()) + "\"}");
        }
        Views.home(phone, backend, Role.ADMIN);
        RecyclerView summary = (RecyclerView) phone.find("recycleview_summary");
        Backend.idleUntil("summary", () -> summary.getAdapter() != null);
        // the rep's twelve days, six of them on the dashboard
        assertEquals(6, summary.getAdapter().getItemCount());

        phone.tap("txt_view_all");
        assertEquals(ActivitySummuryList.class, phone.current().getClass());
        RecyclerView all = (RecyclerView) phone.find("recycleview_Activity_Summary");
        assertEquals(12, all.getAdapter().getItemCount());

        // the page-size drop-down (5 shown): 10
        MaterialSpinner sizes = (MaterialSpinner) phone.find("spinner");
        sizes.expand();
        Views.tapListItem(phone, sizes.getListView(), "10");
        Backend.idleUntil("a page of 10", () -> ((RecyclerView) phone.find("recycleview_Activity_Summary")).getAdapter().getItemCount() == 10);
    }
}
