/*
 * Builds the Koin network graph that supplies four Retrofit services. Each service is reached
 * through its own chain of header interceptor, OkHttpClient and Retrofit instance, and every link
 * in a chain is picked out by a named qualifier. All clients share one disk cache and one logging
 * interceptor; only the header interceptor differs per backend. The taxi, taxi V2 and gas station
 * interceptors append query parameters read from UserInfo and DeviceInfo on every request, while
 * the jpromo interceptor sets request headers instead.
 */
package cards.baranka.di

import android.content.Context
import cards.baranka.JumpApplication
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.JpromoServise
import cards.baranka.data.server.BackendUrl
import cards.baranka.data.server.ZalsaVelService
import cards.baranka.data.server.ZalsaVelServiceV2
import cards.baranka.data.server.RefuelApiService
import com.chuckerteam.chucker.api.ChuckerInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

private const val TAG = "ApiModule"
val networkModule = module {
    // Koin creates each single once, on first request; this cache is injected by type into every
    // createOkHttpClient call below, so all four clients share the same cache directory.
    single { createOkHttpCache(androidContext()) }
    single<Interceptor>(named("logging")) { createLoggingInterceptor() }
    single<Interceptor>(named("zalsaVelHeader")) { createHeaderInterceptorTaxi() }
    single<Interceptor>(named("jumpTaxiHeaderV2")) { createHeaderInterceptorTaxiV2() }
    single<Interceptor>(named("jpromoHeader")) { createHeaderInterceptorJpromo() }
    // Qualifier names must match exactly between a definition and its get(named(...)); a mismatch
    // only fails when the dependency is first resolved.
    single<OkHttpClient>(named("zalsaVelClient")) { createOkHttpClient(get(), get(named("logging")), get(named("zalsaVelHeader"))) }
    single<OkHttpClient>(named("jumpTaxiClientV2")) { createOkHttpClient(get(), get(named("logging")), get(named("jumpTaxiHeaderV2"))) }
    single<OkHttpClient>(named("jpromoClient")) { createOkHttpClient(get(), get(named("logging")), get(named("jpromoHeader"))) }
    // Three Retrofit instances share this base URL and differ only in their client, and therefore
    // only in the query parameters they append.
    single<Retrofit>(named("zalsaVelRetrofit")) { createAppRetrofit(get(named("zalsaVelClient")), "https://api.service.example") }
    single<Retrofit>(named("jumpTaxiRetrofitV2")) { createAppRetrofit(get(named("jumpTaxiClientV2")), "https://api.service.example") }
    // This base URL ends with a slash because Retrofit rejects a base URL whose path does not end
    // in one; relative endpoint paths are resolved under 1.0/.
    single<Retrofit>(named("jpromoRetrofit")) { createAppRetrofit(get(named("jpromoClient")), "https://api.marketplace.example/1.0/") }
    single { createApiServiceZalsaVel(get(named("zalsaVelRetrofit"))) }
    single { createApiServiceZalsaVelV2(get(named("jumpTaxiRetrofitV2"))) }
    single { createApiServiceJpromo(get(named("jpromoRetrofit"))) }
    single<Interceptor>(named("gasStationsHeader")) { createHeaderInterceptorGasStation() }
    single<OkHttpClient>(named("gasStationsClient")) { createOkHttpClient(get(), get(named("logging")), get(named("gasStationsHeader"))) }
    single<Retrofit>(named("gasStationsRetrofit")) { createAppRetrofit(get(named("gasStationsClient")), "https://api.service.example") }
    single { createApiServiceGasStations(get(named("gasStationsRetrofit"))) }
}

fun createOkHttpCache(context: Context): Cache {
    // 10 * 1024 * 1024 = 10,485,760 bytes, the most OkHttp keeps on disk before evicting entries.
    val cacheSize: Long = 10 * 1024 * 1024
    return Cache(context.cacheDir, cacheSize)
}

fun createLoggingInterceptor(): Interceptor {
    val loggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Timber.tag(TAG).i(message)
        }

    })
    // BODY logs request and response lines, headers and full bodies, each written through Timber
    // under the ApiModule tag.
    loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
    // Keep credentials out of the logged headers
    loggingInterceptor.redactHeader("Authorization")
    loggingInterceptor.redactHeader("Application-Key")
    return loggingInterceptor
}

