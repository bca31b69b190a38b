/*
 * Tests shake detection on accelerometer samples. feed sets the helper's last sample time 100 ms
 * back so the next sample passes the spacing check, then delivers an event with only an x value.
 * Two helpers at levels 1 and 2 each get one listener, and the test records which of them fire.
 */
package com.tp.adx.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SensorManagerHelperTest {
    private static SensorEvent event(float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, z}).build();
    }

    /** Feeds one sample 100 ms after the previous one. */
    private static void feed(SensorManagerHelper helper, float x) {
        helper.lastSampleTime = System.currentTimeMillis() - 100;
        helper.onSensorChanged(event(x, 0, 0));
    }

    @Test
    public void aStrongEnoughShakeReachesTheListenersOfItsLevel() {
        List<String> shakes = new ArrayList<>();
        SensorManagerHelper sensitive = new SensorManagerHelper(RuntimeEnvironment.getApplication(), 1);
        SensorManagerHelper firm = new SensorManagerHelper(RuntimeEnvironment.getApplication(), 2);
        sensitive.addOnShakeListener("a", (all, x, y, z) -> shakes.add("sensitive"));
        firm.addOnShakeListener("b", (all, x, y, z) -> shakes.add("firm"));

        // An x of 10 is below both thresholds. An x of 30 reaches level 1 only, so the firm helper
        // stays silent.
        feed(sensitive, 10);
        feed(firm, 10);
        assertTrue(shakes.isEmpty());
        feed(sensitive, 30);
        feed(firm, 30);
        assertEquals(List.of("sensitive"), shakes);

        // Samples closer than 50 ms apart are dropped (the last one is set ahead, so no pause of this thread ages it).
        sensitive.lastSampleTime = System.currentTimeMillis() + 60_000;
        // Even an x of 90 is ignored, because the last sample time lies a minute in the future.
        sensitive.onSensorChanged(event(90, 0, 0));
        assertEquals(1, shakes.size());
    }
}
