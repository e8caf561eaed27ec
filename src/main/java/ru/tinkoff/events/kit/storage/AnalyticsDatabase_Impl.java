/*
 * Room database implementation for an analytics store with two tables, events and properties. It
 * builds the SQLite open helper, tells the invalidation tracker which tables to watch, lists the
 * type converters each DAO needs and hands out three DAOs on demand. Each DAO is built at most
 * once under the instance lock and cached in a volatile field, so later calls skip locking.
 * clearAllTables empties both tables in one transaction and then compacts the database file.
 */
package ru.tinkoff.events.kit.storage;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.RoomOpenHelper;

import dao.Converters;
import dao.EventDao_Impl;
import dao.EventDeletionAdapter;
import dao.EventInsertionAdapter;
import dao.EventUpdateAdapter;
import dao.OpenHelperDelegate;
import dao.SessionDao_Impl;
import dao.UserPropertyDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {
    /**
     * Volatile so that a DAO published inside a synchronized block is seen fully built by threads
     * reading it on the unlocked fast path.
     */
    public volatile EventDao_Impl _eventDao;
    public volatile SessionDao_Impl _sessionDao;
    public volatile UserPropertyDao_Impl _userPropertyDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate receives the create and open callbacks; the two string arguments are passed
        // unchanged to RoomOpenHelper.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenHelperDelegate(this), "f9f007f1b93b7dd53ac38a84bbfd91ab", "33db437c15f26c90e7e78725d3840f07");
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(configuration.context, configuration.name, _openCallback, false, false);
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the deletes, checkpoint and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure rolls back and leaves neither table
            // half cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `events`");
            _db.execSQL("DELETE FROM `properties`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, even after a failed delete. The checkpoint flushes the write-ahead
            // log into the main file, and VACUUM is issued only when no outer transaction is still
            // open, because SQLite rejects it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only events and properties are observed; there are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"events", "properties"});
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // All three DAOs require the Converters class.
        _typeConvertersMap.put(EventDao_Impl.class, Arrays.asList(new Class<?>[]{Converters.class}));
        _typeConvertersMap.put(UserPropertyDao_Impl.class, Arrays.asList(new Class<?>[]{Converters.class}));
        _typeConvertersMap.put(SessionDao_Impl.class, Arrays.asList(new Class<?>[]{Converters.class}));
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are declared, so an empty set is returned.
        HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
        // No automatic migrations are declared.
        List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override
    public final EventDao_Impl eventDao() {
        // Double-checked locking: return at once if the DAO already exists; otherwise recheck
        // under the lock so that two racing callers build only one DAO.
        if (this._eventDao != null) {
            return this._eventDao;
        }
        synchronized (this) {
            if (this._eventDao == null) {
                EventDao_Impl _dao = new EventDao_Impl();
                // The database reference and all three adapters are set before the DAO is stored
                // in the field, so no thread can see a partly wired DAO.
                _dao.database = this;
                _dao.insertionAdapter = new EventInsertionAdapter(_dao, this);
                _dao.deletionAdapter = new EventDeletionAdapter(this);
                _dao.updateAdapter = new EventUpdateAdapter(this);
                this._eventDao = _dao;
            }
        }
        return this._eventDao;
    }

    @Override
    public final UserPropertyDao_Impl userPropertyDao() {
        if (this._userPropertyDao != null) {
            return this._userPropertyDao;
        }
        synchronized (this) {
            if (this._userPropertyDao == null) {
                // Same lazy pattern as eventDao; here the constructor does all the wiring.
                this._userPropertyDao = new UserPropertyDao_Impl(this);
            }
        }
        return this._userPropertyDao;
    }

    @Override
    public final SessionDao_Impl sessionDao() {
        if (this._sessionDao != null) {
            return this._sessionDao;
        }
        synchronized (this) {
            if (this._sessionDao == null) {
                this._sessionDao = new SessionDao_Impl(this);
            }
        }
        return this._sessionDao;
    }
}
