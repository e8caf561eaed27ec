package settings

/** The current company's settings, fetched again from the server on demand. */
interface SettingsRepository {
    suspend fun refreshSettings()
}
