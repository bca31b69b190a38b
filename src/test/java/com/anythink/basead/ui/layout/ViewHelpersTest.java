/*
 * Tests feed synthetic MotionEvents to TouchClickTrigger and accelerometer events to
 * ShakeDetector, and count the callbacks. swipe sends down, move and up along y over the given
 * distance; 40 pixels is expected to give one click of type 13, and 4 pixels none. The
 * second-finger test builds an ACTION_UP whose only pointer has id 1. onTouchEvent is expected to
 * reject it while handleTouch accepts it. The shake test gives the detector the strategy parsed
 * from null as its settings.
 */
package com.anythink.basead.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.anythink.basead.model.ShakeDetector;
import com.anythink.basead.ui.listener.AdActionListener;
import com.anythink.core.common.config2.StrategyConfig2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** A swipe over an ad view is a click; a hard enough shake is a shake, once per time window. */
@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    private static MotionEvent event(int action, float x, float y) {
        // Down time and event time are both the current uptime, with meta state 0.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static List<Integer> swipe(float distance) {
        final List<Integer> clicks = new ArrayList<>();
        // This trigger is enabled explicitly, unlike the one in the second-finger test.
        TouchClickTrigger trigger = new TouchClickTrigger().setEnabled(true).setListener(new AdActionListener() {
            @Override
            public void onAdClick(int clickType, int clickArea) {
                clicks.add(clickType);
            }
        });
        trigger.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        trigger.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 100 + distance));
        trigger.onTouchEvent(event(MotionEvent.ACTION_UP, 100, 100 + distance));
        return clicks;
    }

    @Test
    public void swipeIsAClickButATapIsNot() {
        assertEquals(1, swipe(40).size());
        // Every swipe call builds a fresh trigger and list, so the three calls share no state.
        assertEquals(13, (int) swipe(40).get(0));
        assertTrue(swipe(4).isEmpty());
    }

    @Test
    public void gestureThatEndsOnTheSecondFingerIsTaken() {
        MotionEvent.PointerProperties second = new MotionEvent.PointerProperties();
        second.id = 1;
        long now = SystemClock.uptimeMillis();
        // One pointer, id 1, default coordinates, precision 1 on both axes, and no flags.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, new MotionEvent.PointerProperties[] {second},
                new MotionEvent.PointerCoords[] {new MotionEvent.PointerCoords()}, 0, 0, 1f, 1f, 0, 0, 0, 0);
        TouchClickTrigger trigger = new TouchClickTrigger();
        trigger.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // onTouchEvent is expected to return false for an up whose only pointer is the second
        // finger.
        assertTrue(!trigger.onTouchEvent(up));
        trigger.handleTouch(null, event(MotionEvent.ACTION_DOWN, 100, 100));
        assertTrue(trigger.handleTouch(null, up));
    }

    @Test
    public void shakeIsTakenOncePerWindow() {
        final int[] shakes = {0};
        ShakeDetector detector = new ShakeDetector() {
            @Override
            public boolean onShake() {
                shakes[0]++;
                return true;
            }
        };
        detector.applySettings(StrategyConfig2.parse(null));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // About 9.8 on z is gravity alone at rest, so no shake is expected.
        detector.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.8f}).build());
        assertEquals(0, shakes[0]);
        detector.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 30f}).build());
        detector.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 30f, 30f}).build());
        // Two strong readings in a row give a single shake, since the second falls inside the
        // window the first one opened.
        assertEquals(1, shakes[0]);
    }
}
