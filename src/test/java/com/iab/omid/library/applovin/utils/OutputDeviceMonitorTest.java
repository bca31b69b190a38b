/*
 * Checks that OutputDeviceMonitor keeps a static output-device status that changes only once the
 * device reports itself as a television. The test resets the status to UNKNOWN and registers the
 * monitor's broadcast receiver. It then calls a_2.a before and after switching Robolectric's
 * qualifiers to television, and sends broadcasts carrying different int extras. Because the status
 * is static and the receiver stays registered, each step builds on the previous one, so their
 * order matters.
 */
package com.iab.omid.library.applovin.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.iab.omid.library.applovin.adsession.OutputDeviceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status follows the broadcast, and is reported only on a CTV device. */
@RunWith(RobolectricTestRunner.class)
public class OutputDeviceMonitorTest {

    /**
     * Sends the broadcast and then idles the main looper, because Robolectric delivers to
     * registered receivers there; without the idle, the status would be read before the receiver
     * ran.
     */
    private static void broadcast(Context context, int value) {
        // action and extra name as the code holds them (hidden, empty)
        context.sendBroadcast(new Intent("").putExtra("", value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusFollowsBroadcastAndIsReportedOnlyOnCtv() {
        Context context = RuntimeEnvironment.getApplication();
        // The status is static, so it is reset first; otherwise a value left by another test could
        // satisfy the first assertion.
        OutputDeviceMonitor.setOutputDeviceStatus(OutputDeviceStatus.UNKNOWN);
        OutputDeviceMonitor.registerReceiver(context);

        a_2.a(context);
        broadcast(context, 0);
        assertEquals(OutputDeviceStatus.UNKNOWN, OutputDeviceMonitor.getOutputDeviceStatus());

        // Before this qualifier, the broadcast of 0 left the status at UNKNOWN; after it, the same
        // call to a_2.a moves the status to NOT_DETECTED.
        RuntimeEnvironment.setQualifiers("+television");
        a_2.a(context);
        assertEquals(OutputDeviceStatus.NOT_DETECTED, OutputDeviceMonitor.getOutputDeviceStatus());

        broadcast(context, 1);
        assertEquals(OutputDeviceStatus.UNKNOWN, OutputDeviceMonitor.getOutputDeviceStatus());

        broadcast(context, 0);
        // After 0 and then 7, the status reads NOT_DETECTED, unlike after the broadcast of 1
        // above.
        broadcast(context, 7);
        assertEquals(OutputDeviceStatus.NOT_DETECTED, OutputDeviceMonitor.getOutputDeviceStatus());
    }
}
