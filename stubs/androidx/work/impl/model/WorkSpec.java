// Stand-in for androidx.work.impl.model.WorkSpec (androidx.work): the mapper from stored specs to the
// list handed to observers.
package androidx.work.impl.model;

import java.util.ArrayList;
import java.util.List;

public final class WorkSpec {
    private WorkSpec() {
    }

    public static List<Object> a(List<?> specs) {
        return specs == null ? null : new ArrayList<>(specs);
    }
}
