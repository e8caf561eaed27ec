/*
 * Wraps a Retrofit refuelling service behind callback methods. Each public method passes its
 * arguments to the matching RefuelApiService call, enqueues it, and turns the answer into success,
 * fail or error on the given BaseCallback. The companion's initialize builds one OkHttp client and
 * one Retrofit instance for the whole process, and it must run before any method here because
 * every call goes through the refuelApiService it sets. An answer counts as good only when
 * isResponseValid accepts its body; its payload is then cast to the type the callback expects.
 * Otherwise most methods report the error text from the parsed body, while createRefuelOrder and
 * getRefuelVideoInstructionLink parse the raw error body as JSON instead.
 */
package cards.baranka.data.server

import cards.baranka.JumpApplication
import cards.baranka.data.callbacks.BaseCallback
import cards.baranka.data.dataModels.ApiResponseError
import cards.baranka.data.dataModels.ApiVideoLink
import cards.baranka.data.dataModels.api.ApiResponseBase
import cards.baranka.data.dataModels.api.ApiResponseCancelRefuelOrder
import cards.baranka.data.dataModels.api.ApiResponseCreateRefuelOrder
import cards.baranka.data.dataModels.api.ApiResponseGasStationInfo
import cards.baranka.data.dataModels.api.ApiResponseGasStations
import cards.baranka.data.dataModels.api.ApiResponseOrderDetails
import cards.baranka.data.dataModels.api.ApiResponseOrdersHistory
import cards.baranka.data.dataModels.api.ApiResponseRefuelPaymentAccounts
import cards.baranka.data.dataModels.api.ApiResponseVideoLink
import cards.baranka.data.dataModels.refuel.CreateRefuelOrderWrapper
import cards.baranka.data.dataModels.refuel.GasStationDetailsWrapper
import cards.baranka.data.dataModels.refuel.GasStationsWrapper
import cards.baranka.data.dataModels.refuel.OrderDetailsItemDto
import cards.baranka.data.dataModels.refuel.OrdersHistoryDto
import cards.baranka.data.dataModels.refuel.RefuelPaymentAccountsWrapper

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.gson.Gson

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

/**
 * Holds no state of its own: all instances share the companion's service, so creating several is
 * harmless, but none works until RefuelApi.initialize has run.
 */
class RefuelApi {

    /**
     * Latitude, longitude and radius go to the service exactly as given; nothing here checks their
     * ranges.
     */
    fun getGasStations(
        phone: String?,
        deviceId: String,
        customerId: String?,
        latitude: Double,
        longitude: Double,
        radius: Double,
        callback: BaseCallback<GasStationsWrapper>
    ) {
        // enqueue returns at once, and the callback fires later on the main thread through the
        // executor set in initialize.
        refuelApiService.getGasStations(
            phone,
            deviceId,
            customerId,
            latitude,
            longitude,
            radius
        ).enqueue(object : Callback<ApiResponseGasStations?> {
            override fun onResponse(call: Call<ApiResponseGasStations?>, response: Response<ApiResponseGasStations?>) {
                try {
                    // Retrofit leaves body() null for non-2xx status codes, so such answers skip
                    // fail and end in error(null), whatever the server wrote in its error body.
                    val responseBody = response.body()
                    if (isResponseValid(responseBody)) {
                        // If response() holds another type, this cast throws ClassCastException,
                        // which the catch below turns into error(e).
                        callback.success(responseBody?.response() as GasStationsWrapper)
                    } else {
                        // Reached when the body is null, result() is not true, or response() is
                        // null; an empty error text counts the same as none.
                        val errorMessage = responseBody?.error()
                        if (!errorMessage.isNullOrEmpty()) {
                            callback.fail(errorMessage)
                        } else {
                            callback.error(null)
                        }
                    }
                } catch (e: Exception) {
                    // This also catches exceptions thrown by the caller's own success or fail
                    // handler, so a callback that throws in success is then called again through
                    // error.
                    callback.error(e)
                }
            }

            override fun onFailure(call: Call<ApiResponseGasStations?>, t: Throwable) {
                // Network errors and timeouts arrive here instead of in onResponse, and so does a
                // 2xx body that Gson cannot convert.
                callback.error(t)
            }
        })
    }

