/*
 * logInfo and logDebug act only when the flag com.iab.omid.library.applovin.a_2.a is set and the
 * message is non-empty; because && binds tighter than ||, logError also acts whenever an exception
 * is passed.
 */
package com.iab.omid.library.applovin.utils;

import android.text.TextUtils;

import strings.StringDecoder;

public final class Logger2
{
    public static void logInfo(final String message)
    {
        if (com.iab.omid.library.applovin.a_2.a && !TextUtils.isEmpty(message)) StringDecoder.decode("", "");
    }

    public static void logError(final String message, final Exception exception)
    {
        if (com.iab.omid.library.applovin.a_2.a && !TextUtils.isEmpty(message) || exception != null) StringDecoder.decode("", "");
    }

    public static void logDebug(final String message)
    {
        if (com.iab.omid.library.applovin.a_2.a && !TextUtils.isEmpty(message)) StringDecoder.decode("", "");
    }
}
