/*
 * Metric for how long a request for feature toggles from the network took. ALL and SINGLE give the
 * labels reliabilityKit.featureToggles.all.update and reliabilityKit.featureToggles.single.update.
 */
package ru.tinkoff.analytics.featuretoggle.metrics

import androidx.annotation.Keep
import reporting.ReportableEvent

/**
 * Метрика время запроса фичей из сети
 * */
internal enum class SyncTogglesRequestTimeMetric : ReportableEvent {
    ALL,
    SINGLE;

    @Keep
    class Params(
        val time: Long,
        val toggleId: String?,
    )

    override val project: String
        get() = "coretech.mobile.metrics"

    override val label: String
        get() = "reliabilityKit.featureToggles.${name.lowercase()}.update"

    override val tag: String
        get() = "featureToggles"
}
