/*
 * Reads and writes EventEntity rows of the "events" table. The database and the three statement
 * adapters are public fields that the caller assigns, and every method uses them, so they must be
 * set before the first call. converters() fetches Converters from the database on first use and
 * caches it, and EventInsertionAdapter calls back into it to encode params.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import analytics.EventDao;
import analytics.EventEntity;

/**
 * The "events" DAO; AnalyticsDatabase_Impl gives it its database and statements.
 */
public final class EventDao_Impl implements EventDao {
    public RoomDatabase database;
    public EventInsertionAdapter insertionAdapter;
    public EventDeletionAdapter deletionAdapter;
    public EventUpdateAdapter updateAdapter;
    private Converters converters;

    /** The database's converters (the caller provides them). */
    public Converters converters() {
        // The lookup happens once, on first use, and the result is then reused by getAll and by
        // the insertion adapter.
        if (converters == null) {
            converters = database.getTypeConverter(Converters.class);
        }
        return converters;
    }

    @Override
    public long insert(EventEntity event) {
        // Room's check throws if this blocking call runs inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertionAdapter.insertAndReturnId(event);
            // Marking success before endTransaction commits the insert. If the insert throws,
            // finally ends the transaction without the mark and nothing is written.
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<EventEntity> getAll() {
        // This is a pooled query with no bind arguments; the release in finally returns it to the
        // pool.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `events` ORDER BY `id`", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            List<EventEntity> events = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // params goes through Converters.toParams, so one stored value that is not a JSON
                // object throws IllegalStateException and fails the whole read.
                events.add(new EventEntity(
                        cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        converters().toParams(cursor.getString(cursor.getColumnIndexOrThrow("params"))),
                        cursor.getString(cursor.getColumnIndexOrThrow("sessionId")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("timestamp"))));
            }
            return events;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public void update(EventEntity event) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The update matches by id, so an event whose row is gone changes nothing and raises
            // no error.
            updateAdapter.handle(event);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(List<EventEntity> events) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All deletions share one transaction, so if one throws, none of them is kept. An
            // empty list deletes nothing.
            deletionAdapter.handleMultiple(events);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
