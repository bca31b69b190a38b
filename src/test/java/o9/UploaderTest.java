/*
 * Checks that Uploader drops a batch the server rejects with HTTP 400, so one stored event leaves
 * the destination with nothing pending. A local HTTP server, closed by try-with-resources, answers
 * every post to /log.
 */
package o9;

import static org.junit.Assert.assertFalse;

import com.tp.adx.sdk.LocalHttpServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import transport.Destination;
import transport.SendPriority;

@RunWith(RobolectricTestRunner.class)
public class UploaderTest {
    @Test
    public void batchTheServerRejectsIsDroppedSoLaterEventsCanGo() throws Exception {
        // A named database file, with the system clock as the event time source.
        p9.EventStore store = new p9.EventStore(RuntimeEnvironment.getApplication(), "uploader-test.db", System::currentTimeMillis);
        Destination destination = Destination.builder().setName("cct").setPriority(SendPriority.DEFAULT).build();
        try (LocalHttpServer server = new LocalHttpServer()) {
            // Every request to /log gets status 400 with an empty body.
            server.answer("/log", 400, "");
            Uploader uploader = new Uploader(store, new g9.b_2(new URL(server.url("/log")), null, 5_000));
            // One event is stored for the destination before the upload.
            store.persist(destination, "t", "bad".getBytes(StandardCharsets.UTF_8), Collections.emptyMap());
            uploader.upload(destination, 1);
            // Nothing pending means the rejected batch was dropped, not kept for a retry.
            assertFalse(store.hasPendingEventsFor(destination));
        }
    }
}
