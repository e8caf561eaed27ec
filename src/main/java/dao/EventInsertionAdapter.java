/*
 * Builds the INSERT statement for an EventEntity and binds its five columns. It reaches back
 * through the owning EventDao_Impl for the converter that turns params into JSON text.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import analytics.EventEntity;

/** Inserts an event (a new id: the id 0 is left to SQLite). */
public final class EventInsertionAdapter extends EntityInsertionAdapter<EventEntity> {
    private final EventDao_Impl dao;

    public EventInsertionAdapter(EventDao_Impl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    protected String createQuery() {
        // Any id other than 0 is inserted exactly as given, and OR ABORT makes an id that already
        // exists throw a constraint error.
        return "INSERT OR ABORT INTO `events` (`id`,`name`,`params`,`sessionId`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, EventEntity event) {
        statement.bindLong(1, event.getId());
        statement.bindString(2, event.getName());
        statement.bindString(3, dao.converters().fromParams(event.getParams()));
        statement.bindString(4, event.getSessionId());
        statement.bindLong(5, event.getTimestamp());
    }
}