    /**
     * The id goes to the service last, after the identity fields, even though it comes first in
     * this method's parameters.
     */
    fun getGasStationInfo(
        id: Long?,
        phone: String?,
        deviceId: String,
        customerId: String?,
        callback: BaseCallback<GasStationDetailsWrapper>
    ) {
        refuelApiService.getGasStationInfo(
            phone,
            deviceId,
            customerId,
            id
        ).enqueue(object : Callback<ApiResponseGasStationInfo?> {
            override fun onResponse(call: Call<ApiResponseGasStationInfo?>, response: Response<ApiResponseGasStationInfo?>) {
                try {
                    val responseBody = response.body()
                    if (isResponseValid(responseBody)) {
                        callback.success(responseBody?.response() as GasStationDetailsWrapper)
                    } else {
                        val errorMessage = responseBody?.error()
                        if (!errorMessage.isNullOrEmpty()) {
                            callback.fail(errorMessage)
                        } else {
                            callback.error(null)
                        }
                    }
                } catch (e: Exception) {
                    callback.error(e)
                }
            }

            override fun onFailure(call: Call<ApiResponseGasStationInfo?>, t: Throwable) {
                callback.error(t)
            }
        })
    }

    /**
     * The page number goes through unchanged; this code sets no lower bound and no default for it.
     */
    fun getOrdersHistory(
        phone: String?,
        deviceId: String,
        customerId: String?,
        page: Long,
        callback: BaseCallback<OrdersHistoryDto>
    ) {
        refuelApiService.getOrdersHistory(
            phone,
            deviceId,
            customerId,
            page
        ).enqueue(object : Callback<ApiResponseOrdersHistory?> {
            override fun onResponse(call: Call<ApiResponseOrdersHistory?>, response: Response<ApiResponseOrdersHistory?>) {
                try {
                    val responseBody = response.body()
                    if (isResponseValid(responseBody)) {
                        callback.success(responseBody?.response() as OrdersHistoryDto)
                    } else {
                        val errorMessage = responseBody?.error()
                        if (!errorMessage.isNullOrEmpty()) {
                            callback.fail(errorMessage)
                        } else {
                            callback.error(null)
                        }
                    }
                } catch (e: Exception) {
                    callback.error(e)
                }
            }

            override fun onFailure(call: Call<ApiResponseOrdersHistory?>, t: Throwable) {
                callback.error(t)
            }
        })
    }

    /**
     * Same flow as getGasStationInfo, with itemId placed last in the service call.
     */
    fun getOrderDetails(
        itemId: Long?,
        phone: String?,
        deviceId: String,
        customerId: String?,
        callback: BaseCallback<OrderDetailsItemDto>
    ) {
        refuelApiService.getOrderDetails(
            phone,
            deviceId,
            customerId,
            itemId
        ).enqueue(object : Callback<ApiResponseOrderDetails?> {
            override fun onResponse(call: Call<ApiResponseOrderDetails?>, response: Response<ApiResponseOrderDetails?>) {
                try {
                    val responseBody = response.body()
                    if (isResponseValid(responseBody)) {
                        callback.success(responseBody?.response() as OrderDetailsItemDto)
                    } else {
                        val errorMessage = responseBody?.error()
                        if (!errorMessage.isNullOrEmpty()) {
                            callback.fail(errorMessage)
                        } else {
                            callback.error(null)
                        }
                    }
                } catch (e: Exception) {
                    callback.error(e)
                }
            }

            override fun onFailure(call: Call<ApiResponseOrderDetails?>, t: Throwable) {
                callback.error(t)
            }
        })
    }

