/*
 * Registers one broadcast receiver for connectivity changes on the application context and turns
 * each broadcast into a connected flag. onNetworkChanged remembers the last state and calls the
 * observer only when that state flips, so repeated broadcasts with the same state are ignored. An
 * observer has to be set before a change in order to hear it. Registration happens once per
 * process.
 */
package com.tradplus.ads.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Watches connectivity and tells the observer when the network comes or goes. */
public final class NetworkChangeManager {
    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();
    private NetStateChangeObserver observer;
    /**
     * Null until the first report arrives.
     */
    private Boolean connected;
    private boolean started;

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public void setNetStateChangeObserver(NetStateChangeObserver observer) {
        this.observer = observer;
    }

    public synchronized void startConnectivityNetwork(Context context) {
        // A null context returns without setting started, so a later call can still register.
        if (context == null || started) return;
        started = true;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                onNetworkChanged(info != null && info.isConnected());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Only a change is passed on: the first report just sets the state. */
    public void onNetworkChanged(boolean isConnected) {
        Boolean before = connected;
        connected = isConnected;
        // For example, false then true calls onConnect, while true then true, or a first report of
        // either value, calls nothing.
        if (before == null || before == isConnected || observer == null) return;
        if (isConnected) observer.onConnect();
        else observer.onDisconnect();
    }
}
