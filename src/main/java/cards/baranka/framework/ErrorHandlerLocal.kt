package cards.baranka.framework

import cards.baranka.data.dataModels.ApiResponse
import com.google.gson.Gson
import java.io.IOException
import retrofit2.HttpException

/**
 * Turns a failed request into the text to show: the server's own error text when the error body
 * carries one, a network message for connection failures, the exception's message otherwise.
 */
class ErrorHandlerLocal {

    operator fun invoke(error: Throwable): String = when (error) {
        is HttpException -> serverError(error) ?: error.message()
        is IOException -> "Возникла ошибка сети"
        else -> error.message ?: error.toString()
    }

    private fun serverError(error: HttpException): String? = try {
        error.response()?.errorBody()?.string()?.let { Gson().fromJson(it, ApiResponse::class.java)?.error }
    } catch (e: Exception) {
        null
    }
}
