package com.fenratec.salestrendz.insight;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.fenratec.salestrendz.EditUserActivity;
import com.fenratec.salestrendz.adapter.TimeZoneViewActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking a user's time zone (EditUserActivity's time-zone row): the server's zones, searched by name. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void searchNarrowsTheZonesAndThePickedOneIsShownOnTheForm() throws Exception {
        SignIn.as(backend, Role.ADMIN);
        // the profile's edit button (AccountProfileFragment), for a user with a picture (Picasso refuses an empty path)
        EditUserActivity edit = (EditUserActivity) phone.start(new Intent(RuntimeEnvironment.getApplication(), EditUserActivity.class)
                .putExtra("name", "Asha Admin").putExtra("email", "admin@sunrise.test").putExtra("user_type_name", "Admin")
                .putExtra("user_type_id", 1).putExtra("user_id", "1").putExtra("phone", Role.ADMIN.mobile)
                .putExtra("profile_pic", backend.baseUrl() + "uploads/asha.png").putExtra("status_name", "Active"));
        phone.tap("rel_timeZone");
        TimeZoneViewActivity zones = phone.current(TimeZoneViewActivity.class);
        Intent asked = zones.getIntent();
        ListView list = (ListView) phone.find("search_listview");
        Backend.idleUntil("time zones", () -> list.getAdapter() != null && list.getAdapter().getCount() > 100);

        ((SearchView) phone.find("searchView")).setQuery("kolkata", false);
        phone.settle();
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(edit).receiveResult(asked, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        phone.settle();

        assertEquals("Asia/Kolkata", Views.text(phone, "txt_timeZone"));
    }
}
