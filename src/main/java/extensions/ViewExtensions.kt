package extensions

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.view.WindowManager

private const val SINGLE_CLICK_INTERVAL_MS = 600L

/** A click listener that lets through one click in SINGLE_CLICK_INTERVAL_MS: a double tap acts once. */
fun View.setOnSingleClickListener(onClick: (View) -> Unit) {
    var last: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (last.let { it == null || now - it >= SINGLE_CLICK_INTERVAL_MS }) {
            last = now
            onClick(view)
        }
    }
}

/** A form screen's window: the keyboard resizes the screen instead of covering the fields. */
@Suppress("DEPRECATION")
fun setupWindow(activity: Activity) {
    activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
}

/** Closes the keyboard that this view's window shows. */
fun View.hideKeyboard() {
    context.getSystemService(android.view.inputmethod.InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(windowToken, 0)
}
