package com.anythink.core.api;

/** Builds {@link AdError}s. The codes are hidden strings in the callers, so no description is looked up. */
public class ErrorCode {
    public static AdError getErrorCode(String code, String platformCode, String platformMsg) {
        return new AdError(code, "", platformCode, platformMsg);
    }
}