    /**
     * Every argument is nullable and is passed on as-is; unlike the methods above, errors come
     * from the HTTP error body and not from the parsed response body.
     */
    fun createRefuelOrder(
        phone: String?,
        deviceId: String?,
        customerId: String?,
        fuelTypeId: Long?,
        pumpId: Long?,
        cardId: Long?,
        gasStationId: Long?,
        volume: BigDecimal?,
        callback: BaseCallback<CreateRefuelOrderWrapper>
    ) {
        refuelApiService.createRefuelOrder(
            phone, deviceId, customerId, fuelTypeId, pumpId, cardId, gasStationId, volume
        ).enqueue(object : Callback<ApiResponseCreateRefuelOrder?> {
            override fun onResponse(call: Call<ApiResponseCreateRefuelOrder?>, response: Response<ApiResponseCreateRefuelOrder?>) {
                try {
                    val responseBody = response.body()
                    // errorBody().string() reads and closes the stream, so it is read once here,
                    // before the branch, and only the saved text is used afterwards.
                    val errorBody = response.errorBody()
                    val apiResponseErrorJson = errorBody?.string()

                    if (isResponseValid(responseBody)) {
                        callback.success(responseBody?.response() as CreateRefuelOrderWrapper)
                    } else {
                        // A 2xx answer whose result is not true has no error body, so it ends in
                        // error(null) even if its own body carries an error text.
                        if (!apiResponseErrorJson.isNullOrEmpty()) {
                            // A new Gson is built for each failed answer; malformed JSON throws
                            // JsonSyntaxException, which the catch reports through error(e).
                            val apiResponseError = Gson().fromJson(apiResponseErrorJson, ApiResponseError::class.java)
                            callback.fail(apiResponseError.error)
                        } else {
                            callback.error(null)
                        }
                    }
                } catch (e: Exception) {
                    callback.error(e)
                }
            }

            override fun onFailure(call: Call<ApiResponseCreateRefuelOrder?>, t: Throwable) {
                callback.error(t)
            }
        })
    }

    /**
     * On success the payload itself is the String handed to the callback; a non-string payload
     * fails the cast and goes to error.
     */
    fun cancelRefuelOrder(phone: String?, deviceId: String?, customerId: String?, id: Long?, callback: BaseCallback<String>) {
        refuelApiService.cancelRefuelOrder(
            phone,
            deviceId,
            customerId,
            id
        ).enqueue(object : Callback<ApiResponseCancelRefuelOrder?> {
            override fun onResponse(call: Call<ApiResponseCancelRefuelOrder?>, response: Response<ApiResponseCancelRefuelOrder?>) {
                try {
                    val responseBody = response.body()
                    if (isResponseValid(responseBody)) {
                        callback.success(responseBody?.response() as String)
                    } else {
                        val errorMessage = responseBody?.error()
                        if (!errorMessage.isNullOrEmpty()) {
                            callback.fail(responseBody?.error())
                        } else {
                            callback.error(null)
                        }
                    }
                } catch (e: Exception) {
                    callback.error(e)
                }
            }

            override fun onFailure(call: Call<ApiResponseCancelRefuelOrder?>, t: Throwable) {
                callback.error(t)
            }
        })
    }

    /**
     * Same body-based error handling as getGasStations, with only the three identity fields sent.
     */
    fun getRefuelPaymentAccounts(
        phone: String?,
        deviceId: String,
        customerId: String?,
        callback: BaseCallback<RefuelPaymentAccountsWrapper>
    ) {
        refuelApiService.getRefuelPaymentAccounts(
            phone,
            deviceId,
            customerId
        ).enqueue(object : Callback<ApiResponseRefuelPaymentAccounts?> {
            override fun onResponse(call: Call<ApiResponseRefuelPaymentAccounts?>, response: Response<ApiResponseRefuelPaymentAccounts?>) {
                try {
                    val responseBody = response.body()
                    if (isResponseValid(responseBody)) {
                        callback.success(responseBody?.response() as RefuelPaymentAccountsWrapper)
                    } else {
                        val errorMessage = responseBody?.error()
                        if (!errorMessage.isNullOrEmpty()) {
                            callback.fail(errorMessage)
                        } else {
                            callback.error(null)
                        }
                    }
                } catch (e: Exception) {
                    callback.error(e)
                }
            }

            override fun onFailure(call: Call<ApiResponseRefuelPaymentAccounts?>, t: Throwable) {
                callback.error(t)
            }
        })
    }

