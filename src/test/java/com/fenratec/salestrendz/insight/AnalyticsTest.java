package com.fenratec.salestrendz.insight;


import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.BarData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The admin's charts (More "Analytics", More "Overview"): figures the server computes from the reps' orders and visits. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    private String rep;

    /** The rep's phone sends an order of qty x the product at that price for the seed's customer, on a new visit. */
    private void order(int product, int qty, double price) {
        if (rep == null) rep = SignIn.token(backend, Role.SALESMAN);
        backend.post("order/insert", "{\"cust_id\":\"1\",\"org_id\":\"1\",\"visit_id\":\"\",\"products\":[{\"prod_id\":\""
                + product + "\",\"prod_price\":\"" + price + "\",\"qty\":\"" + qty + "\"}]}", rep);
    }

    /** The rep's phone sends a visit to the seed's customer, made that many days ago. */
    private void visit(int daysAgo) {
        Calendar d = Calendar.getInstance();
        d.add(Calendar.DAY_OF_MONTH, -daysAgo);
        backend.post("visit/insert", "{\"cust_id\":\"1\",\"org_id\":\"1\",\"add_dt\":\""
                + new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.US).format(d.getTime()) + "\"}", rep);
    }

    private void chart(String name) {
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Analytics");
        phone.row("listview", name);
    }

    /** A finger across the middle of the chart as the screen shows it, on the bar-th (from the bottom) of its bars, which share its height. */
    private void tapBar(BarLineChartBase<?> chart, int bar, int bars) {
        phone.tapAt(chart, chart.getWidth() / 2f, chart.getHeight() * (1 - (bar + 0.5f) / bars));
    }

    @Test
    public void topCustomersChartShowsOrderValueAndVisitsPerCustomer() {
        order(1, 3, 20.0);
        order(1, 1, 25.5);
        visit(0);
        chart("Top Customer");

        BarChart chart = (BarChart) phone.find("horiChatView");
        // order value 60 + 25.5 (rounded), and three visits: one for each order and the plain one
        assertEquals(86f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(3f, chart.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01f);
        assertEquals("86", phone.text("txt2"));

        // a tap on the customer's order bar (below its visits bar) opens its figures
        tapBar(chart, 0, 2);
        assertEquals("Esha General Store", phone.text("txt_title"));
        assertEquals("3.0", phone.text("txt_visit"));
    }

    @Test
    public void topOrganisationChartDrawsItsOneOrganisation() {
        order(1, 6, 20.0);
        order(2, 3, 21.0);
        chart("Top Organisation");

        BarChart chart = (BarChart) phone.find("horiChatView");
        assertEquals(183f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals("183", phone.text("txt2"));
    }

    @Test
    public void topSellingProductsAreRankedBySaleAmountOfTheOrderLines() {
        order(1, 3, 20.0); // Mango Drink: 60
        order(2, 5, 15.0); // Lemon Soda: 75
        chart("Top selling Products");

        BarData data = ((BarChart) phone.find("horiChatView")).getData();
        assertEquals(75f, data.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(60f, data.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);
        assertEquals(0f, data.getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.01f);

        // the bar at the bottom is the top seller; the popup's next arrow steps to the second
        tapBar((BarChart) phone.find("horiChatView"), 0, 3);
        assertEquals("Lemon Soda 300ml", phone.text("txt_title"));
        phone.tap("ib_next");
        assertEquals("Mango Drink 200ml", phone.text("txt_title"));
    }

    @Test
    public void topSellingProductsHeaderNamesTheTopSeller() {
        order(2, 8, 35.0); // Lemon Soda: 280, the only sale
        chart("Top selling Products");

        assertEquals("Lemon Soda 300ml", phone.text("txt_title1"));
    }

    /** Held sideways the seven charts don't fit: rows a finger scrolls up into view name their own charts. */
    @Test
    @Config(qualifiers = "+land")
    public void analyticsRowsScrolledUpByAFingerNameTheirOwnCharts() {
        order(2, 8, 35.0);
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Analytics");
        View list = phone.find("listview");
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 8; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100L * i, action, list.getWidth() / 2f, list.getHeight() * (0.9f - 0.1f * i), 0));
        }
        phone.settle();

        phone.row("listview", "Top selling Products");
        assertEquals("Lemon Soda 300ml", phone.text("txt_title1"));
    }

    @Test
    public void dailyOverviewCountsOrdersAndVisitsPerDayOfThePeriod() {
        order(1, 3, 20.0); // today: one order, on its own visit
        visit(0); // today: a second visit
        visit(3);
        SignIn.home(phone, backend, Role.ADMIN);
        phone.tab("More");
        phone.row("listview", "Overview");
        phone.tap("btn_filter");
        phone.tap("rr_organise_data");
        phone.tap("txt_daily");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -6);
        phone.tap("txt_from_dp1");
        phone.pickDate(day);
        phone.tap("txt_to_dp1");
        phone.pickDate(Calendar.getInstance());
        phone.tap("btn_apply");

        BarData data = ((BarChart) phone.find("bar_chart")).getData();
        // sets: orders, orders before, supplied, supplied before, visits, visits before, collections, ...
        assertEquals(7, data.getDataSetByIndex(0).getEntryCount());
        assertEquals(1f, data.getDataSetByIndex(0).getEntryForIndex(6).getY(), 0f);
        assertEquals(0f, data.getDataSetByIndex(0).getEntryForIndex(3).getY(), 0f);
        assertEquals(2f, data.getDataSetByIndex(4).getEntryForIndex(6).getY(), 0f);
        assertEquals(1f, data.getDataSetByIndex(4).getEntryForIndex(3).getY(), 0f);
        assertEquals(0f, data.getDataSetByIndex(5).getEntryForIndex(6).getY(), 0f);
    }
}
