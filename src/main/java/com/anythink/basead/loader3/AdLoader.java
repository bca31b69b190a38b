package com.anythink.basead.loader3;

import android.app.Activity;

import com.anythink.basead.ad.AdLoadCallback;

import java.util.Map;

/** A placement-configured offer that can be loaded, checked and shown. */
public interface AdLoader {
    boolean isReady();

    void load(AdLoadCallback listener);

    void show(Activity activity, Map<String, Object> localMap);
}
