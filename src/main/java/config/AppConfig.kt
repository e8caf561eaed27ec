package config

object AppConfig {
    /** Milliseconds without user input after which the PIN is asked again. */
    const val INACTIVITY_TIMEOUT = 5 * 60 * 1000
}
