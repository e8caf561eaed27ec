package cards.baranka.data.repo

import cards.baranka.data.dataModels.ApiResponse
import cards.baranka.data.dataModels.CardBalanceRes
import cards.baranka.data.server.ZalsaVelService
import cards.baranka.data.server.RetrofitRunner
import cards.baranka.framework.extensions.defaultShouldRetry
import kotlinx.coroutines.delay
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainRepo(
    private val restApi: ZalsaVelService,
    private val retrofitRunner: RetrofitRunner
) {
    
    suspend fun updateLocationData(
        latitude: String,
        longitude: String
    ): Result<ApiResponse> {
        return retryExecute {
            it.updateGpsData(latitude, longitude)
        }
    }

    fun updateLocationDataNotSuspend(latitude: String, longitude: String) {
        restApi.updateGpsData(latitude, longitude).enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {}
            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {}
        })
    }

    suspend fun updateCardBalance(cardId: String): Result<CardBalanceRes> {
        return retryExecute {
            it.updateCardBalance(cardId)
        }
    }
    
    /**
     * Executes a retrofit service call with automatic retries on transient errors.
     * The call is created once from [restApi] and cloned if it was already executed.
     *
     * @param block A lambda that takes a [ZalsaVelService] instance and returns a [Call].
     */
    private suspend fun <T> retryExecute(
        block: (ZalsaVelService) -> Call<T>
    ): Result<T> = retrofitRunner.executeForResponse {
        // Built once; retries reuse it instead of calling block again.
        val call = block(restApi)
        
        var currentDelay = 100L
        var currentAttempt = 0
        // Two attempts give one retry after 100 ms; the doubling matters only if maxAttempts
        // grows.
        val maxAttempts = 2
        while (currentAttempt < maxAttempts) {
            try {
                // A Retrofit Call executes only once, so repeats run a clone. HTTP error statuses
                // return normally; only thrown exceptions are retried.
                return@executeForResponse (if (call.isExecuted) call.clone() else call).execute()
            } catch (e: Exception) {
                // Rethrow on the last attempt or when the error is not retryable
                if (currentAttempt == maxAttempts - 1 || !e.defaultShouldRetry()) throw e
                delay(currentDelay)
                currentDelay *= 2
                currentAttempt++
            }
        }
        
        // Unreachable while maxAttempts is positive: every pass returns or throws.
        throw IllegalStateException("Unknown exception from executeWithRetry")
    }
    
}
