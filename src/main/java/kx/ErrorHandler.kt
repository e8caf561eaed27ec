/*
 * Maps five screen callbacks onto the shared error sorter's four outcomes.
 */
package kx

/** The code-confirmation screens' form of the failed call's sorting (ru.selvotec.core.presentation.ErrorHandler). */
object ErrorHandler {
    /**
     * Network errors retry, or close when retryAction is null; client errors go to subtitle,
     * server errors to title.
     */
    fun handle(
        throwable: Throwable,
        retryAction: (() -> Unit)?,
        titleAction: () -> Unit,
        subtitleAction: () -> Unit,
        closeAction: () -> Unit,
        showAction: () -> Unit,
    ) = ru.selvotec.core.presentation.ErrorHandler.handle(
        throwable, null, onNetworkError = retryAction ?: closeAction, onClientError = subtitleAction,
        onServerError = titleAction, onDefaultError = showAction,
    )
}
