/*
 * Receives checkIsEuTraffic's EU answer, or the error message if the check failed.
 */
package com.anythink.core.api;

public interface NetTrafficeCallback {
    void onResultCallback(boolean isEu);

    void onErrorCallback(String message);
}
