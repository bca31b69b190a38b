package com.google.firebase.installations;

import components.Container;

/** Stand-in for the installations registrar; its component does nothing here. */
public class FirebaseInstallationsRegistrar {
    public static Object a(Container container) {
        return new FirebaseInstallationsRegistrar();
    }
}
