/*
 * Checks JsonUtils2's conversions under the xhdpi qualifier. initDisplay reads the display
 * density, and pixel values are divided by it to give dp. Rect objects built from the same pixels
 * compare equal and differ when a coordinate changes. putOutputDeviceStatus writes a boolean for
 * the status.
 */
package com.iab.omid.library.tradplus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.iab.omid.library.tradplus.adsession.OutputDeviceStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Geometry in dp for the display's density, change detection and output status. Keys are hidden (empty). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class JsonUtils2Test {

    @Test
    public void geometryIsInDpAndChangesAreDetected() throws Exception {
        JsonUtils2.initDisplay(RuntimeEnvironment.getApplication());
        // xhdpi gives a density of 2, so 30 px becomes 15 dp.
        assertEquals(2f, JsonUtils2.density, 0f);
        assertEquals(15f, JsonUtils2.pxToDp(30), 0f);
        JSONObject rect = JsonUtils2.createRectJson(10, 20, 30, 40);
        assertEquals(20.0, rect.getDouble(""), 0.0);

        // Two rects built from identical pixels compare equal; changing only the last value to 50
        // makes them differ.
        assertTrue(JsonUtils2.isJsonEqual(rect, JsonUtils2.createRectJson(10, 20, 30, 40)));
        assertFalse(JsonUtils2.isJsonEqual(rect, JsonUtils2.createRectJson(10, 20, 30, 50)));
        // Comparing with null gives false rather than throwing.
        assertFalse(JsonUtils2.isJsonEqual(rect, null));

        JSONObject status = new JSONObject();
        JsonUtils2.putOutputDeviceStatus(status, OutputDeviceStatus.NOT_DETECTED);
        assertTrue(status.getBoolean(""));
        // Writing again replaces the earlier value: true for NOT_DETECTED, then false for UNKNOWN.
        JsonUtils2.putOutputDeviceStatus(status, OutputDeviceStatus.UNKNOWN);
        assertFalse(status.getBoolean(""));
    }
}
