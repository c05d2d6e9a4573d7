package com.fenratec.salestrendz.insight;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenratec.salestrendz.AddGeoLocationActivity;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GEO LOCATION tab of a customer (enabled for its type): tagging the outlet where the rep stands, and the list. */
@RunWith(RobolectricTestRunner.class)
public class GeoLocationTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /** The rep's phone: location allowed and on, a GPS fix at the outlet. */
    private static void phoneAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    @Test
    public void repTagsTheOutletAndTheTabListsTheTaggedLocation() throws Exception {
        phoneAt(12.9717, 77.5947);
        // login and first sync: the company's activities, geo tagging among them for the customer's type
        Views.home(phone, backend, Role.SALESMAN);

        // the customer's row in the customer list (CustomerFragment)
        phone.start(new Intent(RuntimeEnvironment.getApplication(), CustomerSubActivity.class)
                .putExtra("title", "Esha General Store").putExtra("type_id", 1).putExtra("cust_sup_type", "Customer")
                .putExtra("custumerId", "1").putExtra("id", 1));
        ViewPager pager = (ViewPager) phone.find("viewpager");
        int geo = -1;
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("GEO LOCATION".equals(String.valueOf(pager.getAdapter().getPageTitle(i)))) geo = i;
        }
        assertTrue("no GEO LOCATION tab", geo >= 0);
        pager.setCurrentItem(geo);
        phone.settle();
        Backend.idleUntil("no location yet", () -> "0 Location tagged".equals(Views.text(phone, "txt_total_geo_location")));

        phone.tap("ll_add_geo_location");
        assertEquals(AddGeoLocationActivity.class, phone.current().getClass());
        phone.type("edt_address", "Shop 4, Market Road");
        phone.tap("btn_save");
        phone.waitFor(1000);
        assertEquals(CustomerSubActivity.class, phone.current().getClass());

        Backend.idleUntil("the tagged location", () -> "1 Location tagged".equals(Views.text(phone, "txt_total_geo_location")));
        ListView list = (ListView) phone.find("listview");
        List<String> row = Views.texts(list.getAdapter().getView(0, null, list));
        assertTrue(row.toString(), row.contains("Shop 4, Market Road"));
        assertTrue(row.toString(), row.contains("12.9717 , 77.5947"));
        assertTrue(row.toString(), row.contains("by Dev Salesman"));
    }
}
