/*
 * Keeps the transport's events in SQLite, grouped under destination rows in transport_contexts
 * keyed by name, priority and extras. persist, the lookups, the deletes and the counters each run
 * inside inTransaction, so each commits whole or not at all, and a(section) lets callers run their
 * own steps as one such transaction. persist writes an event with its metadata;
 * hasPendingEventsFor, loadBatch and A serve the uploader's read, send and delete cycle;
 * getNextCallTime and recordNextCallTime hold each destination's earliest next send;
 * recordDroppedEvent and start keep the dropped-event counts.
 */
package p9;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import metrics.DroppedEvent;
import scheduling.Priorities;
import transport.Destination;

/**
 * The transport's event store on SQLite: events by destination, their metadata, the dropped-event
 * counts and the time of the last metrics upload. Its transactions are the transport's critical
 * sections. The cursor functions are the first commit's dispatcher cases.
 */
public class EventStore extends SQLiteOpenHelper implements q9.b_2 {
    /**
     * persist writes x.name as each event's payload_encoding.
     */
    public static final f9.c_2 x = new f9.c_2("proto");
    private static final int VERSION = 1;

    /** Wall clock of the store. */
    public final Clock t;

    public EventStore(Context context, String name, Clock clock) {
        super(context, name, null, VERSION);
        this.t = clock;
    }

    /** Reads the time in milliseconds. */
    public interface Clock {
        /**
         * Milliseconds; used for event timestamps, the first metrics-upload time and, by callers,
         * next-call times.
         */
        long a();
    }

    /** A function over a database or a cursor. */
    public interface a_2 {
        /**
         * Input and result are untyped; callers cast the input to SQLiteDatabase or Cursor and the
         * result to what they expect, so a wrong cast fails only at run time.
         */
        Object apply(Object input);
    }

    /** One metadata entry of an event. */
    public static final class b_2 {
        public final String key;
        public final String value;

        public b_2(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            // Equal only when both key and value are equal, so in an Event's Set a repeated pair
            // is kept once.
            return other instanceof b_2 && ((b_2) other).key.equals(key) && ((b_2) other).value.equals(value);
        }

        @Override
        public int hashCode() {
            // Agrees with equals; key "a" (97) and value "b" (98) give 97 * 31 + 98 = 3105.
            return key.hashCode() * 31 + value.hashCode();
        }
    }

    /** A stored event. */
    public static final class Event {
        public final long id;
        public final byte[] payload;
        public final Set<b_2> metadata;

        Event(long id, byte[] payload, Set<b_2> metadata) {
            this.id = id;
            this.payload = payload;
            this.metadata = metadata;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per destination; next_request_ms defaults to 0, so a new destination may be sent
        // to at once.
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL,"
                + " extras TEXT, next_request_ms INTEGER NOT NULL DEFAULT 0)");
        // context_id points at transport_contexts._id; events carry no destination fields of their
        // own.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL,"
                + " timestamp_ms INTEGER NOT NULL, payload_encoding TEXT, payload BLOB NOT NULL)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        // The composite key gives one counter row per source and reason, which recordDroppedEvent
        // relies on.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER PRIMARY KEY)");
        // Seeds the single row with the creation time, so the first metrics window starts when the
        // database is made.
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[]{t.a()});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Applies the function to the cursor and closes it. */
    public static Object n(Cursor cursor, a_2 function) {
        // The cursor is closed even when the function throws, so the function must not keep it.
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Applies the function to the database in one transaction. */
    public Object inTransaction(a_2 function) {
        SQLiteDatabase db = getWritableDatabase();
        // Only a normal return marks success; an exception skips setTransactionSuccessful, so
        // endTransaction rolls back every write the function made.
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Object a(q9.b_2.a_2 section) {
        // The section's result is returned; if execute throws, the transaction is not marked
        // successful and rolls back.
        return inTransaction(db -> section.execute());
    }

    /** Stores an event for the destination; returns its id. */
    public long persist(Destination destination, String transportName, byte[] payload, Map<String, String> metadata) {
        return (Long) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            // Creates the destination's context row on first use, in the same transaction as the
            // event.
            long contextId = contextId(db, destination, true);
            ContentValues event = new ContentValues();
            event.put("context_id", contextId);
            event.put("transport_name", transportName);
            event.put("timestamp_ms", t.a());
            event.put("payload_encoding", x.name);
            event.put("payload", payload);
            // The new row id links the metadata rows below; an empty map adds none.
            long id = db.insert("events", null, event);
            for (Map.Entry<String, String> entry : metadata.entrySet()) {
                ContentValues row = new ContentValues();
                row.put("event_id", id);
                row.put("name", entry.getKey());
                row.put("value", entry.getValue());
                db.insert("event_metadata", null, row);
            }
            return id;
        });
    }

