/*
 * Binder interface with no methods of its own. Proxy2 only keeps the remote binder in a public
 * field, so callers build and send transactions on it directly, as SignatureIdFetcher does.
 */
package app.identity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceInterface extends IInterface {

    abstract class Stub extends Binder implements ServiceInterface {

        public static final int baseCode;

        static {
            baseCode = 0;
        }

        public static final class Proxy2 implements ServiceInterface {
            @Override
            public final IBinder asBinder() {
                return remote;
            }

            public IBinder remote;

            public Proxy2(IBinder binder2) {
                remote = binder2;
            }
        }
    }
}
