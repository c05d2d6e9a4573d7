package com.fenratec.salestrendz.insight;

import android.content.Intent;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesmanLiveMapMarker;
import com.fenratec.salestrendz.Utills.Service_Syc;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

/** The map of checked-in reps (the sales-rep tab's map icon): each rep checked in, where the check-in was made. */
@RunWith(RobolectricTestRunner.class)
public class CheckedInRepsMapTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void checkedInRepIsOnTheMapAtTheCheckInPlace() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.check("checkin", 12.9716, 77.5946);
        Views.home(phone, backend, Role.ADMIN);
        // MainActivity enqueues Service_Syc (the reps among the lists it syncs); its work runs as the job scheduler would
        Service_Syc service = Robolectric.buildService(Service_Syc.class).create().get();
        Method work = Service_Syc.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(phone.current(), Service_Syc.class).putExtra("maxCountValue", 1000));
        phone.settle();

        Views.tab(phone, "Sales Rep");
        phone.tap("map_icon");
        SalesmanLiveMapMarker screen = phone.current(SalesmanLiveMapMarker.class);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Backend.idleUntil("the rep's marker", () -> { phone.settle(); return map[0] != null && !map[0].getMarkers().isEmpty(); }, 30000);
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(12.9716, map[0].getMarkers().get(0).getPosition().latitude, 1e-6);
    }
}
