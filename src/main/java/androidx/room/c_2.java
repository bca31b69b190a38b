/*
 * Wraps a QueryInterceptorDatabase so run() calls its static h when the index is 0, or g for any
 * other index.
 */
package androidx.room;

public final class c_2 implements Runnable {
    public final int n;
    public final QueryInterceptorDatabase t;

    /**
     * The index is not checked; negative values also select g.
     */
    public c_2(QueryInterceptorDatabase queryInterceptorDatabase, int index) {
        this.n = index;
        this.t = queryInterceptorDatabase;
    }

    @Override
    public final void run() {
        switch (this.n) {
            case 0:
                QueryInterceptorDatabase.h(this.t);
                return;
            default:
                QueryInterceptorDatabase.g(this.t);
                return;
        }
    }
}
