package com.google.firebase.messaging;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for the cloud messaging client. Plain: it talks to no service; a sync that auto-init asks
 * for is only recorded.
 */
public class FirebaseMessaging {
    public static volatile com.google.firebase.messaging.a_2 l;

    public final FirebaseApp a;
    public final a_2 f;
    public volatile boolean syncRequested;

    public FirebaseMessaging(FirebaseApp app) {
        this.a = app;
        this.f = new a_2();
        Context context = app.getApplicationContext();
        synchronized (FirebaseMessaging.class) {
            if (l == null) {
                l = new com.google.firebase.messaging.a_2(context);
            }
        }
    }

    /** Starts a token sync unless there is a token already. */
    public void e() {
        if (l == null || l.token() == null) {
            syncRequested = true;
        }
    }

    /** Whether the client starts by itself: the app's choice, else the app's data-collection default. */
    public final class a_2 {
        public final FirebaseMessaging this$0 = FirebaseMessaging.this;
        public Boolean c;
        private boolean initialized;

        public synchronized void a() {
            if (initialized) {
                return;
            }
            android.content.SharedPreferences prefs = this$0.a.getApplicationContext().getSharedPreferences("messaging_store", 0);
            if (prefs.contains("auto_init")) {
                c = prefs.getBoolean("auto_init", false);
            }
            initialized = true;
        }
    }
}
