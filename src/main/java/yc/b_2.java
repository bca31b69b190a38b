package yc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Publishes the user-agent: the declared and the registered library versions, sorted. */
public final class b_2 {
    private final Set declared;
    private final c_2 registrar;

    public b_2(Set declared, c_2 registrar) {
        this.declared = declared;
        this.registrar = registrar;
    }

    public String getUserAgent() {
        List<String> parts = new ArrayList<>();
        for (Object version : declared) {
            parts.add(String.valueOf(version));
        }
        for (d_2 version : registrar.versions()) {
            parts.add(version.toString());
        }
        Collections.sort(parts);
        return String.join(" ", parts);
    }
}
