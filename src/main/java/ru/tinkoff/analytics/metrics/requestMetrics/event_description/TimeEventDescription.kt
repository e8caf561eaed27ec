/*
 * Wraps a single Long duration in a Params class kept by @Keep.
 */
package ru.tinkoff.analytics.metrics.requestMetrics.event_description

import androidx.annotation.Keep

class TimeEventDescription {
    @Keep
    data class Params(
        val duration: Long
    )
}
