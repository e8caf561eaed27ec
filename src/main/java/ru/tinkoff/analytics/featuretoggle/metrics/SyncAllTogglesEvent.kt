/*
 * Events reported when syncing all feature toggles from the network succeeds or fails. The label
 * embeds the lowercased constant name, so FAIL gives
 * reliabilityKit.featureToggles.all.update.fail. Params carries a toggle id and an error type, and
 * the companion constants are the error type values.
 */
package ru.tinkoff.analytics.featuretoggle.metrics

import androidx.annotation.Keep
import reporting.ReportableEvent

/**
 * Событие связанное с обновлением всех фич из сети
 */
internal enum class SyncAllTogglesEvent : ReportableEvent {
    SUCCESS,
    FAIL;

    @Keep
    class Params(
        val toggleId: String,
        val errorType: String
    )

    override val project: String
        get() = "coretech.mobile.events"

    override val label: String
        get() = "reliabilityKit.featureToggles.all.update.${name.lowercase()}"

    override val tag: String
        get() = "featureToggles"

    companion object {
        const val ERROR_BAD_REQUEST = "badRequest"
        const val ERROR_TIME_OUT = "timeOut"
        const val ERROR_TOGGLES_DNE = "someTogglesDoNotExist"
        const val ERROR_FAILED_CACHE = "failedToLoadCache"
        const val ERROR_SERVER = "serverError"
        const val ERROR_OTHER = "other"
    }
}
