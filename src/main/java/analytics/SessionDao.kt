package analytics

/**
 * Room DAO of the sessions of the analytics database.
 */
interface SessionDao
