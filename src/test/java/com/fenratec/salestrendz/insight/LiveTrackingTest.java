package com.fenratec.salestrendz.insight;

import android.content.Intent;

import com.fenratec.salestrendz.AdminActivity;
import com.fenratec.salestrendz.AdminLiveTrackingActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The admin's live map of reps (Admins screen's map icon), fed over socket.io by the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class LiveTrackingTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void checkedInRepAppearsAndMovesWhenTheRepStartsAVisit() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.check("checkin", 12.9716, 77.5946);
        SignIn.as(backend, Role.ADMIN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");

        phone.start(new Intent(RuntimeEnvironment.getApplication(), AdminActivity.class));
        phone.tap("map_icon");
        AdminLiveTrackingActivity live = phone.current(AdminLiveTrackingActivity.class);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) live.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Backend.idleUntil("the rep's marker", () -> map[0] != null && !map[0].getMarkers().isEmpty(), 20000);
        Marker rep = map[0].getMarkers().get(0);
        assertEquals("Dev Salesman", rep.getTitle());
        assertEquals(12.9716, rep.getPosition().latitude, 1e-6);

        // the rep's phone starts a visit about 1 km north
        SignIn.as(backend, Role.SALESMAN);
        Field.visitIn(12.9806, 77.5946);
        Backend.idleUntil("the marker to move", () -> Math.abs(rep.getPosition().latitude - 12.9806) < 1e-6, 20000);
        assertEquals(1, map[0].getMarkers().size());
    }
}
