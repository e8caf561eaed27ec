/*
 * Stores and lists user properties in the "properties" table. The constructor fetches the
 * database's Converters once and builds an insertion adapter around that instance. put runs the
 * adapter in a transaction, and getAll reads every row back, turning the stored category text into
 * a UserPropertyCategory. Storing a property whose name already exists replaces that row.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import analytics.UserPropertyDao;
import analytics.UserPropertyEntity;

/** The "properties" DAO. */
public final class UserPropertyDao_Impl implements UserPropertyDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<UserPropertyEntity> insertionAdapter;

    public UserPropertyDao_Impl(RoomDatabase database) {
        this.database = database;
        // Looked up once here and captured by the adapter below, so every put uses this same
        // instance.
        Converters converters = database.getTypeConverter(Converters.class);
        this.insertionAdapter = new EntityInsertionAdapter<UserPropertyEntity>(database) {
            @Override
            protected String createQuery() {
                // Because name is the primary key, a second put with the same name deletes the old
                // row and inserts the new one, value and category included.
                return "INSERT OR REPLACE INTO `properties` (`name`,`value`,`category`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, UserPropertyEntity property) {
                statement.bindString(1, property.getName());
                // A null value is bound explicitly as NULL, since Android's bindString rejects
                // null.
                if (property.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, property.getValue());
                }
                // The category is stored as its text representation, which toCategory matches when
                // the row is read back.
                statement.bindString(3, converters.fromCategory(property.getCategory()));
            }
        };
    }

    @Override
    public void put(UserPropertyEntity property) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(property);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<UserPropertyEntity> getAll() {
        Converters converters = database.getTypeConverter(Converters.class);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `properties`", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // The query has no ORDER BY, so the rows come in whatever order SQLite returns them.
            List<UserPropertyEntity> properties = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL value column comes back as null. Category text that matches no
                // UserPropertyCategory maps to DEFAULT instead of failing.
                properties.add(new UserPropertyEntity(
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("value")),
                        converters.toCategory(cursor.getString(cursor.getColumnIndexOrThrow("category")))));
            }
            return properties;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
