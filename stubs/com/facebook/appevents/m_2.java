package com.facebook.appevents;

/** Stand-in for the measurement SDK's conversions-gateway feature; its state lives in its settings listener. */
public final class m_2 {
    public static final int a = 0;
}
