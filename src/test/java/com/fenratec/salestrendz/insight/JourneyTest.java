package com.fenratec.salestrendz.insight;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenratec.salestrendz.Fragment.JourneyListViewFragment;
import com.fenratec.salestrendz.Fragment.JourneyMainFragment;
import com.fenratec.salestrendz.Fragment.MobileHistoryFragment;
import com.fenratec.salestrendz.Fragment.SalesmanJourneyFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A rep's day as the admin sees it: the JOURNEY tab of the rep's screen (SalesManSubActivity). */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** From the admin's home, the rep's row in the sales-rep tab (SalesManFragment), then the JOURNEY tab. */
    private JourneyMainFragment openJourneyOfRep() {
        Views.home(phone, backend, Role.ADMIN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesManSubActivity.class)
                .putExtra("title", "Dev Salesman").putExtra("id", 4).putExtra("user_type_id", 4);
        phone.start(intent);
        ((ViewPager) phone.find("viewpager")).setCurrentItem(1);
        phone.settle();
        return (JourneyMainFragment) find(((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments(), JourneyMainFragment.class);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName() + " in " + fragments);
    }

    @Test
    public void listViewShowsTheRepsCheckInVisitAndCheckOutOfTheDay() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        // a second apart each, as the server stamps them
        Field.check("checkin", 12.9716, 77.5946);
        Thread.sleep(1100);
        Field.visitOut(Field.visitIn(12.9806, 77.5946));
        Thread.sleep(1100);
        Field.check("checkout", 12.9716, 77.5946);
        JourneyMainFragment journey = openJourneyOfRep();
        ((ViewPager) journey.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        phone.settle();
        JourneyListViewFragment listPage = (JourneyListViewFragment) find(journey.getChildFragmentManager().getFragments(), JourneyListViewFragment.class);
        RecyclerView list = listPage.getView().findViewById(R.id.recyview);
        Backend.idleUntil("journey", () -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getItemCount());
        List<String> visitRow = rowTexts(list, 1);
        assertTrue(visitRow.toString(), visitRow.contains("Esha General Store0 hrs 0 mins"));
        // about 1 km (0.009 degrees of latitude) from the check-in place
        assertTrue(visitRow.toString(), visitRow.contains("1.0 kms"));
        String checkTimes = ((android.widget.TextView) journey.getView().findViewById(R.id.tv_check_time)).getText().toString();
        assertTrue(checkTimes, checkTimes.matches(".+ - .+\\nCheck-in/out"));
    }

    @Test
    public void mapViewDrawsTheDaysTrackWithItsDistanceAndDuration() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.positions(new double[][]{{12.9716, 77.5946}, {12.9806, 77.5946}, {12.9896, 77.5946}}, "09:00:00", "09:30:00", "10:00:00");

        JourneyMainFragment journey = openJourneyOfRep();
        SalesmanJourneyFragment mapPage = (SalesmanJourneyFragment) find(journey.getChildFragmentManager().getFragments(), SalesmanJourneyFragment.class);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        android.widget.TextView distance = mapPage.getView().findViewById(R.id.txt_distance);
        Backend.idleUntil("the track", () -> map[0] != null && distance.getText().toString().startsWith("Distance: "), 15000);

        // three positions about 1 km apart, an hour from first to last
        assertEquals(2, map[0].getPolylines().size());
        assertEquals("Distance: 2.00 km", distance.getText().toString());
        assertEquals("Duration: 1 hrs 0 mins", ((android.widget.TextView) mapPage.getView().findViewById(R.id.txt_duration)).getText().toString());
    }

    @Test
    public void anotherDayPickedShowsThatDaysJourneyNotTodays() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.check("checkin", 12.9716, 77.5946);
        JourneyMainFragment journey = openJourneyOfRep();
        ((ViewPager) journey.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        phone.settle();
        JourneyListViewFragment listPage = (JourneyListViewFragment) find(journey.getChildFragmentManager().getFragments(), JourneyListViewFragment.class);
        RecyclerView list = listPage.getView().findViewById(R.id.recyview);
        Backend.idleUntil("today's journey", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        journey.getView().findViewById(R.id.rel_selectdate).performClick();
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DAY_OF_MONTH, -1);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(yesterday.get(java.util.Calendar.YEAR), yesterday.get(java.util.Calendar.MONTH), yesterday.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        View empty = listPage.getView().findViewById(R.id.ll_empty);
        Backend.idleUntil("yesterday's (empty) journey", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(yesterday.getTime()),
                ((android.widget.TextView) journey.getView().findViewById(R.id.tv_todayTitle)).getText().toString());
    }

    @Test
    public void mobileHistoryShowsTheRepsDeviceEventsWithBattery() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.deviceEvent("Airplane mode ON", 64f);
        JourneyMainFragment journey = openJourneyOfRep();
        ((ViewPager) journey.getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        phone.settle();
        MobileHistoryFragment page = (MobileHistoryFragment) find(journey.getChildFragmentManager().getFragments(), MobileHistoryFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.recyview);
        Backend.idleUntil("device log", () -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
        List<String> row = rowTexts(list, 0);
        assertTrue(row.toString(), row.contains("64%"));
        assertTrue(row.toString(), row.contains("Airplane mode ON"));
    }

    private static List<String> rowTexts(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return Views.texts(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
