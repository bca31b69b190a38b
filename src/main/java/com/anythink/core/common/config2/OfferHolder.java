package com.anythink.core.common.config2;

import android.app.Activity;

import com.anythink.core.common.EventDispatcher;

/**
 * Something shown about an offer once an activity is at hand (a dialog): it waits as an
 * {@link EventDispatcher} listener and shows itself on the activity the event carries.
 */
public abstract class OfferHolder implements EventDispatcher.Listener {
    protected AdOffer offer;

    public AdOffer getOffer() {
        return offer;
    }

    public abstract void show(Activity activity);

    @Override
    public void onEvent(Object param) {
        if (param instanceof Activity) {
            show((Activity) param);
        }
    }
}
