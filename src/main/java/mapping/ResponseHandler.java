package mapping;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Handles the gateway's answer to a batch: a batch that may be retried goes back to the queue's front. */
public final class ResponseHandler {
    public static final Set<Integer> RETRY_CODES = new HashSet<>(Arrays.asList(503, 504, 429));

    private final List batch;

    public ResponseHandler(List batch) {
        this.batch = batch;
    }

    public void invoke(String response, Integer code) {
        if (code != null && RETRY_CODES.contains(code)) {
            GatewayState.getEvents().addAll(0, batch);
        }
    }
}
