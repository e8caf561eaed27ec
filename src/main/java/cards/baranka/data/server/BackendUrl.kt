package cards.baranka.data.server

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The servers' address as a setting: while the system property "backend.url" is set (the launcher
 * points it at the stand-in server), every request of the clients this interceptor is added to
 * goes there, keeping its own path and query; otherwise to its server's own address. Read on each
 * request, so it also holds for the clients TaxiApi and RefuelApi build at start.
 */
object BackendUrl : Interceptor {

    @JvmStatic
    fun of(url: HttpUrl): HttpUrl {
        val backend = System.getProperty("backend.url")?.toHttpUrlOrNull() ?: return url
        return url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder().url(of(request.url)).build())
    }
}
