package com.ironsource.sdk.controller;

import android.content.Context;

import com.ironsource.k3;
import com.ironsource.q2;
import com.ironsource.s3_2;
import com.ironsource.uc_2;

/** Stand-in for the ironSource SDK's controller manager: holds the web controller and the last failure. */
public class e_2 {
    public t_2 t;
    public String n = "ControllerManager";
    public String lastError;

    public void e(String error) {
        lastError = error;
    }

    public static t_2 a(e_2 manager, Context context, q2 config, uc_2 connectivity, k3 deviceInfo, int timeout,
                        s3_2 loader, String url, String script, String token) {
        return new t_2(context);
    }
}
