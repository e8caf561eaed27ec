package analytics

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.tinkoff.events.kit.storage.UserPropertyCategory

/** A stored event: its name, parameters and session, and when it happened (ms since the epoch). */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val params: Map<String, String>,
    val sessionId: String,
    val timestamp: Long,
)

/** A stored user property. */
@Entity(tableName = "properties")
data class UserPropertyEntity(
    @PrimaryKey val name: String,
    val value: String?,
    val category: UserPropertyCategory,
)
