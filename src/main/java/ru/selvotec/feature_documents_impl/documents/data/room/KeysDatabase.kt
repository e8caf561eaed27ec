/*
 * Abstract Room database whose one member supplies the sign-key DAO.
 */
package ru.selvotec.feature_documents_impl.documents.data.room

import androidx.room.RoomDatabase

import signkeys.SignKeyDao as KeysDao

internal abstract class KeysDatabase : RoomDatabase() {
    abstract fun keysDao(): KeysDao
}
