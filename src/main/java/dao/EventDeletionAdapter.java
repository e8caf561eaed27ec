/*
 * Binds only an EventEntity's id into a DELETE on the "events" table for EventDao_Impl.delete, so
 * the entity's other fields need not match the stored row.
 */
package dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import analytics.EventEntity;

/** Deletes an event by its id. */
public final class EventDeletionAdapter extends EntityDeletionOrUpdateAdapter<EventEntity> {
    public EventDeletionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM `events` WHERE `id` = ?";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, EventEntity event) {
        statement.bindLong(1, event.getId());
    }
}
