// Stand-in for runtime-permission-kotlin (com.github.florent37, not served): asks for runtime permissions from a coroutine.
package com.github.florent37.runtimepermission.kotlin.coroutines.experimental

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.florent37.runtimepermission.kotlin.PermissionException
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private val requestCount = AtomicInteger()

/** Requests [permissions] through the activity's result registry; [onResult] gets the refused ones. */
internal fun FragmentActivity.requestPermissions(permissions: List<String>, onResult: (List<String>) -> Unit) {
    val key = "runtime-permission-" + requestCount.incrementAndGet()
    var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
    launcher = activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) { result ->
        launcher?.unregister()
        onResult(permissions.filter { result[it] != true })
    }
    launcher.launch(permissions.toTypedArray())
}

/**
 * Returns once all [permissions] are granted (at once when they already are); throws
 * [PermissionException] when any is refused.
 */
suspend fun FragmentActivity.askPermission(vararg permissions: String) {
    val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    if (missing.isEmpty()) return
    suspendCancellableCoroutine<Unit> { continuation ->
        requestPermissions(missing) { refused ->
            if (refused.isEmpty()) {
                continuation.resume(Unit)
            } else {
                // Refused with no rationale to show any more means "don't ask again".
                val (denied, forever) = refused.partition { ActivityCompat.shouldShowRequestPermissionRationale(this, it) }
                continuation.resumeWithException(PermissionException(this, denied, forever))
            }
        }
    }
}

/** The same, from a fragment, through its activity. */
suspend fun Fragment.askPermission(vararg permissions: String) = requireActivity().askPermission(*permissions)
