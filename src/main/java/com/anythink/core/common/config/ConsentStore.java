/*
 * Keeps the consent level in memory and in a CacheStore file. The first read loads it with a
 * default of 2, and the setter writes it to both places. showGdprAuth asks the user in a dialog on
 * the main thread and stores the answer.
 */
package com.anythink.core.common.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.anythink.core.api.ATGDPRAuthCallback;
import com.anythink.core.common.device.CacheStore;

/** The user's data consent: 0 personalized, 1 not personalized, 2 not decided yet (kept in the preferences). */
public final class ConsentStore {
    private static final String FILE = "mediation_consent";
    private static final String KEY_LEVEL = "level";
    private static volatile ConsentStore instance;
    private final Context appContext;
    /**
     * -1 means not loaded yet. After the first read the stored value is cached.
     */
    private int level = -1;

    private ConsentStore(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ConsentStore getInstance(Context context) {
        if (instance == null) {
            synchronized (ConsentStore.class) {
                if (instance == null) {
                    instance = new ConsentStore(context);
                }
            }
        }
        return instance;
    }

    public synchronized int getConsentLevel() {
        if (level < 0) {
            // 2 (undecided) is the default when nothing is stored.
            level = CacheStore.getInt(appContext, FILE, KEY_LEVEL, 2);
        }
        return level;
    }

    public synchronized void setConsentLevel(int level) {
        // Memory is updated first, so readers see the new level at once.
        this.level = level;
        CacheStore.putInt(appContext, FILE, KEY_LEVEL, level);
    }

    /**
     * getState, getValue and getStatusCode all return the same level.
     */
    public int getState() {
        return getConsentLevel();
    }

    public int getValue() {
        return getConsentLevel();
    }

    public int getStatusCode() {
        return getConsentLevel();
    }

    /** Device identifiers may go into requests unless the user refused. */
    public boolean isAllowed() {
        // Undecided (2) counts as allowed as well; only level 1 blocks.
        return getConsentLevel() != 1;
    }

    public boolean isPersonalDataAllowed() {
        return getConsentLevel() != 1;
    }

    /** Asks the user on the current activity; the answer becomes the consent level. */
    public void showGdprAuth(Context context, final ATGDPRAuthCallback callback) {
        // Falls back to SdkManager's activity when the context is not an activity.
        final Activity activity = context instanceof Activity ? (Activity) context : SdkManager.getInstance().getActivity();
        // Without a usable activity no dialog is shown, the level stays the same and the callback
        // gets onPageLoadFail.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onPageLoadFail();
            }
            return;
        }
        SdkManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK maps to 0; any other button maps to 1.
                        int chosen = which == DialogInterface.BUTTON_POSITIVE ? 0 : 1;
                        setConsentLevel(chosen);
                        if (callback != null) {
                            callback.onAuthResult(chosen);
                        }
                    }
                };
                // The dialog cannot be cancelled, so it closes only with an answer that sets a
                // level.
                new AlertDialog.Builder(activity).setCancelable(false)
                        .setPositiveButton(android.R.string.ok, answer)
                        .setNegativeButton(android.R.string.cancel, answer).show();
            }
        });
    }
}
