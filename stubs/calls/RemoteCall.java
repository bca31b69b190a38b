// Stand-in for a class of a library the app carries (known only under this renamed name): a call that can
// be run again or given up.
package calls;

public abstract class RemoteCall {
    public Throwable failure;

    public abstract void retry();

    public void fail(Throwable error) {
        failure = error;
    }
}
