/*
 * Wraps a QueryInterceptorDatabase so run() calls its static c when the index is 0, or b for any
 * other index.
 */
package androidx.room;

public final class e_2 implements Runnable {
    public final int n;
    public final QueryInterceptorDatabase t;

    /**
     * The index is not checked; negative values also select b.
     */
    public e_2(QueryInterceptorDatabase queryInterceptorDatabase, int index) {
        this.n = index;
        this.t = queryInterceptorDatabase;
    }

    @Override
    public final void run() {
        switch (this.n) {
            case 0:
                QueryInterceptorDatabase.c(this.t);
                return;
            default:
                QueryInterceptorDatabase.b(this.t);
                return;
        }
    }
}
