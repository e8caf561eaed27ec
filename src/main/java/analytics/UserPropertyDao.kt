package analytics

/**
 * Room DAO of the "properties" table of the analytics database: the user's properties, one a name.
 */
interface UserPropertyDao {
    /** Stores the property, replacing one of the same name. */
    fun put(property: UserPropertyEntity)

    fun getAll(): List<UserPropertyEntity>
}
