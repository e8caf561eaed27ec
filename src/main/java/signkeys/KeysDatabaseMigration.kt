package signkeys

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** Version 2 of the keys' store: one key an owner (the unique index on `owner_id`). */
class KeysDatabaseMigration : Migration(1, 2) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_signs_owner_id` ON `signs` (`owner_id`)")
    }
}
