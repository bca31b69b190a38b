package yc;

import java.util.Set;

/** Publishes the user-agent: the declared and the registered library versions, sorted. */
public final class b_2 {
    private final Set declared;
    private final c_2 registrar;

    public b_2(Set declared, c_2 registrar) {
        this.declared = declared;
        this.registrar = registrar;
    }
}
