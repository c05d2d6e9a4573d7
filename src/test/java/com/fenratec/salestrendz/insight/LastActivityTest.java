package com.fenratec.salestrendz.insight;

import android.content.Intent;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.SalesmanLastActivity;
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

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The last activity of every rep on a map (SalesmanLastActivity; nothing in the app starts it yet). */
@RunWith(RobolectricTestRunner.class)
public class LastActivityTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void eachRepWithAnActivityGetsAMarkerWhereItLastWorked() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Field.visitOut(Field.visitIn(12.9806, 77.5946));
        Thread.sleep(1100);
        Field.order(2, 20.0); // sent from 12.9716, 77.5946
        SignIn.as(backend, Role.ADMIN);

        SalesmanLastActivity screen = (SalesmanLastActivity) phone.start(new Intent(RuntimeEnvironment.getApplication(), SalesmanLastActivity.class));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Backend.idleUntil("markers", () -> map[0] != null && !map[0].getMarkers().isEmpty());

        List<Marker> markers = map[0].getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Dev Salesman", markers.get(0).getTitle());
        assertEquals(12.9716, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(77.5946, markers.get(0).getPosition().longitude, 1e-6);
    }
}
