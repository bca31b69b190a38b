package com.anythink.core.common.autoload;

import com.anythink.core.common.config.AdLoadListener;

/** Sees each load request of a placement before it starts. */
public interface LoadInterceptor {
    void intercept(String requestId, AdLoadListener listener);
}