    /**
     * Uses the error-body path of createRefuelOrder, so a non-2xx answer with a JSON error gives
     * fail with the parsed error field.
     */
    fun getRefuelVideoInstructionLink(phone: String?, deviceId: String?, customerId: String?, callback: BaseCallback<ApiVideoLink>) {
        refuelApiService.getRefuelVideoInstructionLink(phone, deviceId, customerId)
            .enqueue(object : Callback<ApiResponseVideoLink?> {
                override fun onResponse(call: Call<ApiResponseVideoLink?>, response: Response<ApiResponseVideoLink?>) {
                    try {
                        val responseBody = response.body()
                        val errorBody = response.errorBody()
                        val apiResponseErrorJson = errorBody?.string()

                        if (isResponseValid(responseBody)) {
                            callback.success(responseBody?.response() as ApiVideoLink)
                        } else {
                            if (!apiResponseErrorJson.isNullOrEmpty()) {
                                val apiResponseError = Gson().fromJson(apiResponseErrorJson, ApiResponseError::class.java)
                                callback.fail(apiResponseError.error)
                            } else {
                                callback.error(null)
                            }
                        }
                    } catch (e: Exception) {
                        callback.error(e)
                    }
                }

                override fun onFailure(call: Call<ApiResponseVideoLink?>, t: Throwable) {
                    callback.error(t)
                }
            })
    }

    /**
     * All three checks must pass, for example a body with result true and response null gives
     * false, so the caller goes to the fail or error branch and never casts null.
     */
    private fun isResponseValid(responseBody: ApiResponseBase<*>?): Boolean {
        return responseBody != null && responseBody.result() == true && responseBody.response() != null
    }

    companion object {

        private const val TAG = "RefuelApi"

        private const val API_URL = "https://api.refuel-service.example"

        private const val API_VERSION = "1.37"

        private const val API_KEY = "YOUR_API_KEY"

        /**
         * Never set back to false, so the client settings built on the first successful call stay
         * for the life of the process.
         */
        private var isInitialized = false

        private lateinit var retrofit: Retrofit

        /**
         * Calling any public method before initialize throws UninitializedPropertyAccessException
         * on the caller's thread, outside the callback's error path.
         */
        private lateinit var refuelApiService: RefuelApiService

        fun initialize() {
            // A second call only logs an error and keeps the existing client and service.
            if (isInitialized) {
                Timber.tag(TAG).e("RefuelApi Refuel service already initialized")
                return
            }

            // Connect, read and write each allow 60 seconds, so a stalled call can take minutes
            // before onFailure fires.
            val httpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)

            val logger = object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    Timber.tag(TAG).i(message)
                }
            }

            val loggingInterceptor = HttpLoggingInterceptor(logger).apply {
                // BODY level writes headers and full request and response bodies through Timber at
                // info level.
                level = HttpLoggingInterceptor.Level.BODY
            }

            // Logged before the API key is appended, so the key stays out of the logs
            httpClient.addInterceptor(loggingInterceptor)

            // Added after the logging interceptor, so this rewrite reaches the network and the
            // interceptors below but not the log.
            httpClient.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                    val originalRequest = chain.request()
                    val originalHttpUrl = originalRequest.url
                    // addQueryParameter appends rather than replaces, so api_key and v follow any
                    // query parameters the service method already set, and a second api_key would
                    // sit beside the first.
                    val url = originalHttpUrl.newBuilder()
                        .addQueryParameter("api_key", API_KEY)
                        .addQueryParameter("v", API_VERSION)
                        .build()
                    val requestBuilder = originalRequest.newBuilder()
                        .url(url)
                    val request = requestBuilder.build()
                    // Only the URL changes; the method, headers and body of the original request
                    // are kept by newBuilder.
                    return chain.proceed(request)
                }
            })

            // Sits after the key interceptor, so the requests it records include api_key and v;
            // JumpApplication.applicationContext must already be available when initialize runs.
            httpClient.addInterceptor(ChuckerInterceptor(JumpApplication.applicationContext))
            // Added last among the application interceptors, so BackendUrl receives each request
            // with the key and version already in its URL.
            httpClient.addInterceptor(BackendUrl)

            retrofit = Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                // Answers on the main thread, as Retrofit gives them on Android.
                .callbackExecutor(android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build()
            // Every public method of RefuelApi calls through this one service object.
            refuelApiService = retrofit.create(RefuelApiService::class.java)

            // Set only after everything above has been built, so if a step throws the flag stays
            // false and a later initialize call can try again.
            isInitialized = true
        }
    }
}
