package ru.selvotec.core.presentation

import retrofit2.HttpException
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
}
