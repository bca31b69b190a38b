// Stand-in for androidx.room.QueryInterceptorStatement (androidx.room): a compiled statement that tells the
// query callback of its SQL and bound arguments when it runs.
package androidx.room;

import java.util.ArrayList;
import java.util.List;

public final class QueryInterceptorStatement {
    final String sql;
    final List<Object> bindArgs = new ArrayList<>();
    final QueryCallback queryCallback;

    public QueryInterceptorStatement(String sql, QueryCallback queryCallback) {
        this.sql = sql;
        this.queryCallback = queryCallback;
    }

    /** Notice of an execute / insert / update-delete. */
    public static void b(QueryInterceptorStatement statement) {
        statement.queryCallback.onQuery(statement.sql, statement.bindArgs);
    }

    /** Notice of a simple query. */
    public static void c(QueryInterceptorStatement statement) {
        statement.queryCallback.onQuery(statement.sql, statement.bindArgs);
    }
}
