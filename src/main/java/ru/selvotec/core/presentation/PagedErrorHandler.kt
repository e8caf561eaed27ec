package ru.selvotec.core.presentation

import retrofit2.HttpException
import java.io.IOException

/**
 * A failed call on a paged list: a refusal [isHandled] accepts is left alone; no connection, the request (4xx), the
 * server (5xx) and anything else get their answers.
 */
fun ErrorHandler.handle(
    throwable: Throwable,
    isHandled: (() -> Boolean)?,
    onContentIsEmpty: () -> Unit,
    onShowError: () -> Unit,
    onNoInternetConnection: () -> Unit,
    onShowRetry: () -> Unit,
) {
    when {
        throwable is HttpException && throwable.code() in 400..499 && isHandled?.invoke() == true -> Unit
        throwable is IOException -> onNoInternetConnection()
        throwable is HttpException && throwable.code() in 400..499 -> onContentIsEmpty()
        throwable is HttpException && throwable.code() >= 500 -> onShowRetry()
        else -> onShowError()
    }
}
