package ru.selvotec.feature_documents_impl.documents.data.room;

import af.k_2;

import android.database.Cursor;

import com.google.android.play.core.appupdate.d_2;

import g8.p8_2;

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

import n2.h_2;
import n2.p_2;

import ne.g0_2;
import ne.v_2;
import ne.y_2;

import oe.g_2;

import ph.s0_2;

import signkeys.KeysDatabaseMigration;
import signkeys.SignKeyDao;
import signkeys.SignKeyDao_Impl;

public final class KeysDatabase_Impl extends KeysDatabase {
  public volatile SignKeyDao_Impl _keysDao;

  @Override
  public final h_2 c() {
    final HashMap _shadowTables = new HashMap<>(0);
    final HashMap _viewTables = new HashMap<>(0);
    // Only the "signs" table is tracked, with no shadow or view tables.
    return new h_2(this, _shadowTables, _viewTables, "signs");
  }

  @Override
  public final r2.c_2 d(final n2.b_2 configuration) {
    final p_2 _openCallback = new p_2(configuration, new p_2.a_2() {
      @Override
      public final p_2.b_2 a(final s2.c_2 connection) {
        final HashMap<String, p2.a_2.a_3> _columnsSigns = new HashMap<String, p2.a_2.a_3>(6);
        // Primary key position 1 marks id as the sole key column. The other columns use 0, meaning
        // they are not part of the key. All six are declared NOT NULL.
        _columnsSigns.put("id", new p2.a_2.a_3("id", "INTEGER", true, 1, null, 1));
        _columnsSigns.put("owner_first_name", new p2.a_2.a_3("owner_first_name", "TEXT", true, 0, null, 1));
        _columnsSigns.put("owner_id", new p2.a_2.a_3("owner_id", "TEXT", true, 0, null, 1));
        _columnsSigns.put("owner_middle_name", new p2.a_2.a_3("owner_middle_name", "TEXT", true, 0, null, 1));
        _columnsSigns.put("owner_last_name", new p2.a_2.a_3("owner_last_name", "TEXT", true, 0, null, 1));
        _columnsSigns.put("owner_company", new p2.a_2.a_3("owner_company", "TEXT", true, 0, null, 1));
        final HashSet<p2.a_2.b_2> _foreignKeysSigns = new HashSet<p2.a_2.b_2>(0);
        final HashSet<p2.a_2.d_2> _indicesSigns = new HashSet<p2.a_2.d_2>(1);
        // The expected index is unique over owner_id ascending, so at most one row can hold a
        // given owner_id.
        _indicesSigns.add(new p2.a_2.d_2("index_signs_owner_id", true, Arrays.asList("owner_id"), Arrays.asList("ASC")));
        final p2.a_2 _infoSigns = new p2.a_2(_columnsSigns, _foreignKeysSigns, _indicesSigns);

        // Columns currently present in the `signs` table.
        Map existingColumns;
        final Cursor columnsCursor = connection.a("PRAGMA table_info(`signs`)");
        Throwable columnsError = null;
        try {
          if (columnsCursor.getColumnCount() <= 0) {
            existingColumns = y_2.a;
          } else {
            int nameIndex = columnsCursor.getColumnIndex("name");
            int typeIndex = columnsCursor.getColumnIndex("type");
            int notNullIndex = columnsCursor.getColumnIndex("notnull");
            int primaryKeyIndex = columnsCursor.getColumnIndex("pk");
            int defaultValueIndex = columnsCursor.getColumnIndex("dflt_value");
            oe.c_2 columns = new oe.c_2<>();
            while (columnsCursor.moveToNext()) {
              String name = columnsCursor.getString(nameIndex);
              String type = columnsCursor.getString(typeIndex);
              boolean notNull = columnsCursor.getInt(notNullIndex) != 0;
              // SQLite gives the 1-based position within the primary key, or 0 for columns outside
              // it.
              int primaryKeyPosition = columnsCursor.getInt(primaryKeyIndex);
              String defaultValue = columnsCursor.getString(defaultValueIndex);
              columns.put(name, new p2.a_2.a_3(name, type, notNull, primaryKeyPosition, defaultValue, 2));
            }
            existingColumns = g0_2.e0(columns);
          }
        } catch (Throwable e) {
          columnsError = e;
          throw e;
        } finally {
          p8_2.c(columnsCursor, columnsError);
        }

        // Foreign keys currently declared on the `signs` table.
        g_2 existingForeignKeys;
        final Cursor foreignKeysCursor = connection.a("PRAGMA foreign_key_list(`signs`)");
        Throwable foreignKeysError = null;
        try {
          int idIndex = foreignKeysCursor.getColumnIndex("id");
          int seqIndex = foreignKeysCursor.getColumnIndex("seq");
          int tableIndex = foreignKeysCursor.getColumnIndex("table");
          int onDeleteIndex = foreignKeysCursor.getColumnIndex("on_delete");
          int onUpdateIndex = foreignKeysCursor.getColumnIndex("on_update");
          // These read the same "id" and "seq" columns as above, again, for the per-column mapping
          // rows.
          int mappingIdIndex = foreignKeysCursor.getColumnIndex("id");
          int mappingSeqIndex = foreignKeysCursor.getColumnIndex("seq");
          int fromIndex = foreignKeysCursor.getColumnIndex("from");
          int toIndex = foreignKeysCursor.getColumnIndex("to");
          oe.b_2 mappings = new oe.b_2<>();
          while (foreignKeysCursor.moveToNext()) {
            int id = foreignKeysCursor.getInt(mappingIdIndex);
            int seq = foreignKeysCursor.getInt(mappingSeqIndex);
            String from = foreignKeysCursor.getString(fromIndex);
            String to = foreignKeysCursor.getString(toIndex);
            mappings.add(new p2.a_2.c_2(from, id, seq, to));
          }
          List sortedMappings = v_2.A0(d_2.d(mappings));
          // Rewinds before the second pass. The first loop left the cursor past the last row, so
          // without this no foreign key would be collected.
          foreignKeysCursor.moveToPosition(-1);
          g_2 foreignKeys = new g_2<>();
          while (foreignKeysCursor.moveToNext()) {
            // Only the first row of each foreign key describes the key itself.
            if (foreignKeysCursor.getInt(seqIndex) != 0) {
              continue;
            }
            int id = foreignKeysCursor.getInt(idIndex);
            ArrayList columnNames = new ArrayList<>();
            ArrayList referencedColumnNames = new ArrayList<>();
            ArrayList keyMappings = new ArrayList<>();
            // Mappings are picked by key id in sortedMappings order, so columnNames and
            // referencedColumnNames stay aligned pair by pair for multi-column keys.
            for (Object mapping : sortedMappings) {
              if (((p2.a_2.c_2) mapping).a == id) {
                keyMappings.add(mapping);
              }
            }
            for (Object item : keyMappings) {
              p2.a_2.c_2 mapping = (p2.a_2.c_2) item;
              columnNames.add(mapping.c);
              referencedColumnNames.add(mapping.d);
            }
            String table = foreignKeysCursor.getString(tableIndex);
            String onDelete = foreignKeysCursor.getString(onDeleteIndex);
            String onUpdate = foreignKeysCursor.getString(onUpdateIndex);
            foreignKeys.add(new p2.a_2.b_2(table, onDelete, onUpdate, columnNames, referencedColumnNames));
          }
          existingForeignKeys = s0_2.c(foreignKeys);
        } catch (Throwable e) {
          foreignKeysError = e;
          throw e;
        } finally {
          p8_2.c(foreignKeysCursor, foreignKeysError);
        }

        // Indices created on the `signs` table; null when they cannot be read.
        g_2 existingIndices;
        final Cursor indicesCursor = connection.a("PRAGMA index_list(`signs`)");
        Throwable indicesError = null;
        try {
          int nameIndex = indicesCursor.getColumnIndex("name");
          int originIndex = indicesCursor.getColumnIndex("origin");
          int uniqueIndex = indicesCursor.getColumnIndex("unique");
          if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
            existingIndices = null;
          } else {
            g_2 indices = new g_2<>();
            boolean complete = true;
            while (indicesCursor.moveToNext()) {
              // SQLite reports origin "c" for indices made by CREATE INDEX, "u" for UNIQUE
              // constraints and "pk" for the primary key. Rows are tested against "c" only.
              if (!k_2.a("c", indicesCursor.getString(originIndex))) {
                continue;
              }
              String indexName = indicesCursor.getString(nameIndex);
              boolean unique = indicesCursor.getInt(uniqueIndex) == 1;
              p2.a_2.d_2 index;
              final Cursor indexInfoCursor = connection.a("PRAGMA index_xinfo(`" + indexName + "`)");
              Throwable indexInfoError = null;
              try {
                int seqNoIndex = indexInfoCursor.getColumnIndex("seqno");
                int columnIdIndex = indexInfoCursor.getColumnIndex("cid");
                int columnNameIndex = indexInfoCursor.getColumnIndex("name");
                int descIndex = indexInfoCursor.getColumnIndex("desc");
                if (seqNoIndex == -1 || columnIdIndex == -1 || columnNameIndex == -1 || descIndex == -1) {
                  index = null;
                } else {
                  // Keyed by seqno, so columns and orders come out in index key order and stay
                  // paired by position. For the expected index that gives ["owner_id"] with
                  // ["ASC"].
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
                    // SQLite sets desc to 1 for descending key columns.
                    if (indexInfoCursor.getInt(descIndex) > 0) {
                      order = "DESC";
                    } else {
                      order = "ASC";
                    }
                    columnsMap.put(seqNo, columnName);
                    ordersMap.put(seqNo, order);
                  }
                  List indexColumns = v_2.F0(columnsMap.values());
                  List indexOrders = v_2.F0(ordersMap.values());
                  index = new p2.a_2.d_2(indexName, unique, indexColumns, indexOrders);
                }
              } catch (Throwable e) {
                indexInfoError = e;
                throw e;
              } finally {
                p8_2.c(indexInfoCursor, indexInfoError);
              }
              // One unreadable index makes the whole index set null rather than partial, and the
              // remaining rows are not examined.
              if (index == null) {
                complete = false;
                break;
              }
              indices.add(index);
            }
            existingIndices = complete ? s0_2.c(indices) : null;
          }
        } catch (Throwable e) {
          indicesError = e;
          throw e;
        } finally {
          p8_2.c(indicesCursor, indicesError);
        }

        final p2.a_2 _existingSigns = new p2.a_2(existingColumns, existingForeignKeys, existingIndices);
        // Columns, foreign keys and indices are compared as one unit. Any difference yields false
        // together with the expected and found descriptions. Only a match yields null with true.
        if (!_infoSigns.equals(_existingSigns)) {
          return new p_2.b_2("signs(ru.selvotec.feature_documents_impl.documents.data.room.SignKeyEntity).\n"
                  + " Expected:\n" + _infoSigns + "\n"
                  + " Found:\n" + _existingSigns, false);
        }
        return new p_2.b_2(null, true);
      }
    });
    final r2.c_2.b_2 _sqliteConfig = new r2.c_2.b_2(configuration.a, configuration.b, _openCallback);
    final r2.c_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public final List e(final LinkedHashMap autoMigrationSpecsMap) {
    // The map argument is not consulted. The list always holds exactly one KeysDatabaseMigration.
    return Arrays.asList(new o2.a_2[]{new KeysDatabaseMigration()});
  }

  @Override
  public final Set<Class<Object>> g() {
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // SignKeyDao is registered with no required type converters.
    _typeConvertersMap.put(SignKeyDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final SignKeyDao keysDao() {
    // Double-checked locking. The field is volatile, so a thread that sees it non-null outside the
    // lock also sees a fully built DAO. The second null check under the lock keeps two threads
    // from each creating one.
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
}
