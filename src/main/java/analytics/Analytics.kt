package analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber

/** The app's analytics: sends each event to the services it names. */
class Analytics(private val context: Context) {

    fun log(event: AnalyticsEvent, destinations: List<String> = listOf(FIREBASE)) {
        Timber.tag("Analytics").d("%s -> %s", event.eventName(), destinations)
        if (FIREBASE in destinations) FirebaseAnalytics.getInstance(context).logEvent(event.eventName(), null)
    }

    companion object {
        const val FIREBASE = "FIREBASE"
    }

    /** The event to the default destination (the identification's screens name it so). */
    fun event(event: AnalyticsEvent) = log(event)
}
