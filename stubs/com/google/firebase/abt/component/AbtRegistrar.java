package com.google.firebase.abt.component;

import components.Container;

/** Stand-in for the experiments library's registrar; its component keeps the running experiments. */
public class AbtRegistrar {
    public static Object a(Container container) {
        return new lb.b_2();
    }
}
