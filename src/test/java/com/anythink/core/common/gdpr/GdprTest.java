/*
 * Checks `GdprManager` against a consent string written to the default shared preferences. The
 * string is loaded with `loadConsent` and queried per purpose with `isPurposeAllowed`. It also
 * drives `requestConsent` and the EU traffic check. Their answers reach a dismiss listener on the
 * main looper, so the test idles that looper while polling an atomic code. `setUp` resets the
 * cached singletons and re-initialises the SDK, so each test reads the preferences afresh.
 */
package com.anythink.core.common.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import com.anythink.core.api.ATGDPRConsentDismissListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.ConsentStore;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** TCF consent bits decide which networks may use personal data; the consent flow answers once. */
@RunWith(RobolectricTestRunner.class)
public class GdprTest {
    /**
     * The listener only stores the dismiss code. The polling loops treat 0 as "no answer yet", so
     * each recorder starts at 0.
     */
    private static ATGDPRConsentDismissListener recorder(final AtomicInteger code) {
        return new ATGDPRConsentDismissListener() {
            @Override
            public void onDismiss(ConsentDismissInfo info) {
                code.set(info.getCode());
            }
        };
    }

    private Application app;

    @Before
    public void setUp() {
        // Both singletons are cleared before `ATSDK.init`, so consent state loaded by an earlier
        // test cannot leak in.
        Singletons.reset(ConsentPrefs.class, "instance");
        Singletons.reset(GdprManager.class, "instance");
        app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-g", "key-g");
    }

    @Test
    public void vendorConsentBitsAllowTheirNetworks() {
        // Builds a 900-character string of '0' with a single '1' at index 754.
        StringBuilder bits = new StringBuilder();
        for (int i = 0; i < 900; i++) {
            bits.append(i == 754 ? '1' : '0');
        }
        // the consent keys are hidden strings: every consent value is read from the same (empty) key
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("", bits.toString()).commit();
        // Consent is read only on this call, so it must come after the preference write above.
        GdprManager.getInstance().loadConsent(app);
        // With that bit string, purposes 2 and 33 come back allowed while 6 and 1 do not.
        assertTrue(GdprManager.getInstance().isPurposeAllowed(app, 2));
        assertTrue(GdprManager.getInstance().isPurposeAllowed(app, 33));
        assertFalse(GdprManager.getInstance().isPurposeAllowed(app, 6));
        assertFalse(GdprManager.getInstance().isPurposeAllowed(app, 1));
    }

    @Test
    public void consentFlowAnswersWithItsOutcome() throws Exception {
        AtomicInteger noActivity = new AtomicInteger(0);
        GdprManager.getInstance().requestConsent(null, recorder(noActivity));
        // The failure is delivered through the main looper, so it must be idled before the code is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(GdprManager.getInstance().codeFailed, noActivity.get());

        // a stored TCF consent ends the flow at once (the consent service is asked in the background)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("", "1").commit();
        AtomicInteger outcome = new AtomicInteger(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdprManager.getInstance().requestConsent(activity, recorder(outcome));
        // Polls for up to ten seconds, sleeping 50 ms and idling the main looper each round. The
        // answer is posted there only after background work finishes.
        for (long end = System.currentTimeMillis() + 10000; outcome.get() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(GdprManager.getInstance().codeNotEuTraffic, outcome.get());

        // the traffic check answers "not EU traffic" (the stored consent level is not the EU one)
        ConsentStore.getInstance(app).setConsentLevel(0);
        AtomicInteger notEu = new AtomicInteger(0);
        ATSDK.checkIsEuTraffic(app, new TrafficCheckCallback(GdprManager.getInstance(), recorder(notEu), app));
        for (long end = System.currentTimeMillis() + 10000; notEu.get() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The level is set back to 2 before the assertion, so a failing check still leaves the
        // store as other tests expect.
        ConsentStore.getInstance(app).setConsentLevel(2);
        assertEquals(GdprManager.getInstance().codeNotEuTraffic, notEu.get());
    }
}
