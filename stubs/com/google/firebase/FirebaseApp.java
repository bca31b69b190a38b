package com.google.firebase;

import android.content.Context;

/** Stand-in for the app-services app: its context and whether data collection is on by default. */
public class FirebaseApp {
    private final Context context;

    public FirebaseApp(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() {
        return context;
    }

    /** Whether data collection is on by default: off unless the app's preferences turned it on. */
    public boolean h() {
        return context.getSharedPreferences("app_services", 0).getBoolean("data_collection_default", false);
    }
}
