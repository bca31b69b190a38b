package com.applovin.impl.sdk.d;

/** Stand-in for a class of the AppLovin SDK: only the nested value updater that callers implement. */
public class e_2 {
    /** Turns a stored value into its updated value. */
    public interface a_2 {
        Object getUpdatedValue(Object value);
    }
}
