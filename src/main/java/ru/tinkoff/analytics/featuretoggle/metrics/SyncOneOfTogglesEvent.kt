/*
 * Events for syncing one feature toggle from the network. Each constant gets its own label, so
 * SUCCESS gives reliabilityKit.featureToggles.single.update.success.
 */
package ru.tinkoff.analytics.featuretoggle.metrics

import androidx.annotation.Keep
import reporting.ReportableEvent

/**
 * Событие связанное с обновлением одной фиче из сети
 * */
internal enum class SyncOneOfTogglesEvent : ReportableEvent {
    SUCCESS,
    FAIL;

    @Keep
    class SuccessParams(
        val toggleId: String
    )

    /**
     * FailParams adds an errorType string, and the companion constants list the error type values
     * for this event.
     */
    @Keep
    class FailParams(
        val toggleId: String,
        val errorType: String
    )

    override val project: String
        get() = "coretech.mobile.events"

    override val label: String
        get() = "reliabilityKit.featureToggles.single.update.${name.lowercase()}"

    override val tag: String
        get() = "featureToggles"

    companion object {
        const val ERROR_BAD_REQUEST = "badRequest"
        const val ERROR_TIME_OUT = "timeOut"
        /**
         * Singular counterpart of the all-toggles value someTogglesDoNotExist.
         */
        const val ERROR_TOGGLE_DNE = "toggleDoesNotExist"
        const val ERROR_FAILED_CACHE = "failedToLoadCache"
        const val ERROR_SERVER = "serverError"
        const val ERROR_OTHER = "other"
    }
}
