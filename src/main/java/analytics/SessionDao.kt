package analytics

/**
 * Room DAO of the sessions of the analytics database: the sessions the stored events belong to.
 */
interface SessionDao {
    /** The sessions of the stored events, in the order they began. */
    fun sessionIds(): List<String>
}
