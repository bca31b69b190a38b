package bd;

/** Hands one subscriber the new rollouts (kind 0, the only one). */
public final class b_2 implements Runnable {
    private final int kind;
    private final dd.f_2 subscriber;
    private final dd.e_2 state;

    public b_2(int kind, dd.f_2 subscriber, dd.e_2 state) {
        this.kind = kind;
        this.subscriber = subscriber;
        this.state = state;
    }

    @Override
    public void run() {
        subscriber.a(state);
    }
}
