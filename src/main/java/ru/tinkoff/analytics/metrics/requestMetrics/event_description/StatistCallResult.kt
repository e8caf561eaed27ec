/*
 * Defines a success and a failure result as event descriptions that share one project and label;
 * Params carries the result text with an optional error domain, code and description.
 */
package ru.tinkoff.analytics.metrics.requestMetrics.event_description

import analytics.EventDescription
import androidx.annotation.Keep

enum class StatistCallResult(val result: String) : EventDescription {
    SUCCESS("success"),
    FAILURE("failure");

    override val project: String = "coretech.mobile.analytics"
    override val label: String = "statistNetworkRequest.result"
    /**
     * The tag starts null, and its setter is private.
     */
    final override var tag: String? = null
        private set

    @Keep
    data class Params(
        val result: String,
        val errorDomain: String? = null,
        val errorCode: String? = null,
        val errorDescription: String? = null,
    )
}
