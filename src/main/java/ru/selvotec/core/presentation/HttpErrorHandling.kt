package ru.selvotec.core.presentation

import requesterror.ApiError
import requesterror.HttpErrorInfo

/**
 * A refusal the server gave no reasons for, by its status: the session no longer taken (401) is [onCancel], the
 * server's own trouble (5xx) may be retried ([onRetry]), a missing thing (404) is dismissed ([onDismiss]), any other
 * goes to [onError]. [errorSink] takes refusals with reasons; this one has none.
 */
@Suppress("UNUSED_PARAMETER")
fun ErrorHandler.handle(
    info: HttpErrorInfo,
    errorSink: ((ApiError) -> Boolean)?,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    onError: (HttpErrorInfo) -> Unit,
) {
    when {
        info.code == 401 -> onCancel()
        info.code >= 500 -> onRetry()
        info.code == 404 -> onDismiss()
        else -> onError(info)
    }
}
