package com.ironsource.sdk.controller;

/** Stand-in for the ironSource SDK's JS bridge holder: the controller's JS interface object. */
public class b_2 {
    public static String b = "ControllerBridge";
    public t_2.u a;
}
