/*
 * Receives the package status broadcasts that OfferStatusManager registers for and forwards the
 * offer name and package name from the intent extras to the matching notify method. An intent with
 * a null action, or with an action that matches none of the four, is ignored.
 */
package com.anythink.basead.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import strings.StringDecoder;

public final class PackageStatusReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            // Both extras are read before the action is matched, and a missing extra arrives as
            // null.
            String offerName = intent.getStringExtra(StringDecoder.decode("", ""));
            String packageName = intent.getStringExtra(StringDecoder.decode("", ""));

            if (action.equals(StringDecoder.decode("", ""))) {
                // Each branch calls getInstance with the application context, which only takes
                // effect if no OfferStatusManager exists yet.
                OfferStatusManager.getInstance(context.getApplicationContext()).notifyProgress(offerName, packageName);
            } else if (action.equals(StringDecoder.decode("", ""))) {
                OfferStatusManager.getInstance(context.getApplicationContext()).notifyStarted(offerName, packageName);
            } else if (action.equals(StringDecoder.decode("", ""))) {
                OfferStatusManager.getInstance(context.getApplicationContext()).notifyCanceled(offerName, packageName);
            } else if (action.equals(StringDecoder.decode("", ""))) {
                OfferStatusManager.getInstance(context.getApplicationContext()).notifyInstalled(offerName, packageName);
            }
        }

    }
}
