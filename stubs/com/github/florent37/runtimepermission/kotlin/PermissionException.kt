// Stand-in for runtime-permission-kotlin (com.github.florent37, not served): a refused permission request.
package com.github.florent37.runtimepermission.kotlin

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.github.florent37.runtimepermission.kotlin.coroutines.experimental.requestPermissions

/** [denied] were refused; of them, [foreverDenied] were refused for good ("don't ask again"). */
class PermissionException(
    private val activity: FragmentActivity,
    val denied: List<String>,
    val foreverDenied: List<String>
) : Exception("Permissions refused: ${denied + foreverDenied}") {

    fun hasDenied(): Boolean = denied.isNotEmpty()

    fun hasForeverDenied(): Boolean = foreverDenied.isNotEmpty()

    /** Asks again for the permissions refused (not for good); the answer is not reported back. */
    fun askAgain() {
        if (denied.isNotEmpty()) activity.requestPermissions(denied) {}
    }

    /** Opens the system settings page of this app, where refused permissions can be granted. */
    fun goToSettings() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
