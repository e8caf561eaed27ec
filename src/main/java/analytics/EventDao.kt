package analytics

/**
 * Room DAO of the "events" table of the analytics database: the events kept until they are sent.
 */
interface EventDao {
    /** Stores the event; its new id. */
    fun insert(event: EventEntity): Long

    /** The stored events, oldest first. */
    fun getAll(): List<EventEntity>

    fun update(event: EventEntity)

    /** Drops the events (e.g. once sent). */
    fun delete(events: List<EventEntity>)
}
