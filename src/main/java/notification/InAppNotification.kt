/*
 * Lays a text bar over the top of the activity's content and takes it off after a while. The
 * caller fills the Builder's params, then calls show, which reads them once to build the bar.
 */
package notification

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A notice shown for a while at the top of the activity. */
object InAppNotification {

    class Params {
        var message: String = ""
        @ColorRes var backgroundColor: Int = android.R.color.black
        @ColorRes var textColor: Int = android.R.color.white
        var duration: Long = 3000L
    }

    class Builder(private val activity: Activity) {
        val params = Params()

        fun show() {
            // Without the content frame, nothing is shown.
            val root = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
            // 16dp in pixels, with the fraction dropped: density 2.0 gives 32, and 1.5 gives 24.
            val padding = (16 * activity.resources.displayMetrics.density).toInt()
            val view = TextView(activity).apply {
                text = params.message
                setBackgroundColor(ContextCompat.getColor(activity, params.backgroundColor))
                setTextColor(ContextCompat.getColor(activity, params.textColor))
                setPadding(padding, padding, padding, padding)
            }
            root.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            // After params.duration milliseconds (3000 unless set), the bar is removed from the
            // frame it was added to.
            view.postDelayed({ root.removeView(view) }, params.duration)
        }
    }
}
