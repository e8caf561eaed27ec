package utils

import android.app.Activity
import android.view.WindowManager

object WindowUtils {
    /** A screen of keys only: the system keyboard stays hidden. */
    fun configure(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}
