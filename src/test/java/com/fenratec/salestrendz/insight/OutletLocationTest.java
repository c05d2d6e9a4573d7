/*
 * Checks, with the rep signed in on a Robolectric phone, where outlet locations appear: tagging
 * the phone's current spot for a customer and counting the tags, reaching the tagging screen while
 * offline, and the markers on a route's map. Location is switched on before signing in wherever
 * the phone's position is used.
 */
package com.fenratec.salestrendz.insight;

import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Where outlets are: the GEO LOCATION tab of a customer (enabled for its type), where the rep tags the outlet where
 * they stand, and the MAP tab of a route with its outlets.
 */
@RunWith(RobolectricTestRunner.class)
public class OutletLocationTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    /**
     * Saving an address tags the phone's spot: the screen returns to the customer, the count goes
     * from 0 to 1, and the new row shows the coordinates and the rep's name.
     */
    @Test
    public void repTagsTheOutletAndTheTabListsTheTaggedLocation() {
        phone.locationOn();
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Customer");
        phone.row("listview", "Esha General Store");
        phone.tab("GEO LOCATION");
        assertTrue(phone.describe(), phone.texts().contains("0 Location tagged"));

        phone.tap("ll_add_geo_location");
        phone.type("edt_address", "Shop 4, Market Road");
        phone.tap("btn_save");

        assertEquals("CustomerSubActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("1 Location tagged"));
        List<String> row = Phone.texts(phone.rowView("listview", "Shop 4, Market Road"));
        assertTrue(row.toString(), row.contains("12.9716 , 77.5946"));
        assertTrue(row.toString(), row.contains("by Dev Salesman"));
    }

    @Test
    public void offlineTheTabStillOpensTheTaggingScreen() {
        phone.locationOn();
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Customer");
        phone.row("listview", "Esha General Store");
        // The phone goes offline after the customer is open but before the tab, so only the tab's
        // own loading runs without a network.
        phone.online(false);
        // Offline, the tab may raise one or more dialogs; the loop that follows taps OK until none
        // is left, so the add button can be reached.
        phone.tab("GEO LOCATION");
        while (phone.texts().contains("OK")) phone.tapText("OK");

        phone.tap("ll_add_geo_location");
        assertEquals(phone.describe(), "AddGeoLocationActivity", phone.current().getClass().getSimpleName());
    }

    /**
     * The seed route holds one outlet, expected as one marker at 12.9716, 77.5946.
     */
    @Test
    public void routeMapMarksEachOutletOfTheRoute() {
        SignIn.home(phone, backend, Role.SALESMAN);
        phone.tab("Route");
        phone.row("listview", "Market Road");
        phone.tab("MAP");

        List<Marker> markers = phone.map().getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Esha general store", markers.get(0).getTitle()); // CustomerModel.getCust_name capitalises the first letter only
        assertEquals(12.9716, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(77.5946, markers.get(0).getPosition().longitude, 1e-6);
    }
}
