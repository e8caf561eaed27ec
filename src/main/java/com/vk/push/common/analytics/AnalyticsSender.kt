package com.vk.push.common.analytics

/**
 * Sends one analytics event.
 */
internal interface AnalyticsSender {
    fun send(event: BaseAnalyticsEvent)
}
