/*
 * Defines the analytics events for the first launch and for session start; each returns its fixed
 * string from eventName.
 */
package ru.selvotec.feature_analytics.events

import analytics.AnalyticsEvent

enum class LaunchAnalyticsEvent(private val eventName: String) : AnalyticsEvent {
    LAUNCH_FIRST_TIME("launch_first_time"),
    SESSION_START("session_start");

    override fun eventName(): String = eventName
}
