package com.google.firebase.datatransport;

import components.Container;
import runtime.TransportEngine;

/** Stand-in for the data-transport registrar: each of its components is the transport engine. */
public class TransportRegistrar {
    public static Object a(Container container) {
        return TransportEngine.getInstance();
    }

    public static Object b(Container container) {
        return TransportEngine.getInstance();
    }

    public static Object c(Container container) {
        return TransportEngine.getInstance();
    }
}
