package result

import com.squareup.moshi.Moshi
import kotlinx.coroutines.CancellationException
import requesterror.ApiError
import requesterror.HttpErrorInfo
import requesterror.RequestError
import retrofit2.HttpException
import ru.selvotec.core.data.api.error.ApiErrorWrapperResp
import java.io.IOException

/** The outcome of a request, as the documents' repositories give it: its data, or why it failed. */
sealed class RequestResult<out T> {
    data class Success<T>(val data: T) : RequestResult<T>()
    object Loading : RequestResult<Nothing>()
    data class Failure(val error: RequestError) : RequestResult<Nothing>()
}

/**
 * Runs a call to the server: a refusal with an error body ({"error":{...}}) is an Api error, any other refusal an
 * Http error with its code, a lost connection a Network error.
 */
suspend fun <T> requestResultOf(moshi: Moshi, call: suspend () -> T): RequestResult<T> = try {
    RequestResult.Success(call())
} catch (e: CancellationException) {
    throw e
} catch (e: HttpException) {
    val body = e.response()?.errorBody()?.string().orEmpty()
    val model = runCatching { moshi.adapter(ApiErrorWrapperResp.QualifiedApiErrorResp::class.java).fromJson(body)?.error }.getOrNull()
    RequestResult.Failure(
        if (model != null) RequestError.Api(ApiError(model.title, model.detail, model.fields)) else RequestError.Http(HttpErrorInfo(e.code()))
    )
} catch (e: IOException) {
    RequestResult.Failure(RequestError.Network)
}

/** The data, or why the request failed (a Loading result is neither: it gives null). */
inline fun <T, R> RequestResult<T>.fold(onSuccess: (T) -> R, onError: (RequestError) -> R): R? = when (this) {
    is RequestResult.Success -> onSuccess(data)
    is RequestResult.Failure -> onError(error)
    RequestResult.Loading -> null
}
