/*
 * Wraps the UMP library's ConsentInformation in a lazily created singleton. requestConsentUpdate
 * refreshes consent information for an activity and shows the consent form only when the status is
 * REQUIRED. Each outcome becomes one call on a ConsentCallback: onResult(true) after the form
 * closes cleanly, onResult(false) when no form was needed, and onError otherwise. canRequestAds
 * gives the library's current answer without starting an update.
 */
package com.anythink.core.common.gdpr;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.core.api.ATDebuggerConfig;
import com.anythink.core.common.config.SdkManager;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import codec.StringDecoder;

public class UmpConsentManager {

    private final ConsentInformation consentInformation;
    private static volatile UmpConsentManager instance = null;

    private UmpConsentManager(Context context){
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * The ConsentInformation is bound to the context from the first call; later contexts are
     * ignored.
     */
    public static UmpConsentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UmpConsentManager.class) {
                if (instance == null) {
                    instance = new UmpConsentManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Requests a consent info update and shows the consent form when it is required.
     */

    public final void requestConsentUpdate(Activity activity, ConsentCallback callback) {
        Context context = activity.getApplicationContext();

        ConsentRequestParameters params;

        ATDebuggerConfig config = SdkManager.getInstance().getDebuggerConfig();
        // When the debugger config supplies a UMP test device id, the request forces EEA debug
        // geography for that hashed device id. Otherwise default parameters are used.
        if (config != null && !TextUtils.isEmpty(config.getUMPTestDeviceId())) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(
                    context
            )
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(
                            config.getUMPTestDeviceId()
                            )
                    .build();

            params = new ConsentRequestParameters
                    .Builder()
                    .setConsentDebugSettings(debugSettings)
                    .build();
        } else {
            params = new ConsentRequestParameters
                    .Builder()
                    .build();
        }

        // The outcome arrives later through one of the two listeners. The callback must be
        // non-null, because the success listener calls it without checking.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // A missing form goes to onError before the status is read. A form that
                        // exists while the status is anything but REQUIRED gives onResult(false).
                        if (consentInformation.isConsentFormAvailable()) {
                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                                // The form is loaded and shown on the given activity. Its
                                // dismissal listener turns a FormError into onError and a clean
                                // close into onResult(true).
                                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(@Nullable FormError formError) {
                                        if (formError != null) {
                                            callback.onError(StringDecoder.decode("", ""));
                                        } else {
                                            callback.onResult(true);
                                        }
                                    }
                                });
                            } else {
                                callback.onResult(false);
                            }
                        } else {
                            callback.onError(StringDecoder.decode("", ""));
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                        // For a non-null FormError, onError receives formError.getMessage();
                        // without one, it receives the decoded default text.
                        if (callback != null) {
                            if (formError != null) {
                                String error = new StringBuilder(StringDecoder.decode("", "")).append(formError.getErrorCode()).append(StringDecoder.decode("", "")).append(formError.getMessage()).toString();
                                callback.onError(error != null ? formError.getMessage() : "");
                                return;
                            }
                            callback.onError(StringDecoder.decode("", ""));
                        }
                    }
                }
        );
    }

    /**
     * Returns whether ads can be requested with the current consent state.
     */
    public final boolean canRequestAds() {
        // Reads the library's current state without starting an update, which lets
        // ConsentCheckTask call it right after requesting one.
        return consentInformation.canRequestAds();
    }

    public interface ConsentCallback {
        /**
         * Called when the consent flow finishes without an error.
         *
         * @param z Whether the consent form was shown and dismissed.
         */
        void onResult(boolean z);

        /**
         * Called when the consent info update fails, no form is available or the form reports an error.
         *
         * @param str The reason for failure.
         */
        void onError(String str);
    }

}
