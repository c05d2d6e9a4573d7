/*
 * Each connectivity broadcast sets the shared connected flag from the active network and then
 * calls networkAvailable or networkUnavailable on every registered listener. Listeners therefore
 * hear every broadcast, not only changes of state.
 */
package com.fenratec.salestrendz.Custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Follows connectivity broadcasts and tells its listeners when the device comes online or goes
 * offline. A listener added once the state is known is told that state at once.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    /**
     * A HashSet: adding the same listener twice keeps one entry, and the order in which listeners
     * are called is not defined.
     */
    private final Set<NetworkStateReceiverListener> listeners = new HashSet<>();
    /** null until the first broadcast. */
    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that is present but not
        // connected all count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            connected = true;
        } else {
            connected = false;
        }
        notifyStateToAll();
    }

    private void notifyStateToAll() {
        for (NetworkStateReceiverListener listener : listeners) notifyState(listener);
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        // Nothing is sent before the first broadcast, or to a null listener.
        if (connected == null || listener == null) return;
        if (connected) listener.networkAvailable();
        else listener.networkUnavailable();
    }

    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
        notifyState(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }
}
