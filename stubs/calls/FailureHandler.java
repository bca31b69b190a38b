// Stand-in for a class of a library the app carries (known only under this renamed name): a failed call is
// run again while attempts are left, else given up.
package calls;

import callcontext.CallContext;

public final class FailureHandler {
    private FailureHandler() {
    }

    public static void handle(RemoteCall call, Throwable error, CallContext context) {
        if (context.attempt + 1 < context.maxAttempts) {
            context.attempt++;
            call.retry();
        } else {
            call.fail(error);
        }
    }
}
