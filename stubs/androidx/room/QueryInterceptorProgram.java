// Stand-in for androidx.room.QueryInterceptorProgram (androidx.room): the arguments bound to a query.
package androidx.room;

import java.util.ArrayList;
import java.util.List;

public final class QueryInterceptorProgram {
    final List<Object> bindArgs = new ArrayList<>();

    public List<Object> getBindArgs() {
        return bindArgs;
    }
}
