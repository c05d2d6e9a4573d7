package com.fenratec.salestrendz.insight;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenratec.salestrendz.AnalyticsFilterActivity;
import com.fenratec.salestrendz.MainActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The admin's overview (More "Overview"): customer activity per day over the period picked in its filter. */
@RunWith(RobolectricTestRunner.class)
public class OverviewTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** Taps the date field and picks the day "daysAgo" days before today in the date picker. */
    private void pickDate(String field, int daysAgo) {
        phone.tap(field);
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
    }

    @Test
    public void dailyCustomerOverviewCountsOrdersAndVisitsPerDayOfThePeriod() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.order(3, 20.0); // today: one order, on its own visit
        Field.visitOut(Field.visitIn(12.9806, 77.5946)); // today: a second visit
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, -3);
        Field.post("visit/insert", "{\"cust_id\":1,\"org_id\":1,\"add_dt\":\""
                + new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.US).format(d.getTime()) + "\"}");

        Views.home(phone, backend, Role.ADMIN);
        MainActivity main = phone.current(MainActivity.class);
        Views.tab(phone, "More");
        Views.tapItem(phone, "listview", "Overview");
        phone.tap("btn_filter");
        AnalyticsFilterActivity filter = phone.current(AnalyticsFilterActivity.class);
        Intent asked = filter.getIntent();
        phone.tap("rr_organise_data");
        phone.tap("txt_daily");
        pickDate("txt_from_dp1", 6);
        pickDate("txt_to_dp1", 0);
        phone.find("btn_apply").performClick();
        shadowOf(main).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        phone.settle();

        BarChart chart = (BarChart) phone.find("bar_chart");
        Backend.idleUntil("overview chart", () -> chart.getData() != null);
        BarData data = chart.getData();
        // sets: orders, orders before, supplied, supplied before, visits, visits before, collections, ...
        assertEquals(7, data.getDataSetByIndex(0).getEntryCount());
        assertEquals(1f, data.getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);
        assertEquals(0f, data.getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);
        assertEquals(2f, data.getDataSetByIndex(4).getEntryForIndex(6).getY(), 0f);
        assertEquals(1f, data.getDataSetByIndex(4).getEntryForIndex(3).getY(), 0f);
        assertEquals(0f, data.getDataSetByIndex(5).getEntryForIndex(6).getY(), 0f);
    }
}
