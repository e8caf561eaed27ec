package nm

import android.app.Activity
import messages.showMessage

/** Short messages at the bottom of the screen. */
object SnackbarUtils {
    fun show(activity: Activity, message: String, isSuccess: Boolean) = activity.showMessage(message, info = isSuccess)
}
