/*
 * Serializable circuit breaker settings. Any property missing from the input takes its default, so
 * slidingWindowInterval becomes 5 * 60 = 300.
 */
package ru.zalsavel.core_feature_toggle_api.model

import kotlinx.serialization.Serializable

@Serializable
class CircuitBreakerConfigResponse(
    val failureRateThreshold: Int = 50,
    val minimumNumberOfCalls: Int = 10,
    val slidingWindowInterval: Int = 5 * 60,
    val isCircuitBreakerEnabled: Boolean = true,
    val waitDurationInOpenState: Int = 60,
    val permittedNumberOfCallsInHalfOpenState: Int = 10
)
