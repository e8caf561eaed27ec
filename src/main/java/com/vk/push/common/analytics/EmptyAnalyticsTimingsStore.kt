/*
 * Records no timings, and both lookups always report zero elapsed time, by event class or by
 * string key.
 */
package com.vk.push.common.analytics

internal class EmptyAnalyticsTimingsStore : AnalyticsTimingsStore {
    override fun storeTiming(event: Class<out BaseAnalyticsEvent>) {}
    override fun getTimePassed(event: Class<out BaseAnalyticsEvent>): Long = 0L
    override fun storeTiming(key: String) {}
    override fun getTimePassed(key: String): Long = 0L
}
