package profile

/** The user's profile, fetched again from the server on demand. */
interface ProfileRepository {
    suspend fun refreshProfile()
}
