package com.anythink.expressad.page.request;

import android.content.Context;

import com.anythink.expressad.foundation.net.http.request.RequestExecutor;

/** Requests the data of an express page (mini program) from the express server. */
public class PageRequest extends RequestExecutor {
    public PageRequest(Context context) {
        super(context);
    }
}
