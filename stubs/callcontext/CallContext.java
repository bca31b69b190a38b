// Stand-in for a class of a library the app carries (known only under this renamed name): the attempts of
// a call.
package callcontext;

public class CallContext {
    public int attempt;
    public final int maxAttempts;

    public CallContext(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
