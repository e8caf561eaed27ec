package com.vk.push.common.analytics

/**
 * Remembers when an event (by class or by key) happened and tells the time passed since then.
 */
internal interface AnalyticsTimingsStore {
    fun storeTiming(event: Class<out BaseAnalyticsEvent>)

    fun getTimePassed(event: Class<out BaseAnalyticsEvent>): Long

    fun storeTiming(key: String)

    fun getTimePassed(key: String): Long
}
