/*
 * Enums of app type and install source, mapped into launch analytics.
 */
package ru.zalsavel.analytics

class PerformanceAnalytics {

    enum class AppType { BRAND, STOCK }
    enum class InstallSource {
        GOOGLE_PLAY,
        RU_STORE,
        APP_GALLERY,
        FILE_SYSTEM,
        UNKNOWN,
    }
}
