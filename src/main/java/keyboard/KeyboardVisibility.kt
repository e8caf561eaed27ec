package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Hears the keyboard open and close. */
interface KeyboardVisibilityListener {
    fun onVisibilityChanged(isOpen: Boolean)
}

/**
 * [listener] hears whether the keyboard covers [activity]'s window (more than a quarter of its height is hidden),
 * while [viewLifecycleOwner]'s view exists.
 */
fun setKeyboardVisibilityListener(activity: Activity, viewLifecycleOwner: LifecycleOwner, listener: KeyboardVisibilityListener) {
    val root = activity.findViewById<View>(android.R.id.content)
    var wasOpen: Boolean? = null
    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val isOpen = root.rootView.height - visible.bottom > root.rootView.height / 4
        if (isOpen != wasOpen) {
            wasOpen = isOpen
            listener.onVisibilityChanged(isOpen)
        }
    }
    root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    })
}
