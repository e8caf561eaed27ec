// Stand-in for the statist analytics library's generated event "launch.sessionStart" (not served): its enum of
// install sources, with the wire value each is sent as.
package ru.tinkoff.statist.events.jumptaxi.application.performance

class LaunchSessionStart {

    enum class InstallSource(internal val value: String) {
        GOOGLE_PLAY("google_play"),
        RU_STORE("ru_store"),
        APP_GALLERY("app_gallery"),
        FILE_SYSTEM("file_system"),
        UNKNOWN("unknown");

        override fun toString(): String = value
    }
}
