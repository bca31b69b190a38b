package com.anythink.basead.handler;

import android.hardware.SensorEvent;

import java.util.List;

/** Several successive movements, each at least as strong as its entry of the list, within the window make a shake. */
public class DuplicateShakeSensorChangeHandler extends SimpleShakeSensorChangeHandler {
    private int matched;
    private long firstMatchTime;

    @Override
    public void handleSensorData(SensorEvent event) {
        List<Integer> strengths = setting != null ? setting.getShakeStrengthList() : null;
        if (strengths == null || strengths.isEmpty()) {
            super.handleSensorData(event);
            return;
        }
        long now = System.currentTimeMillis();
        if (matched > 0 && now - firstMatchTime > setting.getWindowMillis()) {
            matched = 0;
        }
        if (strengthOf(event) < strengths.get(matched)) {
            return;
        }
        if (matched == 0) {
            firstMatchTime = now;
        }
        matched++;
        if (matched >= strengths.size()) {
            matched = 0;
            trigger(now);
        }
    }
}
