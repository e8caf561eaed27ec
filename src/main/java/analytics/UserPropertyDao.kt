package analytics

/**
 * Room DAO of the "properties" table of the analytics database.
 */
interface UserPropertyDao
