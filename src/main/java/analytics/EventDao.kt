package analytics

/**
 * Room DAO of the "events" table of the analytics database.
 */
interface EventDao
