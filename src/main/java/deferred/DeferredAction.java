package deferred;

/** Work handed on to run later. */
public class DeferredAction {
    private final Runnable body;

    public DeferredAction(Runnable body) {
        this.body = body;
    }

    public static void perform(DeferredAction action) {
        action.body.run();
    }
}
