/*
 * Tests the device info reporter: it starts once, answers numbered commands, packs and encrypts
 * reports, and runs a send task. The test decrypts the packed report itself. Its first 16 bytes
 * are the CBC IV, and the rest is AES ciphertext under a key that is the MD5 digest of the app
 * key. The plain text is JSON.
 */
package com.welvarix.ssdk.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceInfoReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reporterStartsOnceWithADeviceIdAndAnswersItsCommands() throws Exception {
        // The Application has started the reporter with the app key as the code holds it (hidden: empty).
        DeviceInfoReporter reporter = DeviceInfoReporter.initialize(context, "other", 1, 0, 0);
        assertNotNull(reporter);
        assertTrue(reporter.isAlive());
        // A second initialize returns the running instance and ignores its new arguments.
        assertSame(reporter, DeviceInfoReporter.initialize(context, "another", 0, 7, 1));

        // Command 121 answers the language, 142 the package resource path, 133 the extras as JSON,
        // and the unknown 999 answers null.
        assertEquals(Locale.getDefault().getLanguage(), reporter.handleCommand(121, null));
        assertEquals(context.getPackageResourcePath(), reporter.handleCommand(142, null));
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("channel", "store");
        extras.put("empty", null);
        reporter.setExtras(extras);
        JSONObject json = new JSONObject((String) reporter.handleCommand(133, null));
        assertEquals("store", json.getString("channel"));
        // A null extra comes back as an empty string in the JSON.
        assertEquals("", json.getString("empty"));
        assertNull(reporter.handleCommand(999, null));

        // The report is packed with the collected fields and encrypted with the app key.
        byte[] packed = (byte[]) ReportFields.meta(222, context, "payload");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the 16-byte MD5 digest of the app key, and the IV is the first block of the
        // packed bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("".getBytes("UTF-8")), "AES"),
                new IvParameterSpec(Arrays.copyOf(packed, 16)));
        JSONObject report = new JSONObject(new String(cipher.doFinal(packed, 16, packed.length - 16), "UTF-8"));
        assertEquals("payload", report.getString("data"));
        // Field 104 holds a 36 character value.
        assertEquals(36, report.getString("104").length());
        assertEquals(0, report.getInt("114"));

        // The server address of either mode is a hidden string: the send stops before any request.
        DeviceInfoReporter.uploadEnabled = true;
        new SendTask(reporter, "payload").run();
        // The flag is still set after the run, so the task did not turn uploads off.
        assertTrue(DeviceInfoReporter.uploadEnabled);
    }
}
