package analytics

/** An analytics event; eventName() is the name the analytics backends receive. */
interface AnalyticsEvent {
    fun eventName(): String
}
