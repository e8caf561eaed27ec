package cards.baranka.data.server

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The servers' base URLs as a setting: when the system property "backend.url" is set (the launcher
 * points it at the stand-in server), every server is reached there, keeping its own path;
 * otherwise at its own address.
 */
object BackendUrl {
    @JvmStatic
    fun of(defaultUrl: String): String {
        val backend = System.getProperty("backend.url")?.toHttpUrlOrNull() ?: return defaultUrl
        return defaultUrl.toHttpUrl().newBuilder()
            .scheme(backend.scheme).host(backend.host).port(backend.port)
            .build().toString()
    }
}