fun createHeaderInterceptorTaxi(): Interceptor {
    val headerInterceptor = Interceptor { chain ->
        val request = chain.request()
        // addQueryParameter appends, so a parameter with the same name already in the caller's URL
        // is kept, not replaced.
        val urlBuilder = request.url.newBuilder()
            .addQueryParameter("apiKey", "YOUR_API_KEY")
            .addQueryParameter("v", "1.37")
        // Phone, device id and customer id are sent only when a phone is known, and customerId is
        // nested inside that check. For example, a null phone with customerId set adds only apiKey
        // and v.
        UserInfo.phone?.let {
            urlBuilder.addQueryParameter("phone", it)
            .addQueryParameter("deviceId", DeviceInfo.getDeviceId())
            UserInfo.customerId?.let {
                urlBuilder.addQueryParameter("customerId", it)
            }
        }
        val url = urlBuilder.build()
        // header() replaces any Content-Type the caller set, and reusing the original method and
        // body keeps POST payloads while only the URL changes.
        val requestBuilder = request.newBuilder()
            .url(url)
            .header("Content-Type", "application/json")
            .method(request.method, request.body)
        chain.proceed(requestBuilder.build())
    }
    return headerInterceptor
}

fun createHeaderInterceptorGasStation(): Interceptor {
    val headerInterceptor = Interceptor { chain ->
        val request = chain.request()
        // Same flow as the taxi interceptor, but with the snake_case names api_key, device_id and
        // customer_id.
        val urlBuilder = request.url.newBuilder()
            .addQueryParameter("api_key", "YOUR_API_KEY")
            .addQueryParameter("v", "1.37")
        UserInfo.phone?.let {
            urlBuilder.addQueryParameter("phone", it)
                .addQueryParameter("device_id", DeviceInfo.getDeviceId())
            UserInfo.customerId?.let {
                urlBuilder.addQueryParameter("customer_id", it)
            }
        }
        val url = urlBuilder.build()
        val requestBuilder = request.newBuilder()
            .url(url)
            .header("Content-Type", "application/json")
            .method(request.method, request.body)
        chain.proceed(requestBuilder.build())
    }
    return headerInterceptor
}

fun createHeaderInterceptorTaxiV2(): Interceptor {
    val headerInterceptor = Interceptor { chain ->
        val request = chain.request()

        // Unlike the other two query interceptors, this one adds no version parameter v.
        val urlBuilder = request.url.newBuilder()
            .addQueryParameter("api_key", "YOUR_API_KEY")

        UserInfo.phone?.let {
            urlBuilder.addQueryParameter("phone", it)
                .addQueryParameter("device_id", DeviceInfo.getDeviceId())
            UserInfo.customerId?.let {
                urlBuilder.addQueryParameter("customer_id", it)
            }
        }
        val url = urlBuilder.build()
        val requestBuilder = request.newBuilder()
            .url(url)
            .header("Content-Type", "application/json")
            .method(request.method, request.body)
        chain.proceed(requestBuilder.build())
    }
    return headerInterceptor
}

fun createHeaderInterceptorJpromo(): Interceptor {
    return Interceptor { chain ->
        val original = chain.request()

        // This backend takes its credentials as headers rather than query parameters. addHeader
        // appends, so a Content-Type already on the request stays alongside this one.
        val requestBuilder = original.newBuilder()
            .addHeader("Content-Type", "application/json")
            .addHeader("Application-Key", "YOUR_APPLICATION_KEY")
            .addHeader("Device-Key", DeviceInfo.getDeviceId())
            .addHeader("Authorization", "Bearer ${UserInfo.clientInfo?.marketplaceAuth?.token}")

        val request = requestBuilder.build()
        chain.proceed(request)
    }
}

fun createOkHttpClient(cache: Cache, logging: Interceptor, header: Interceptor): OkHttpClient {
    // Interceptors run in the order added. The header interceptor rewrites the request first, so
    // logging and Chucker see the final URL and headers, and BackendUrl runs last. Connect, read
    // and write timeouts are each 60 seconds.
    return OkHttpClient.Builder()
        .cache(cache)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .addInterceptor(header)
        .addInterceptor(logging)
        .addInterceptor(ChuckerInterceptor(JumpApplication.applicationContext))
        .addInterceptor(BackendUrl)
        .build()
}

fun createAppRetrofit(okHttpClient: OkHttpClient, apiUrl: String): Retrofit {
    return Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(apiUrl)
        .client(okHttpClient)
        .build()
}

fun createApiServiceZalsaVel(retrofit: Retrofit): ZalsaVelService {
    // retrofit.create builds a proxy implementation of the interface from its annotations; these
    // four factories differ only in the interface and the Retrofit instance passed in.
    return retrofit.create(ZalsaVelService::class.java)
}

fun createApiServiceZalsaVelV2(retrofit: Retrofit): ZalsaVelServiceV2 {
    return retrofit.create(ZalsaVelServiceV2::class.java)
}

fun createApiServiceJpromo(retrofit: Retrofit): JpromoServise {
    return retrofit.create(JpromoServise::class.java)
}

/**
 * Gas station calls use the gasStationsRetrofit chain, so they carry the snake_case query
 * parameters.
 */
fun createApiServiceGasStations(retrofit: Retrofit): RefuelApiService {
    return retrofit.create(RefuelApiService::class.java)
}
