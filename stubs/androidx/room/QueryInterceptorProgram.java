// Stand-in for androidx.room.QueryInterceptorProgram (androidx.room): the arguments bound to a query.
package androidx.room;

import java.util.ArrayList;
import java.util.List;

public final class QueryInterceptorProgram {
    final List<Object> bindArgs = new ArrayList<>();

    public void bind(int index, Object value) {
        while (bindArgs.size() < index) {
            bindArgs.add(null);
        }
        bindArgs.set(index - 1, value);
    }

    public List<Object> getBindArgs() {
        return bindArgs;
    }
}
