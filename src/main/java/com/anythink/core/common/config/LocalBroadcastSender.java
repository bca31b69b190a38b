/*
 * Keeps an in-memory list of receiver and filter pairs and delivers intents to the receivers that
 * match. Only the intent's action is compared. sendBroadcast takes a snapshot of the targets under
 * the lock, then posts one runnable to the main looper. Delivery is therefore asynchronous, and
 * receivers added or removed after the send do not change it.
 */
package com.anythink.core.common.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** In-process broadcasts: receivers registered here get the intents sent here, on the main thread. */
public final class LocalBroadcastSender {
    private static volatile LocalBroadcastSender instance;
    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each entry is {receiver, filter}. A receiver registered twice gets the intent once for each
     * matching entry.
     */
    private final List<Object[]> receivers = new ArrayList<>();

    private LocalBroadcastSender(Context context) {
        appContext = context.getApplicationContext();
    }

    public static LocalBroadcastSender getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalBroadcastSender.class) {
                if (instance == null) {
                    instance = new LocalBroadcastSender(context);
                }
            }
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            receivers.add(new Object[] {receiver, filter});
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            // Walks backwards so that removing an entry skips none. All entries of the same
            // receiver object are removed.
            for (int i = receivers.size() - 1; i >= 0; i--) {
                if (receivers.get(i)[0] == receiver) {
                    receivers.remove(i);
                }
            }
        }
    }

    /** Delivers the intent to every receiver whose filter matches its action; true when one matched. */
    public boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (receivers) {
            for (Object[] entry : receivers) {
                // Categories and data of the filter are not checked.
                if (((IntentFilter) entry[1]).hasAction(intent.getAction())) {
                    targets.add((BroadcastReceiver) entry[0]);
                }
            }
        }
        // A false result means nothing will be delivered.
        if (targets.isEmpty()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    // Receivers get the application context, not the sender's context.
                    receiver.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
