/*
 * Groups device, optional ssoId, client, version, session id and session start time for an event
 * request.
 */
package ru.tinkoff.analytics.metrics.statist

import androidx.annotation.Keep

@Keep
data class ClientParameters(
    val deviceId: String,
    val ssoId: String?,
    val clientVersion: String,
    val client: String,
    val sessionId: String,
    val sessionStartTime: Long,
) {
    companion object {
        const val VERSION_NOT_AVAILABLE = "N/A"
    }
}
