/*
 * Sends one report over a real loopback socket and inspects the frame the sender writes.
 * Reflection points the app config's report host and port at a local `ServerSocket`. A reader
 * thread accepts the connection, reads a 7-byte header whose last four bytes give the body length,
 * then reads the body. It keeps selected bytes of the frame and answers with the single byte 1.
 * The submitted request's callback must then report success with the request itself, and the saved
 * bytes must match the expected framing.
 */
package com.anythink.core.common.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.anythink.core.ad.AdConfig;
import com.anythink.core.ad.ConfigStore;
import com.anythink.core.api.ATSDK;
import com.anythink.core.common.Singletons;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.task.TaskScheduler;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A report is framed as [0, 3, type, length, body] on the report socket; reply 1 is success. */
@RunWith(RobolectricTestRunner.class)
public class BatchReportSocketTest {
    /**
     * Looks the field up on `AdConfig` itself and forces access, so private settings fields can be
     * written whatever `target` is.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = AdConfig.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void reportIsFramedAndAcknowledged() throws Exception {
        // the task threads and the socket of an earlier test are gone: start anew
        Singletons.reset(TaskScheduler.class, "instance");
        // Sender, manager and config store are rebuilt so the sender connects to this test's port,
        // not one held by an earlier test.
        Singletons.reset(ReportSender.class, "instance");
        Singletons.reset(SdkManager.class, "instance");
        Singletons.reset(ConfigStore.class, "instance");
        Application app = RuntimeEnvironment.getApplication();
        ATSDK.init(app, "app-r", "key-r");
        // Port 0 lets the system pick a free port. The backlog is 1 and the socket is bound to
        // loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            // the report host and port come from the app settings; their keys are hidden strings, so the test
            // points them at this machine directly
            AdConfig config = ConfigStore.getInstance(app).getConfig("app-r");
            set(config, "sdkName", "127.0.0.1");
            set(config, "maxCount", server.getLocalPort());

            final AtomicReference<byte[]> frame = new AtomicReference<>();
            Thread reader = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] header = new byte[7];
                    in.readFully(header);
                    // Decodes header bytes 3 to 6 as a big-endian int. The `& 0xff` masks keep
                    // each byte unsigned; for example 0, 0, 0, 3 gives a length of 3.
                    int length = ((header[3] & 0xff) << 24) | ((header[4] & 0xff) << 16) | ((header[5] & 0xff) << 8) | (header[6] & 0xff);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    // Keeps the first three header bytes plus the body's first and last bytes;
                    // with the body {7, 8, 9} those are 7 and 9.
                    frame.set(new byte[] {header[0], header[1], header[2], body[0], body[body.length - 1]});
                    // The single byte 1 is the reply the sender takes as success.
                    socket.getOutputStream().write(1);
                    socket.getOutputStream().flush();
                    // Holds the connection open briefly so the sender can read the reply before
                    // the socket closes.
                    Thread.sleep(200);
                } catch (Exception ignored) {
                }
            });
            reader.start();

            final CountDownLatch done = new CountDownLatch(1);
            final AtomicReference<Object> result = new AtomicReference<>();
            new ReportRequest() {
                @Override
                public int getType() {
                    // This type is written as header byte 2, which the expected frame gives as 3.
                    return TYPE_REPORT;
                }

                @Override
                public int getPriority() {
                    return 1;
                }

                @Override
                public byte[] getBody() {
                    return new byte[] {7, 8, 9};
                }

                @Override
                public boolean isCompressed() {
                    return false;
                }
            }.submit(new ReportRequest.ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    result.set(obj);
                    done.countDown();
                }

                @Override
                public void onFailure(Throwable o) {
                    result.set(o);
                    done.countDown();
                }
            });
            // Either callback counts down, so a failure ends the wait too and is caught by the
            // next assertion.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // On success the callback receives the request object. The result is used as the
            // failure message, so a throwable shows up if the send failed.
            assertTrue(String.valueOf(result.get()), result.get() instanceof ReportRequest);
            assertArrayEquals(new byte[] {0, 3, 3, 7, 9}, frame.get());
            // Bounds the wait for the reader thread before the server socket closes.
            reader.join(2000);
        }
    }
}
