/*
 * Bundles an event name and project with untyped parameters plus client and event parameters.
 */
package ru.tinkoff.analytics.metrics.statist

import androidx.annotation.Keep

@Keep
class EventRequest(
    val name: String,
    val project: String,
    val parameters: Any,
    val clientParameters: ClientParameters,
    val eventParameters: EventParameters,
)
