package com.anythink.expressad.out;

/** Settings of the express SDK given by the offer that starts it. */
public final class ExpressSettings {
    /** Base url of the express ad server. */
    public static String baseUrl = "";

    private ExpressSettings() {
    }
}