    private static Long contextId(SQLiteDatabase db, Destination destination, boolean create) {
        byte[] extras = destination.getExtras();
        // Extras are matched by their Base64 text, the same form written on insert below.
        String extrasText = extras == null ? null : Base64.encodeToString(extras, Base64.DEFAULT);
        // SQL's = never matches NULL, so missing extras need IS NULL, and the argument array then
        // has two values instead of three.
        String where = extrasText == null ? " AND extras IS NULL" : " AND extras = ?";
        String[] args = extrasText == null
                ? new String[]{destination.getName(), String.valueOf(Priorities.toValue(destination.getPriority()))}
                : new String[]{destination.getName(), String.valueOf(Priorities.toValue(destination.getPriority())), extrasText};
        Long id = (Long) n(db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?" + where, args),
                new androidx.constraintlayout.core.state.e_2(12));
        // With create false an absent context yields null, which callers read as no events and a
        // next-call time of 0.
        if (id != null || !create) {
            return id;
        }
        ContentValues row = new ContentValues();
        row.put("backend_name", destination.getName());
        row.put("priority", Priorities.toValue(destination.getPriority()));
        row.put("extras", extrasText);
        return db.insert("transport_contexts", null, row);
    }

    /** Whether events wait for the destination. */
    public boolean hasPendingEventsFor(Destination destination) {
        return (Boolean) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            Long id = contextId(db, destination, false);
            // LIMIT 1 stops at the first row since only existence matters; create false keeps this
            // check from adding context rows.
            return id != null && (Boolean) n(db.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                    new String[]{id.toString()}), new androidx.constraintlayout.core.state.f_2(17));
        });
    }

    /** When the destination may be sent to next (0 when it has never been sent to). */
    public long getNextCallTime(Destination destination) {
        return (Long) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            Long id = contextId(db, destination, false);
            // A destination without a context row reads as 0, which puts no wait on a send.
            return id == null ? 0L : (Long) n(db.rawQuery("SELECT next_request_ms FROM transport_contexts WHERE _id = ?",
                    new String[]{id.toString()}), new androidx.constraintlayout.core.state.f_2(16));
        });
    }

    public void recordNextCallTime(Destination destination, long time) {
        inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            // Creates the context if needed, so a wait can be stored before any event exists.
            Long id = contextId(db, destination, true);
            db.execSQL("UPDATE transport_contexts SET next_request_ms = ? WHERE _id = ?", new Object[]{time, id});
            return null;
        });
    }

    /** The destination's events, oldest first, at most the given number, with their metadata. */
    public List<Event> loadBatch(Destination destination, int max) {
        return (List<Event>) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            List<Event> events = new ArrayList<>();
            Long contextId = contextId(db, destination, false);
            if (contextId == null) {
                return events;
            }
            Map<Long, byte[]> payloads = new HashMap<>();
            List<Long> ids = new ArrayList<>();
            // ORDER BY _id gives insertion order and the limit is bound as text; ids keeps that
            // order because the map does not.
            try (Cursor cursor = db.rawQuery("SELECT _id, payload FROM events WHERE context_id = ? ORDER BY _id LIMIT ?",
                    new String[]{contextId.toString(), String.valueOf(max)})) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                    payloads.put(cursor.getLong(0), cursor.getBlob(1));
                }
            }
            Map<Long, Set<b_2>> metadata = new HashMap<>();
            // One metadata query per event: a batch of 3 events runs 1 + 3 queries.
            for (Long id : ids) {
                n(db.rawQuery("SELECT event_id, name, value FROM event_metadata WHERE event_id = ?", new String[]{id.toString()}),
                        new androidx.activity.result.DispatchingCallback(metadata, 12));
                // An event without metadata rows gets an empty set, never null.
                events.add(new Event(id, payloads.get(id), metadata.containsKey(id) ? metadata.get(id) : new java.util.HashSet<>()));
            }
            return events;
        });
    }

    /** The destinations that events wait for (case 15 of the state dispatcher c_2). */
    public Iterable<Destination> D() {
        return (Iterable<Destination>) inTransaction(new androidx.constraintlayout.core.state.c_2(15));
    }

    /** Deletes the events that were sent. */
    public void A(Iterable events) {
        inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            for (Object id : events) {
                // Metadata goes before its event, and the whole loop is one transaction, so a
                // failure leaves every id in place; an empty iterable deletes nothing.
                db.execSQL("DELETE FROM event_metadata WHERE event_id = ?", new Object[]{id});
                db.execSQL("DELETE FROM events WHERE _id = ?", new Object[]{id});
            }
            return null;
        });
    }

    /** Counts dropped events by source and reason. */
    public void recordDroppedEvent(long count, DroppedEvent.Reason reason, String logSource) {
        inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            // Reasons are stored by ordinal. INSERT OR IGNORE makes a zero row only for a new
            // pair, so the UPDATE always finds one: counts 3 then 2 for one pair end at 5.
            db.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", new Object[]{logSource, reason.ordinal()});
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    new Object[]{count, logSource, reason.ordinal()});
            return null;
        });
    }

    /** Clears the dropped-event counts and notes the time of this metrics upload. */
    public void start() {
        // Runs b_2, built with this store, as one transaction.
        inTransaction(new androidx.activity.result.b_2(this, 15));
    }
}
