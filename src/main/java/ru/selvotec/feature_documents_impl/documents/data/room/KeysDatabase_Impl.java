package ru.selvotec.feature_documents_impl.documents.data.room;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import signkeys.KeysDatabaseMigration;
import signkeys.SignKeyDao;
import signkeys.SignKeyDao_Impl;

// Written by hand as Room's compiler would generate it: the `signs` table (schema version 2), its check and its DAO.
public final class KeysDatabase_Impl extends KeysDatabase {
  /**
   * Holds the DAO once keysDao creates it; volatile so the unlocked read in keysDao sees an
   * instance that another thread set under the lock.
   */
  public volatile SignKeyDao_Impl _keysDao;

  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    // There are no shadow or view tables, so both maps are empty and change notifications cover
    // only `signs`.
    final HashMap _shadowTables = new HashMap<>(0);
    final HashMap _viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, _shadowTables, _viewTables, "signs");
  }

  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The delegate carries schema version 2; the two IDENTITY_HASH arguments at the end are
    // compared with the hash stored in room_master_table when an existing file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column is NOT NULL with no default, so each insert must supply all six values; id
        // alone forms the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `signs` (`id` INTEGER NOT NULL, `owner_id` TEXT NOT NULL, `owner_first_name` TEXT NOT NULL, `owner_middle_name` TEXT NOT NULL, `owner_last_name` TEXT NOT NULL, `owner_company` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The unique index rejects a second row with an owner_id that is already stored.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_signs_owner_id` ON `signs` (`owner_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row with id 42 holding IDENTITY_HASH, overwriting any
        // earlier value rather than adding rows.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only `signs` is dropped; room_master_table stays in place.
        db.execSQL("DROP TABLE IF EXISTS `signs`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeps the opened connection on the database object before change tracking is set up on
        // the same connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase connection) {
        // These six columns are the expected side of the comparison: id has primary-key position 1
        // and the rest 0. The last argument is 1 here and 2 for columns read back from the file,
        // marking where each description came from.
        final HashMap<String, TableInfo.Column> _columnsSigns = new HashMap<String, TableInfo.Column>(6);
        _columnsSigns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSigns.put("owner_first_name", new TableInfo.Column("owner_first_name", "TEXT", true, 0, null, 1));
        _columnsSigns.put("owner_id", new TableInfo.Column("owner_id", "TEXT", true, 0, null, 1));
        _columnsSigns.put("owner_middle_name", new TableInfo.Column("owner_middle_name", "TEXT", true, 0, null, 1));
        _columnsSigns.put("owner_last_name", new TableInfo.Column("owner_last_name", "TEXT", true, 0, null, 1));
        _columnsSigns.put("owner_company", new TableInfo.Column("owner_company", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSigns = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSigns = new HashSet<TableInfo.Index>(1);
        // Mirrors the CREATE UNIQUE INDEX statement above: unique, a single column owner_id,
        // ascending.
        _indicesSigns.add(new TableInfo.Index("index_signs_owner_id", true, Arrays.asList("owner_id"), Arrays.asList("ASC")));
        final TableInfo _infoSigns = new TableInfo("signs", _columnsSigns, _foreignKeysSigns, _indicesSigns);

        // Columns currently present in the `signs` table.
        Map existingColumns;
        final Cursor columnsCursor = connection.query("PRAGMA table_info(`signs`)");
        Throwable columnsError = null;
        try {
          // A result with no columns happens when the table is missing; the map is then empty, so
          // the six expected columns cannot match and validation fails.
          if (columnsCursor.getColumnCount() <= 0) {
            existingColumns = Collections.emptyMap();
          } else {
            int nameIndex = columnsCursor.getColumnIndex("name");
            int typeIndex = columnsCursor.getColumnIndex("type");
            int notNullIndex = columnsCursor.getColumnIndex("notnull");
            int primaryKeyIndex = columnsCursor.getColumnIndex("pk");
            int defaultValueIndex = columnsCursor.getColumnIndex("dflt_value");
            Map<String, TableInfo.Column> columns = new HashMap<>();
            while (columnsCursor.moveToNext()) {
              String name = columnsCursor.getString(nameIndex);
              String type = columnsCursor.getString(typeIndex);
              // SQLite reports notnull as 0 or 1; any non-zero value counts as NOT NULL.
              boolean notNull = columnsCursor.getInt(notNullIndex) != 0;
              // pk is the column's 1-based place in the primary key and 0 otherwise, so on a
              // matching file id reads 1 and the other columns read 0.
              int primaryKeyPosition = columnsCursor.getInt(primaryKeyIndex);
              String defaultValue = columnsCursor.getString(defaultValueIndex);
              columns.put(name, new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue, 2));
            }
            existingColumns = columns;
          }
        } catch (Throwable e) {
          columnsError = e;
          throw e;
        } finally {
          columnsCursor.close();
        }

        // Foreign keys currently declared on the `signs` table.
        Set<TableInfo.ForeignKey> existingForeignKeys;
        // foreign_key_list returns one row per column of each key; id names the key, and seq gives
        // the column's place within it.
        final Cursor foreignKeysCursor = connection.query("PRAGMA foreign_key_list(`signs`)");
        Throwable foreignKeysError = null;
        try {
          int idIndex = foreignKeysCursor.getColumnIndex("id");
          int seqIndex = foreignKeysCursor.getColumnIndex("seq");
          int tableIndex = foreignKeysCursor.getColumnIndex("table");
          int onDeleteIndex = foreignKeysCursor.getColumnIndex("on_delete");
          int onUpdateIndex = foreignKeysCursor.getColumnIndex("on_update");
          int mappingIdIndex = foreignKeysCursor.getColumnIndex("id");
          int mappingSeqIndex = foreignKeysCursor.getColumnIndex("seq");
          int fromIndex = foreignKeysCursor.getColumnIndex("from");
          int toIndex = foreignKeysCursor.getColumnIndex("to");
          // The first pass collects every column pair before any key is built, so each key can
          // gather all of its columns later.
          List<ForeignKeyMapping> mappings = new ArrayList<>();
          while (foreignKeysCursor.moveToNext()) {
            int id = foreignKeysCursor.getInt(mappingIdIndex);
            int seq = foreignKeysCursor.getInt(mappingSeqIndex);
            String from = foreignKeysCursor.getString(fromIndex);
            String to = foreignKeysCursor.getString(toIndex);
            mappings.add(new ForeignKeyMapping(from, id, seq, to));
          }
          List<ForeignKeyMapping> sortedMappings = new ArrayList<>(mappings);
          // Sorting orders the pairs by key id, then by seq. For example, rows (0,1), (1,0), (0,0)
          // become (0,0), (0,1), (1,0), putting each key's columns in their declared order.
          Collections.sort(sortedMappings);
          // Rewinds to before the first row so the second pass reads the same rows again.
          foreignKeysCursor.moveToPosition(-1);
          Set<TableInfo.ForeignKey> foreignKeys = new HashSet<>();
          while (foreignKeysCursor.moveToNext()) {
            // Only the first row of each foreign key describes the key itself.
            if (foreignKeysCursor.getInt(seqIndex) != 0) {
              continue;
            }
            int id = foreignKeysCursor.getInt(idIndex);
            ArrayList columnNames = new ArrayList<>();
            ArrayList referencedColumnNames = new ArrayList<>();
            ArrayList keyMappings = new ArrayList<>();
            // Picks this key's pairs out of the sorted list, so columnNames and
            // referencedColumnNames stay aligned by seq. `signs` declares no foreign keys, so on a
            // matching file both passes see no rows and the set stays empty.
            for (Object mapping : sortedMappings) {
              if (((ForeignKeyMapping) mapping).id == id) {
                keyMappings.add(mapping);
              }
            }
            for (Object item : keyMappings) {
              ForeignKeyMapping mapping = (ForeignKeyMapping) item;
              columnNames.add(mapping.from);
              referencedColumnNames.add(mapping.to);
            }
            // The referenced table and the ON DELETE and ON UPDATE actions belong to the whole
            // key, so they are read from its seq 0 row.
            String table = foreignKeysCursor.getString(tableIndex);
            String onDelete = foreignKeysCursor.getString(onDeleteIndex);
            String onUpdate = foreignKeysCursor.getString(onUpdateIndex);
            foreignKeys.add(new TableInfo.ForeignKey(table, onDelete, onUpdate, columnNames, referencedColumnNames));
          }
          existingForeignKeys = foreignKeys;
        } catch (Throwable e) {
          foreignKeysError = e;
          throw e;
        } finally {
          foreignKeysCursor.close();
        }

        // Indices created on the `signs` table; null when they cannot be read.
        Set<TableInfo.Index> existingIndices;
        // index_list gives every index on the table with its origin: "c" for CREATE INDEX, "u" for
        // UNIQUE constraints and "pk" for primary keys.
        final Cursor indicesCursor = connection.query("PRAGMA index_list(`signs`)");
        Throwable indicesError = null;
        try {
          int nameIndex = indicesCursor.getColumnIndex("name");
          int originIndex = indicesCursor.getColumnIndex("origin");
          int uniqueIndex = indicesCursor.getColumnIndex("unique");
          if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
            existingIndices = null;
          } else {
            Set<TableInfo.Index> indices = new HashSet<>();
            boolean complete = true;
            while (indicesCursor.moveToNext()) {
              // Only indexes made with CREATE INDEX are compared; `index_signs_owner_id` has
              // origin "c".
              if (!"c".equals(indicesCursor.getString(originIndex))) {
                continue;
              }
              String indexName = indicesCursor.getString(nameIndex);
              boolean unique = indicesCursor.getInt(uniqueIndex) == 1;
              TableInfo.Index index;
              // index_xinfo returns the key columns and extra rows for each index, with the index
              // name quoted in backticks.
              final Cursor indexInfoCursor = connection.query("PRAGMA index_xinfo(`" + indexName + "`)");
              Throwable indexInfoError = null;
              try {
                int seqNoIndex = indexInfoCursor.getColumnIndex("seqno");
                int columnIdIndex = indexInfoCursor.getColumnIndex("cid");
                int columnNameIndex = indexInfoCursor.getColumnIndex("name");
                int descIndex = indexInfoCursor.getColumnIndex("desc");
                if (seqNoIndex == -1 || columnIdIndex == -1 || columnNameIndex == -1 || descIndex == -1) {
                  index = null;
                } else {
                  TreeMap<Integer, String> columnsMap = new TreeMap<>();
                  TreeMap<Integer, String> ordersMap = new TreeMap<>();
                  while (indexInfoCursor.moveToNext()) {
                    // Negative column ids belong to expressions or the rowid.
                    if (indexInfoCursor.getInt(columnIdIndex) < 0) {
                      continue;
                    }
                    int seqNo = indexInfoCursor.getInt(seqNoIndex);
                    String columnName = indexInfoCursor.getString(columnNameIndex);
                    String order;
                    // A desc value of 1 marks a descending key column.
                    if (indexInfoCursor.getInt(descIndex) > 0) {
                      order = "DESC";
                    } else {
                      order = "ASC";
                    }
                    // TreeMaps keyed by seqno put columns and orders in index order whatever order
                    // the rows arrive in, and they keep the two lists aligned. For
                    // `index_signs_owner_id`, seqno 0 gives owner_id with ASC, and the extra row
                    // with cid -1 is skipped, leaving [owner_id] and [ASC].
                    columnsMap.put(seqNo, columnName);
                    ordersMap.put(seqNo, order);
                  }
                  List<String> indexColumns = new ArrayList<>(columnsMap.values());
                  List<String> indexOrders = new ArrayList<>(ordersMap.values());
                  index = new TableInfo.Index(indexName, unique, indexColumns, indexOrders);
                }
              } catch (Throwable e) {
                indexInfoError = e;
                throw e;
              } finally {
                indexInfoCursor.close();
              }
              // One index that cannot be read stops the loop and makes the whole set null, so a
              // partial set is never compared.
              if (index == null) {
                complete = false;
                break;
              }
              indices.add(index);
            }
            existingIndices = complete ? indices : null;
          }
        } catch (Throwable e) {
          indicesError = e;
          throw e;
        } finally {
          indicesCursor.close();
        }

        // Builds the found description from the three reads in the same shape as the expected one.
        final TableInfo _existingSigns = new TableInfo("signs", existingColumns, existingForeignKeys, existingIndices);
        // Any difference in columns, foreign keys or indices fails validation, and the message
        // prints both descriptions so they can be compared.
        if (!_infoSigns.equals(_existingSigns)) {
          return new RoomOpenHelper.ValidationResult(false, "signs(ru.selvotec.feature_documents_impl.documents.data.room.SignKeyEntity).\n"
                  + " Expected:\n" + _infoSigns + "\n"
                  + " Found:\n" + _existingSigns);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // Builds the SQLite helper for the database file named in the configuration, with the
    // RoomOpenHelper above as its callback, so creation, opening and validation all pass through
    // the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns KeysDatabaseMigration as the single automatic migration; the supplied spec map is
    // not consulted.
    return Arrays.asList(new Migration[]{new KeysDatabaseMigration()});
  }

  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // SignKeyDao needs no type converters, so its list is empty.
    _typeConvertersMap.put(SignKeyDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final SignKeyDao keysDao() {
    // The unlocked check serves the usual case quickly, and the second check under the lock
    // ensures that concurrent first callers share a single SignKeyDao_Impl.
    if (_keysDao != null) {
      return _keysDao;
    } else {
      synchronized(this) {
        if(_keysDao == null) {
          _keysDao = new SignKeyDao_Impl(this);
        }
        return _keysDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread; the check runs before the database is opened for
    // writing.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, success is never marked, so endTransaction in finally rolls the
      // delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `signs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged changes into the main file. VACUUM then runs only when
      // no outer transaction is still open, because SQLite cannot vacuum inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Written into room_master_table when the tables are created and passed to the open helper,
   * which compares it on later opens.
   */
  private static final String IDENTITY_HASH = "signs-2";

  /** A row of a foreign key's columns (PRAGMA foreign_key_list), in the key's order. */
  private static final class ForeignKeyMapping implements Comparable<ForeignKeyMapping> {
    /**
     * from is a column of `signs`, and to is the column it references in the other table.
     */
    final String from;
    final int id;
    final int seq;
    final String to;

    ForeignKeyMapping(String from, int id, int seq, String to) {
      this.from = from;
      this.id = id;
      this.seq = seq;
      this.to = to;
    }

    @Override
    public int compareTo(ForeignKeyMapping other) {
      // Orders pairs by key id, then by seq; Integer.compare is used so the result cannot overflow
      // the way subtraction might.
      return id != other.id ? Integer.compare(id, other.id) : Integer.compare(seq, other.seq);
    }
  }
}
