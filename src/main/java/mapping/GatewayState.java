/*
 * Holds the conversions gateway's shared static state: a mutable event list and the credentials.
 * configure must run before getCredentials, which otherwise throws UninitializedException, and
 * each configure call replaces all three credential values at once.
 */
package mapping;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import core.UninitializedException;

/** State of the conversions gateway: its credentials and the events waiting to be sent. */
public final class GatewayState {
    public static final String TAG = "SplashRequestInfo";
    /**
     * Only 200 and 202 are in the set, so any other code, another 2xx included, is not a success
     * by it.
     */
    public static final Set<Integer> SUCCESS_CODES = new HashSet<>(Arrays.asList(200, 202));

    /** Events waiting; the sender keeps at most 1000 and sends 10 at a time. */
    public static List events = new ArrayList();

    private static volatile Credentials credentials;

    public static List getEvents() {
        return events;
    }

    public static void configure(String host, String datasetId, String accessKey) {
        credentials = new Credentials(host, datasetId, accessKey);
    }

    public static Credentials getCredentials() {
        // The volatile field is read once into a local, so the null check and the return see the
        // same Credentials even if configure runs in between.
        Credentials current = credentials;
        if (current == null) {
            throw new UninitializedException("The gateway has no credentials");
        }
        return current;
    }

    public static final class Credentials {
        public final String host;
        public final String datasetId;
        public final String accessKey;

        public Credentials(String host, String datasetId, String accessKey) {
            this.host = host;
            this.datasetId = datasetId;
            this.accessKey = accessKey;
        }
    }
}
