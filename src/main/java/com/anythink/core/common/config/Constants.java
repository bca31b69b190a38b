/*
 * Values for the load log's type field and its success and failure results.
 */
package com.anythink.core.common.config;

/** Field values of the load log. */
public final class Constants {
    public static final class LogFieldNames {
        public static final String TYPE_LOAD = "load";
        public static final String RESULT_SUCCESS = "success";
        public static final String RESULT_FAIL = "fail";
    }
}
