package ru.zalsavel.core_utils.model

/** Where the app was installed from. */
enum class InstallSource {
    GOOGLE_PLAY,
    RU_STORE,
    APP_GALLERY,
    FILE_SYSTEM,
    UNKNOWN,
}
