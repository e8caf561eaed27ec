package cards.baranka.utility

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Sends warnings and errors to Crashlytics: the line as a log entry, the exception, if any, as a
 * non-fatal report.
 */
class FirebaseLogTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= Log.WARN

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("priority $priority tag $tag message $message")
        t?.let { crashlytics.recordException(it) }
    }
}
