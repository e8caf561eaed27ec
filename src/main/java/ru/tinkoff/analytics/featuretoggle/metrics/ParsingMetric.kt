/*
 * Reportable metric sent when a single feature toggle fails to parse, with a fixed project, label
 * and tag.
 */
package ru.tinkoff.analytics.featuretoggle.metrics

import androidx.annotation.Keep
import reporting.ReportableEvent

internal enum class ParsingMetric : ReportableEvent {
    FAIL;

    /**
     * Kept from code shrinking, so the class and its fields survive release builds.
     */
    @Keep
    class Params @JvmOverloads constructor(
        val toggleId: String,
        // Номер принимается, но не сохраняется
        index: Int? = null
    ) {
        val index: String? = null
    }

    override val project: String
        get() = "coretech.mobile.metrics"

    override val label: String
        get() = "reliabilityKit.featureToggles.single.parsingFailed"

    override val tag: String
        get() = "featureToggles"
}
