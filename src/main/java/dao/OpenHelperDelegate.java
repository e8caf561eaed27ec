/*
 * Tells Room's open helper how to create, drop and check the "events" and "properties" tables. The
 * onCreate and onOpen hooks do nothing. Validation passes as soon as both tables exist with any
 * columns; it does not compare column names or types.
 */
package dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The analytics database's schema (version 1): the "events" and "properties" tables. No observer watches the
 * tables (the kit reads them on demand), so the invalidation tracker is not started on open.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    public OpenHelperDelegate(RoomDatabase database) {
        // Room compares this version with the one stored in the database file to decide between
        // creating, opening or migrating.
        super(1);
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps ids growing even after the oldest events are deleted. IF NOT EXISTS
        // lets this statement run on a file that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`name` TEXT NOT NULL, `params` TEXT NOT NULL, `sessionId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
        // name is the primary key, so UserPropertyDao_Impl's INSERT OR REPLACE overwrites a
        // property with the same name. value may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `properties` (`name` TEXT NOT NULL, `value` TEXT, "
                + "`category` TEXT NOT NULL, PRIMARY KEY(`name`))");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `events`");
        db.execSQL("DROP TABLE IF EXISTS `properties`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        for (String table : new String[]{"events", "properties"}) {
            // TableInfo.read returns no columns for a table that does not exist, which is how a
            // missing table shows up here.
            if (TableInfo.read(db, table).columns.isEmpty()) {
                return new RoomOpenHelper.ValidationResult(false, "table " + table + " is missing");
            }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
