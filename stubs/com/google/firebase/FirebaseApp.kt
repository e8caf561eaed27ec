// Stand-in for Firebase Core (com.google.firebase:firebase-common, not served here): one default app per process.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private var defaultApp: FirebaseApp? = null

        /** Sets up the default app once; later calls return the same one. */
        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? =
            defaultApp ?: FirebaseApp(context.applicationContext).also { defaultApp = it }

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseApp =
            checkNotNull(defaultApp) { "Default FirebaseApp is not initialized in this process" }
    }
}
