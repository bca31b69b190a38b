/*
 * Names for the network log: the placement event and load type, and the bid success and failure
 * log types.
 */
package com.anythink.core.common.config;

/** Names used in the network log. */
public final class Const {
    public static final class Log {
        public static final String EVENT_TYPE = "placement";
        public static final String LOAD_TYPE = "load";
    }

    public static final class BidLogType {
        public static final String BID_SUCCESS = "bid_success";
        public static final String BID_FAIL = "bid_fail";
    }
}
