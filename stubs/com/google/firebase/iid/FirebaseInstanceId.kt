// Stand-in for firebase-iid (served, but it runs on firebase-common's component runtime, which is not served; FirebaseApp is a stand-in here): no push service, so no token yet.
package com.google.firebase.iid

class FirebaseInstanceId private constructor() {

    /** The push token; null while none has been issued, which here is always. */
    val token: String? get() = null

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance(): FirebaseInstanceId = instance
    }
}
