/*
 * An abstract Room database that exposes one accessor for each of three DAOs.
 */
package ru.tinkoff.events.kit.storage

import analytics.EventDao
import analytics.SessionDao as HeaderLayoutParams
import analytics.UserPropertyDao
import androidx.room.RoomDatabase as RoleViewLookup

/**
 * RoleViewLookup is androidx.room.RoomDatabase under an import alias.
 */
internal abstract class AnalyticsDatabase : RoleViewLookup() {
    abstract fun eventDao(): EventDao
    abstract fun userPropertyDao(): UserPropertyDao

    /**
     * HeaderLayoutParams is analytics.SessionDao under an import alias.
     */
    abstract fun sessionDao(): HeaderLayoutParams
}
