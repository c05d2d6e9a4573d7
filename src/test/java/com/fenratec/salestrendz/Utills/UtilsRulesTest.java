package com.fenratec.salestrendz.Utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fenratec.salestrendz.Service.LocationTracker;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/** The rules of the shared helpers that the order and visit jobs rest on (a plain application: no start-up sync). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    /** Credit limit: an order is blocked once the limit's number of days has passed since the outstanding was updated. */
    @Test
    public void creditLimitBlocksFromTheDayCount() throws Exception {
        assertFalse(Utils.getdateFormDays(3, daysAgo(2)));
        assertTrue(Utils.getdateFormDays(3, daysAgo(3)));
    }

    /** Order editing: an order's age in whole days, compared with the "days" duration of the order settings. */
    @Test
    public void orderAgeInDays() throws Exception {
        assertEquals(0, Utils.getCalculatedDays(daysAgo(0)));
        assertEquals(2, Utils.getCalculatedDays(daysAgo(2)));
    }

    /** Slab pricing: the slab holding the quantity sets the price; a price set by hand stays inside the slab's band. */
    @Test
    public void slabPriceFollowsQuantityAndBoundsHandPrice() {
        Model_OW_PriceLIst_Slabs slab = new Model_OW_PriceLIst_Slabs();
        slab.setQty_unit_from(10);
        slab.setQty_unit_to(50);
        slab.setQty_selling_price(90);
        slab.setQty_min_percentage(5);
        slab.setQty_max_percentage(5);
        slab.setStatus("active");
        Model_OW_Product_PriceList_Master master = new Model_OW_Product_PriceList_Master();
        master.setPriceLIst_slabs(Collections.singletonList(slab));
        Model_OW_Product_PriceList priceList = new Model_OW_Product_PriceList();
        priceList.setPp_price(100.0);
        priceList.setProduct_priceList_masters(Collections.singletonList(master));
        Model_OW_Product_Variants v = new Model_OW_Product_Variants();
        v.setProduct_priceLists(Collections.singletonList(priceList));

        v.setSelect_qty(5);
        assertEquals(100.0, Utils.fungetSlabs(v, false, "", false, false, null), 0.001);
        v.setSelect_qty(20);
        assertEquals(90.0, Utils.fungetSlabs(v, false, "100", false, false, null), 0.001);
        assertEquals(85.5, Utils.fungetSlabs(v, true, "80", false, true, null), 0.001);
    }

    /** Visits, collections and check-ins record the device's location. */
    @Test
    public void locationTrackerReadsTheDevicesLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.97);
        fix.setLongitude(77.59);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LocationTracker tracker = new LocationTracker(activity, activity);

        assertTrue(tracker.canGetLocation());
        assertTrue(tracker.canAppGetLocation());
        assertEquals(12.97, tracker.getLatitude(), 1e-9);
        assertEquals(77.59, tracker.getLongitude(), 1e-9);
    }
}
