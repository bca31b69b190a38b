package com.ironsource;

import com.ironsource.sdk.controller.t_2;

import org.json.JSONObject;

/** Stand-in for the ironSource SDK's answer channel of a controller command: success (b) or failure (a). */
public class r8_2 {
    public final t_2.u.e0 outer;

    public r8_2(t_2.u.e0 outer) {
        this.outer = outer;
    }

    public void a(q8_2 command, JSONObject result) {
        outer.a(false, command.b(), result);
    }

    public void b(q8_2 command, JSONObject result) {
        outer.a(true, command.b(), result);
    }
}
