package mainscreen

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import core.BaseViewModel.MutableEvent

/**
 * The main screen's host: counts the user's interactions; a quick run of them (each within a short interval of the
 * last) is the back door to the debug panel, sent as [backDoorCount].
 */
class MainViewModel : ViewModel() {

    val backDoorCount = MutableEvent<Unit>()

    private var count = 0
    private var lastInteraction = 0L

    fun onUserInteraction() {
        val now = SystemClock.uptimeMillis()
        count = if (now - lastInteraction <= BACK_DOOR_INTERVAL_MS) count + 1 else 1
        lastInteraction = now
        if (count >= BACK_DOOR_COUNT) {
            count = 0
            backDoorCount.send(Unit)
        }
    }

    private companion object {
        const val BACK_DOOR_COUNT = 10
        const val BACK_DOOR_INTERVAL_MS = 300L
    }
}
