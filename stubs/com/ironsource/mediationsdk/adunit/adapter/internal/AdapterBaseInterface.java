package com.ironsource.mediationsdk.adunit.adapter.internal;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

/** Stand-in for the ironSource SDK's network adapter. */
public interface AdapterBaseInterface {
    interface InitListener {
    }

    void init(AdData adData, Context context, InitListener listener);
}
