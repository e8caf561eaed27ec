package events

import androidx.lifecycle.MutableLiveData

/** Links to open (from a push tap or an intent), published for the deep-link navigation. */
object DeepLinkEvents {
    val link = MutableLiveData<String?>()
}
