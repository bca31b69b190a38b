// Stand-in for androidx.room.RoomDatabase.QueryCallback (androidx.room): told of each statement run.
package androidx.room;

import java.util.List;

public interface QueryCallback {
    void onQuery(String sqlQuery, List<Object> bindArgs);
}
