/*
 * Every factory returns a new registrar object, not the library's session components.
 */
package com.google.firebase.sessions;

import components.Container;

/** Stand-in for the app-sessions library's component registrar; its sessions component does nothing here. */
public class FirebaseSessionsRegistrar {
    public static Object a(Container container) {
        return new FirebaseSessionsRegistrar();
    }

    public static Object b(Container container) {
        return new FirebaseSessionsRegistrar();
    }

    public static Object c(Container container) {
        return new FirebaseSessionsRegistrar();
    }

    public static Object d(Container container) {
        return new FirebaseSessionsRegistrar();
    }

    public static Object e(Container container) {
        return new FirebaseSessionsRegistrar();
    }

    public static Object f(Container container) {
        return new FirebaseSessionsRegistrar();
    }
}
