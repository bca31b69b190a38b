package com.anythink.core.api;

public class ATAdConst {
    /** Currency of a bid price. */
    public enum CURRENCY {
        USD, RMB, RMB_CENT
    }
}
