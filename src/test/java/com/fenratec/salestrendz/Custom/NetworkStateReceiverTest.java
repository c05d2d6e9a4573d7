/*
 * Drives NetworkStateReceiver directly with connectivity broadcasts while the ConnectivityManager
 * shadow is switched from disconnected to connected. A listener records each callback as a string,
 * so the test can check both which callbacks fired and their order.
 */
package com.fenratec.salestrendz.Custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The offline queues are sent when the device comes back online: the receiver reports each change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStateReceiverTest {

    @Test
    public void reportsGoingOfflineAndComingBack() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Collects callback names in arrival order; it is final so that the anonymous listener can
        // add to it.
        final List<String> events = new ArrayList<>();
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        // The listener is registered before any broadcast, so neither state change goes unseen.
        receiver.addListener(new NetworkStateReceiver.NetworkStateReceiverListener() {
            @Override
            public void networkAvailable() {
                events.add("available");
            }

            @Override
            public void networkUnavailable() {
                events.add("unavailable");
            }
        });

        // The intent below carries no extras, so the state the receiver reports can only come from
        // the active network info set here.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Calls onReceive directly, so the receiver does not have to be registered with the
        // context.
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // ArrayList.toString gives "[a, b]", which checks exactly two callbacks in this order,
        // with no repeats.
        assertEquals("[unavailable, available]", events.toString());
    }
}
