/*
 * Application subclass that implements the network-state listener, with both callbacks left empty.
 */
package com.fenratec.salestrendz.Custom;

import android.app.Application;

public class MyApplicationTask extends Application implements NetworkStateReceiver.NetworkStateReceiverListener {

    @Override
    public void networkAvailable() {
    }

    @Override
    public void networkUnavailable() {
    }
}
