/*
 * Runs a three second countdown on the main looper and checks what it reports. The listener hears
 * 3, 2, 1 and 0 once each, and then the ad closes. The view's angle ends at 360 and the view
 * becomes clickable.
 */
package com.tp.adx.sdk.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tp.adx.open.TPInnerAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.text.CountDownController;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CountDownAnimiViewTest {
    @Test
    public void countdownTellsEachRemainingSecondOnceAndClosesAtTheEnd() {
        List<Integer> remaining = new ArrayList<>();
        List<String> closed = new ArrayList<>();
        CountDownController controller = new CountDownController(new TPInnerAdListener() {
            @Override public void onCountDown(int left) { remaining.add(left); }
            @Override public void onAdClosed() { closed.add("closed"); }
        }, 3);
        CountDownAnimiView view = new CountDownAnimiView(RuntimeEnvironment.getApplication(), null);
        controller.start(view);
        // Robolectric's paused main looper runs timed callbacks only as its clock is advanced.
        // Four seconds covers the three ticks and the final zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(List.of(3, 2, 1, 0), remaining);
        assertEquals(360, view.angle);
        assertEquals(List.of("closed"), closed);
        assertTrue(view.isClickable());
    }
}
