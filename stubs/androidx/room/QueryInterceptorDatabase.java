// Stand-in for androidx.room.QueryInterceptorDatabase (androidx.room): a database wrapper that tells its
// query callback of each statement; the static members are the posted notices.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class QueryInterceptorDatabase {
    final QueryCallback queryCallback;

    public QueryInterceptorDatabase(QueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    private void notice(String sql, List<Object> args) {
        queryCallback.onQuery(sql, args);
    }

    /** A query with its bound arguments. */
    public static void a(QueryInterceptorDatabase db, SupportSQLiteQuery query, QueryInterceptorProgram program) {
        db.notice(query.getSql(), program.getBindArgs());
    }

    public static void b(QueryInterceptorDatabase db) {
        db.notice("BEGIN DEFERRED TRANSACTION", Collections.emptyList());
    }

    public static void c(QueryInterceptorDatabase db) {
        db.notice("BEGIN EXCLUSIVE TRANSACTION", Collections.emptyList());
    }

    /** SQL run with an array of arguments. */
    public static void d(QueryInterceptorDatabase db, String sql, Object[] args) {
        db.notice(sql, new ArrayList<>(Arrays.asList(args)));
    }

    /** SQL run with a list of arguments. */
    public static void e(QueryInterceptorDatabase db, String sql, List<Object> args) {
        db.notice(sql, args);
    }

    public static void g(QueryInterceptorDatabase db) {
        db.notice("TRANSACTION SUCCESSFUL", Collections.emptyList());
    }

    public static void h(QueryInterceptorDatabase db) {
        db.notice("END TRANSACTION", Collections.emptyList());
    }

    /** SQL run without arguments. */
    public static void i(QueryInterceptorDatabase db, String sql) {
        db.notice(sql, Collections.emptyList());
    }

    /** A cancellable query with its bound arguments. */
    public static void j(QueryInterceptorDatabase db, SupportSQLiteQuery query, QueryInterceptorProgram program) {
        db.notice(query.getSql(), program.getBindArgs());
    }

    /** A plain query string. */
    public static void k(QueryInterceptorDatabase db, String query) {
        db.notice(query, Collections.emptyList());
    }
}
