package bd;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

/** Tells the rollout subscribers about each new config on its executor. */
public class c_2 {
    public final e_2 b;
    public final Executor c;
    public final Set<dd.f_2> d = new CopyOnWriteArraySet<>();

    public c_2(e_2 factory, Executor executor) {
        this.b = factory;
        this.c = executor;
    }
}
