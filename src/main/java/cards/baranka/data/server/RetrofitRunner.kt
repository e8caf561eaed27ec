package cards.baranka.data.server

import retrofit2.HttpException
import retrofit2.Response

/**
 * Turns one Retrofit request into a Result: the body of a successful response, an HttpException
 * for an error status or an empty body, or whatever the request threw.
 */
class RetrofitRunner {

    suspend fun <T> executeForResponse(block: suspend () -> Response<T>): Result<T> =
        try {
            val response = block()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Result.success(body)
            } else {
                Result.failure(HttpException(response))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
}
