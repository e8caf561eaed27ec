package analytics

/** An analytics event; its reported name. */
interface AnalyticsEvent {
    fun eventName(): String
}
