package ru.selvotec.core.presentation

import cards.baranka.R
import retrofit2.HttpException
import ru.selvotec.core.data.api.error.ApiErrorResp
import java.io.IOException

/** Sorts a failed call by its cause: no connection, the request (4xx), the server (5xx), anything else. */
object ErrorHandler {
    fun handle(
        throwable: Throwable,
        actionText: String?,
        onNetworkError: () -> Unit,
        onClientError: () -> Unit,
        onServerError: () -> Unit,
        onDefaultError: () -> Unit,
    ) {
        when {
            throwable is IOException -> onNetworkError()
            throwable is HttpException && throwable.code() in 400..499 -> onClientError()
            throwable is HttpException && throwable.code() >= 500 -> onServerError()
            else -> onDefaultError()
        }
    }

    /**
     * The same failure on a screen that answers by going elsewhere or by saying so: a session the server no longer
     * takes (401) goes back to the sign-in, any other failure is said with its message, unless [isSilent] accepts
     * the request's refusal. [onClose] and [onFinish] are the screen's other answers; no failure here asks for them.
     */
    @Suppress("UNUSED_PARAMETER")
    fun handle(
        throwable: Throwable,
        isSilent: ((ApiErrorResp) -> Boolean)?,
        onNavigate: (Int) -> Unit,
        onMessage: (String) -> Unit,
        onClose: () -> Unit,
        onFinish: () -> Unit,
    ) {
        when {
            throwable is HttpException && isSilent?.invoke(ApiErrorResp(code = throwable.code())) == true -> Unit
            throwable is HttpException && throwable.code() == 401 -> onNavigate(R.id.authFragment)
            else -> onMessage(throwable.message.orEmpty())
        }
    }
}
