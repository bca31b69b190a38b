/*
 * Callback contract for a PageLoader request: start, server-reported failure, success with
 * returned data, transport or empty-response error.
 */
package com.anythink.expressad.cache2;

import java.io.Serializable;

interface LoadCallback extends Serializable {

    void onStart();

    void onFailure(int errorCode, String errorMsg, String requestUrl);

    void onSuccess(String msg);

    void onError(int errorCode, String errorMsg, String requestUrl);
}
