/*
 * Binds an EventEntity into an UPDATE that rewrites every column of the "events" row with the same
 * id, as run by EventDao_Impl.update. Unlike the insertion adapter, it asks the database for
 * Converters on every bind instead of caching the instance.
 */
package dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import analytics.EventEntity;

/** Updates an event by its id. */
public final class EventUpdateAdapter extends EntityDeletionOrUpdateAdapter<EventEntity> {
    private final RoomDatabase database;

    public EventUpdateAdapter(RoomDatabase database) {
        super(database);
        this.database = database;
    }

    @Override
    protected String createQuery() {
        return "UPDATE OR ABORT `events` SET `id` = ?,`name` = ?,`params` = ?,`sessionId` = ?,`timestamp` = ? WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, EventEntity event) {
        statement.bindLong(1, event.getId());
        statement.bindString(2, event.getName());
        statement.bindString(3, database.getTypeConverter(Converters.class).fromParams(event.getParams()));
        statement.bindString(4, event.getSessionId());
        statement.bindLong(5, event.getTimestamp());
        // The sixth parameter is the WHERE id. SET writes the same id back, so the row keeps its
        // key.
        statement.bindLong(6, event.getId());
    }
}
