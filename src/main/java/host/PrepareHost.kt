package host

import android.app.Activity
import ui.prepare

/** Readies the window of a full-screen screen (see ui.prepare). */
fun prepareHost(activity: Activity) = activity.prepare()
