package result

import apiresult.ApiResult
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CancellationException
import retrofit2.HttpException
import ru.selvotec.core.data.api.error.ApiErrorResp
import ru.selvotec.core.data.api.error.ApiErrorWrapperResp
import java.io.IOException

/** The outcome of a request: its data, or why it failed. */
sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    object Loading : Result<Nothing>()
    data class Failure(val error: ApiResult) : Result<Nothing>()
}

/**
 * Runs a call to the server: a refusal with an error body ({"error":{...}} or {"error":"..."}) is a
 * ValidationFailure, a lost connection a NetworkFailure.
 */
suspend fun <T> resultOf(moshi: Moshi, call: suspend () -> T): Result<T> = try {
    Result.Success(call())
} catch (e: CancellationException) {
    throw e
} catch (e: HttpException) {
    val body = e.response()?.errorBody()?.string().orEmpty()
    val model = runCatching { moshi.adapter(ApiErrorWrapperResp.QualifiedApiErrorResp::class.java).fromJson(body)?.error }.getOrNull()
        ?: runCatching { moshi.adapter(ApiErrorWrapperResp.SimpleApiErrorResp::class.java).fromJson(body)?.let { ApiErrorResp(title = it.error) } }.getOrNull()
    Result.Failure(model?.let { ApiResult.ValidationFailure(it) } ?: ApiResult.ExceptionFailure(e))
} catch (e: IOException) {
    Result.Failure(ApiResult.NetworkFailure)
} catch (e: Exception) {
    Result.Failure(ApiResult.ExceptionFailure(e))
}

/** The data (the tickets' name for it). */
val <T> Result.Success<T>.value: T get() = data
