package ru.tinkoff.statist.events.jumptaxi.application.performance

/**
 * Event launch.sessionStart; its enum params. Wire values follow the statist enums beside it
 * (the constant name in lower case).
 */
class LaunchSessionStart {
    enum class InstallSource (internal val value: String) {
        GOOGLE_PLAY("google_play"),
        RU_STORE("ru_store"),
        APP_GALLERY("app_gallery"),
        FILE_SYSTEM("file_system"),
        UNKNOWN("unknown");

        override fun toString(): String =
            value.toString()
    }
}
