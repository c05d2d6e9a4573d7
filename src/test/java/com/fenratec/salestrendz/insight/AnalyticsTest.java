package com.fenratec.salestrendz.insight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.fenratec.salestrendz.AnalyticsActivity;
import com.fenratec.salestrendz.Chart_TopCustomers_Activity;
import com.fenratec.salestrendz.Chart_Top_selling_products_Activity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The admin's analytics charts (More "Analytics"): figures the server computes from the stored orders and visits. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void topCustomersChartShowsOrderValueAndVisitsPerCustomer() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.order(3, 20.0);
        Field.order(1, 25.5);
        Field.visit();
        Views.home(phone, backend, Role.ADMIN);
        Views.tab(phone, "More");
        Views.tapItem(phone, "listview", "Analytics");
        assertEquals(AnalyticsActivity.class, phone.current().getClass());
        Views.tapItem(phone, "listview", "Top Customer");
        assertEquals(Chart_TopCustomers_Activity.class, phone.current().getClass());

        HorizontalBarChart chart = (HorizontalBarChart) phone.find("horiChatView");
        Backend.idleUntil("chart data", () -> chart.getData() != null);
        BarData data = chart.getData();
        // order value 60 + 25.5 (rounded), and three visits: one for each order and the plain one
        assertEquals(86f, data.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(3f, data.getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.01f);
        assertEquals("86", Views.text(phone, "txt2"));

        // a tap on the customer's order bar opens its figures
        tap(chart, 900);
        assertEquals("Esha General Store", Views.text(phone, "txt_title"));
        assertEquals("3.0", Views.text(phone, "txt_visit"));
    }

    @Test
    public void topSellingProductsAreRankedBySaleAmountOfTheOrderLines() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.order(1, 3, 20.0); // Mango Drink: 60
        Field.order(2, 5, 15.0); // Lemon Soda: 75
        Views.home(phone, backend, Role.ADMIN);
        Views.tab(phone, "More");
        Views.tapItem(phone, "listview", "Analytics");
        Views.tapItem(phone, "listview", "Top selling Products");
        assertEquals(Chart_Top_selling_products_Activity.class, phone.current().getClass());

        HorizontalBarChart chart = (HorizontalBarChart) phone.find("horiChatView");
        Backend.idleUntil("chart data", () -> chart.getData() != null);
        assertEquals(75f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.01f);
        assertEquals(60f, chart.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);
        assertEquals(0f, chart.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.01f);

        // the bar at the bottom is the top seller; the popup's next arrow steps to the second
        tap(chart, 1150);
        assertEquals("Lemon Soda 300ml", Views.text(phone, "txt_title"));
        phone.tap("ib_next");
        assertEquals("Mango Drink 200ml", Views.text(phone, "txt_title"));
    }

    /** A tap across the middle of the laid-out chart at that height. */
    private void tap(HorizontalBarChart chart, int y) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 1200);
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888)));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 540, y, 0));
        phone.settle();
    }
}
