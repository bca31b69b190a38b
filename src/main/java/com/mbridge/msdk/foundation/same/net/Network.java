package com.mbridge.msdk.foundation.same.net;

import com.mbridge.msdk.foundation.same.net.error.RequestError;
import com.mbridge.msdk.foundation.same.net.executor.NetworkResponse;

/** Runs one request to its raw response. */
public interface Network {
    NetworkResponse execute(BaseRequest2<?> request) throws RequestError;
}
