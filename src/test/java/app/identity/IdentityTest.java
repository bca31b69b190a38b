/*
 * These tests cover two device id lookups. The first hands a local Binder straight to
 * IdentifierClient's Connection, which reads the id and limit flag and passes them through
 * LogForwarder and ExtraIdSetter into a DeviceInfo, then releases its context. The second checks
 * that AdIdClient.fetchAdIdInfo throws IllegalStateException on the main thread, and that on a
 * worker thread it ends in NameNotFoundException.
 */
package app.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Parcel;

import com.tp.adx.open.InnerSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class IdentityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** An id service: code 1 answers the id, code 2 the limit flag. */
    private static final class IdService extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The client reads the no-exception header of each reply before the value, following
            // the usual Parcel reply layout.
            reply.writeNoException();
            if (code == 1) reply.writeString("oaid-1");
            else reply.writeInt(1);
            return true;
        }
    }

    @Test
    public void idFromTheVendorServiceReachesTheDeviceInfo() {
        InnerSdk.init(context);
        DeviceInfo device = new DeviceInfo();
        IdentifierClient client = new IdentifierClient(context);
        client.callback = new LogForwarder(new ExtraIdSetter(device));
        // Connection is an inner class, so it is built on the client. Calling onServiceConnected
        // directly with a null name skips real service binding.
        client.connection = client.new Connection();
        client.connection.onServiceConnected(null, new IdService());
        assertEquals("oaid-1", device.oaidFromCallback);
        assertTrue(device.oaidLimited);
        assertNull("released after the answer", client.context);
    }

    @Test
    public void advertisingIdLookupRefusesTheMainThreadAndStopsAtItsHiddenServicePackage() throws Exception {
        assertThrows(IllegalStateException.class, () -> AdIdClient.fetchAdIdInfo(context));
        AtomicReference<Throwable> failure = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                AdIdClient.fetchAdIdInfo(context);
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        worker.start();
        // The bounded join keeps the test from hanging; failure holds whatever the worker threw.
        worker.join(10_000);
        assertTrue(failure.get() instanceof PackageManager.NameNotFoundException);
    }
}
