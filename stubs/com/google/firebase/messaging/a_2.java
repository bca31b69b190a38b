package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the messaging library's store of the device's token, kept in preferences. */
public class a_2 {
    private final SharedPreferences prefs;

    public a_2(Context context) {
        this.prefs = context.getSharedPreferences("messaging_store", 0);
    }

    public String token() {
        return prefs.getString("token", null);
    }
}
