package ru.selvotec.core.presentation

import android.content.Context
import requesterror.HttpErrorInfo

/** Sorts a refusal without a body by its status code: the session (401), the request (4xx), the server (5xx), else. */
object HttpErrorHandler {
    @Suppress("UNUSED_PARAMETER")
    fun handle(
        info: HttpErrorInfo,
        context: Context?,
        onUnauthorized: () -> Unit,
        onClientError: () -> Unit,
        onDefaultError: () -> Unit,
        onServerError: () -> Unit,
    ) {
        when (info.code) {
            401 -> onUnauthorized()
            in 400..499 -> onClientError()
            in 500..599 -> onServerError()
            else -> onDefaultError()
        }
    }
}
