/*
 * Events for syncing all feature toggles from the network for personalization. SUCCESS and FAIL
 * map to labels ending in .personalization.success and .personalization.fail.
 */
package ru.tinkoff.analytics.featuretoggle.metrics

import androidx.annotation.Keep
import reporting.ReportableEvent

/**
 * Событие связанное с обновлением всех фич из сети для персонализации
 */
internal enum class SyncTogglesPersonalization : ReportableEvent {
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
        get() = "reliabilityKit.featureToggles.personalization.${name.lowercase()}"

    override val tag: String
        get() = "featureToggles"

    /**
     * The error type strings here include one for personalization being disabled and one for it
     * failing.
     */
    companion object {
        const val ERROR_TIME_OUT = "timeOut"
        const val ERROR_DISABLED = "personalizationDisabled"
        const val ERROR_FAILURE = "personalizationFailure"
        const val ERROR_OTHER = "other"
    }
}
