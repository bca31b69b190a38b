/*
 * Opens one process-wide SQLite cache database and keeps its schema current. getInstance builds
 * one CacheDatabase on the application context and hands it to the DatabaseHolder parent, which
 * gets the name and version reported here. Creating the database runs the table and index
 * statements. The index step then replays migration steps 3 through 12 through onUpgrade, so a new
 * install ends up on the same schema path as an upgraded one. Every open repeats the index step,
 * and the migrations with it.
 */
package com.anythink.core.common.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class CacheDatabase extends DatabaseHolder {

    /**
     * Set lazily by getInstance and never cleared.
     */
    private static CacheDatabase instance;

    /**
     * Checks instance, then checks again under the class lock so that concurrent first calls build
     * only one object. It keeps the application context rather than the caller's context, so the
     * static field does not hold on to an Activity.
     */
    public static CacheDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private CacheDatabase(Context context) {
        super(context);

    }

    @Override
    public final int getVersion() {
        // Schema version: onUpgrade runs one step for each version below this number.
        return 13;
    }

    @Override
    public final String getDatabaseName() {
        return a3.a_2.o("", "");
    }

    private static void createTables(SQLiteDatabase db) {
        // All statements share one try, so the first statement that fails skips the rest, and its
        // error is only printed.
        try {
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createTablesAndIndexes(SQLiteDatabase db) {
        createTables(db);
        createIndexes(db);
    }

    private void createIndexes(SQLiteDatabase db) {
        // If either index statement fails, the migration call after it is skipped, because all
        // three share this try.
        try {
            db.execSQL(a3.a_2.o("",
                    ""));
            db.execSQL(a3.a_2.o("",
                    ""));
            // Runs the schema migrations from version 3 onward.
            onUpgrade(db, 3, 13);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTables(db);
        createIndexes(db);
    }

    // Applies each schema migration step from oldVersion up to newVersion.
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each version in the range from oldVersion up to but not including newVersion runs its
        // own step. For example, oldVersion 11 and newVersion 13 run steps 11 and 12. Version 0,
        // and versions 13 and above, fall to default and do nothing.
        for (int version = oldVersion; version < newVersion; version++) {
            switch (version) {
                case 1:
                case 2:
                    // Versions 1 and 2 rebuild tables and indexes, and createIndexes itself
                    // replays steps 3 through 12. Upgrading from 1 therefore runs that range
                    // inside each of these two passes before the loop reaches 3.
                    createTables(db);
                    createIndexes(db);
                    break;
                case 3:
                    db.execSQL(a3.a_2.o("",
                            ""));
                    break;
                case 4:
                    db.execSQL(a3.a_2.o("",
                            ""));
                    db.execSQL(a3.a_2.o("",
                            ""));
                    break;
                case 5:
                    db.execSQL(a3.a_2.o("",
                            ""));
                    db.execSQL(a3.a_2.o("",
                            ""));
                    break;
                case 6:
                    db.execSQL(a3.a_2.o("",
                            ""));
                    break;
                case 7:
                    db.execSQL(a3.a_2.o("",
                            ""));
                    break;
                case 8:
                    db.execSQL(a3.a_2.o("",
                            ""));
                    db.execSQL(a3.a_2.o("",
                            ""));
                    db.execSQL(a3.a_2.o("",
                            ""));
                    break;
                case 9:
                    db.execSQL(a3.a_2.o("",
                            ""));
                    break;
                case 10:
                    // An error from this first statement is swallowed so the two statements after
                    // it still run. Errors from other steps propagate out of onUpgrade.
                    try {
                        db.execSQL(a3.a_2.o("",
                                ""));
                    } catch (Throwable e) {
                    }
                    db.execSQL(a3.a_2.o("",
                            ""));
                    db.execSQL(a3.a_2.o("",
                            ""));
                    break;
                case 11:
                    db.execSQL(a3.a_2.o("",
                            ""));
                    db.execSQL(a3.a_2.o("",
                            ""));
                    break;
                case 12:
                    // Step 12 leaves the switch whether its statement succeeds or throws, so a
                    // failure here does not stop the upgrade.
                    try {
                        db.execSQL(a3.a_2.o("",
                                ""));
                        break;
                    } catch (Throwable e) {
                        a3.a_2.o("", "");
                        e.getMessage();
                        break;
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        // Runs on every open, so the index statements and migrations 3 through 12 repeat each
        // time. Their errors are printed rather than thrown.
        createIndexes(db);
    }
}
