// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here): a plain analytics
// service that keeps the events it is given in memory (and logs them), so a run or a test can see what was sent.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import timber.log.Timber

class FirebaseAnalytics private constructor() {

    /** Every event logged in this process: its name and parameters. */
    val loggedEvents: MutableList<Pair<String, Bundle?>> = mutableListOf()

    fun logEvent(name: String, params: Bundle?) {
        Timber.tag("FirebaseAnalytics").d("%s %s", name, params)
        synchronized(loggedEvents) { loggedEvents += name to params }
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): FirebaseAnalytics = instance
    }
}
