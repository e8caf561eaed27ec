// The DAO of the keys' table, written by hand as Room's compiler would generate it (plain SQL, values as parameters).
package signkeys;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import java.util.ArrayList;
import java.util.List;
import ru.selvotec.feature_documents_impl.documents.data.room.SignKeyEntity;

/**
 * Reads and writes the signs table through the given RoomDatabase and maps cursor rows to
 * SignKeyEntity by column name.
 */
public final class SignKeyDao_Impl implements SignKeyDao {
  private final RoomDatabase __db;

  public SignKeyDao_Impl(RoomDatabase db) {
    this.__db = db;
  }

  @Override
  public List<SignKeyEntity> getAll() {
    // Rows come back in ascending id order.
    return query(new SimpleSQLiteQuery("SELECT * FROM `signs` ORDER BY `id`"));
  }

  @Override
  public SignKeyEntity findByOwner(String ownerId) {
    // The owner id is bound as a parameter. The unique index on owner_id leaves at most one match,
    // so the first row is returned, or null when there is none.
    List<SignKeyEntity> keys = query(new SimpleSQLiteQuery("SELECT * FROM `signs` WHERE `owner_id` = ?", new Object[]{ownerId}));
    return keys.isEmpty() ? null : keys.get(0);
  }

  @Override
  public void insert(SignKeyEntity key) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
    // exception from execSQL rolls the write back.
    __db.beginTransaction();
    try {
      // INSERT OR REPLACE removes any row that clashes on id or on the unique owner_id before
      // writing this one, which is how an owner's new key replaces the old.
      __db.getOpenHelper().getWritableDatabase().execSQL(
          "INSERT OR REPLACE INTO `signs` (`id`,`owner_id`,`owner_first_name`,`owner_middle_name`,`owner_last_name`,`owner_company`) VALUES (?,?,?,?,?,?)",
          new Object[]{key.getId(), key.getOwnerId(), key.getOwnerFirstName(), key.getOwnerMiddleName(), key.getOwnerLastName(), key.getOwnerCompany()});
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private List<SignKeyEntity> query(SimpleSQLiteQuery query) {
    Cursor cursor = __db.query(query, null);
    try {
      List<SignKeyEntity> result = new ArrayList<>();
      while (cursor.moveToNext()) {
        // getColumnIndexOrThrow throws if a column is missing. id is read as a long and the owner
        // fields as strings.
        result.add(new SignKeyEntity(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
            cursor.getString(cursor.getColumnIndexOrThrow("owner_id")),
            cursor.getString(cursor.getColumnIndexOrThrow("owner_first_name")),
            cursor.getString(cursor.getColumnIndexOrThrow("owner_middle_name")),
            cursor.getString(cursor.getColumnIndexOrThrow("owner_last_name")),
            cursor.getString(cursor.getColumnIndexOrThrow("owner_company"))));
      }
      return result;
    } finally {
      // Closing in finally releases the cursor even when reading a row throws.
      cursor.close();
    }
  }
}
