package config

object AppConfig {
    /** Milliseconds without user input after which the PIN is asked again. */
    const val INACTIVITY_TIMEOUT = 5 * 60 * 1000

    /** The server's base URL: the setting "backend.url" (the launcher points it at the stand-in server). */
    val BASE_URL: String get() = System.getProperty("backend.url") ?: "http://localhost:8080/"
}
