package io

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

/** Checks the app store for a newer version and offers it (over [parent], above [anchorViewId]). */
interface AppUpdateManager {
    suspend fun runUpdateFlow(activity: FragmentActivity, lifecycle: Lifecycle, parent: View, anchorViewId: Int?)
}
