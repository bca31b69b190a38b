package shielded;

/** A piece of SDK work that runs under the crash shield. */
public class GuardedTask {
    private final Runnable body;

    public GuardedTask(Runnable body) {
        this.body = body;
    }

    public void perform() {
        body.run();
    }
}
