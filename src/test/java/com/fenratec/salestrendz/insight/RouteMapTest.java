package com.fenratec.salestrendz.insight;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.fenratec.salestrendz.Fragment.RouteMapFragment;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.RouteSubActivity;
import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A route on a map (the MAP tab of a route's screen): its customers as markers, from the synced routes. */
@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void mapTabMarksEachCustomerOfTheRouteWhereItIs() throws Exception {
        Views.home(phone, backend, Role.SALESMAN);
        // MainActivity enqueues Service_Syc; its work runs as the job scheduler would
        Service_Syc service = Robolectric.buildService(Service_Syc.class).create().get();
        Method work = Service_Syc.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(phone.current(), Service_Syc.class).putExtra("maxCountValue", 1000));
        phone.settle();

        // the route's row in the Route tab (RoutesFragment)
        phone.start(new Intent(RuntimeEnvironment.getApplication(), RouteSubActivity.class)
                .putExtra("route_id", 1).putExtra("route_name", "Market Road"));
        ((ViewPager) phone.find("viewpager")).setCurrentItem(1);
        phone.settle();
        RouteMapFragment mapTab = null;
        for (Fragment f : ((RouteSubActivity) phone.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof RouteMapFragment) mapTab = (RouteMapFragment) f;
        }
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapTab.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Backend.idleUntil("markers", () -> map[0] != null && !map[0].getMarkers().isEmpty());

        List<Marker> markers = map[0].getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Esha general store", markers.get(0).getTitle()); // CustomerModel.getCust_name capitalises the first letter only
        assertEquals(12.9716, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(77.5946, markers.get(0).getPosition().longitude, 1e-6);
    }
}
