/*
 * Holds per-event uuid, event and upload timestamps, and sequence number.
 */
package ru.tinkoff.analytics.metrics.statist

import androidx.annotation.Keep

@Keep
class EventParameters(
    val uuid: String,
    val clientEventTimestamp: Long,
    val clientUploadTimestamp: Long,
    val sequence: Long,
)
