/*
 * Lists the session ids of the stored events, each once, ordered by the smallest event id in each
 * session, so the session of the oldest stored event comes first.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import analytics.SessionDao;

/** The sessions DAO: read from the stored events. */
public final class SessionDao_Impl implements SessionDao {
    private final RoomDatabase database;

    public SessionDao_Impl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<String> sessionIds() {
        // For example, events 1:a, 2:b and 3:a give [a, b]. After event 1 is deleted, a's smallest
        // id is 3 and the result becomes [b, a].
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT `sessionId` FROM `events` GROUP BY `sessionId` ORDER BY MIN(`id`)", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            List<String> ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return ids;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
