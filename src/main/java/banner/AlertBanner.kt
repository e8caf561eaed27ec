package banner

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** A coloured banner over the screen for a while. */
class AlertBanner private constructor() {
    /** What the banner shows: its text, its colours (resources) and how long (ms). */
    class Config {
        var text: String = ""
        var backgroundColor: Int = 0
        var textColor: Int = 0
        var duration: Long = 3000L
    }

    class Builder(private val activity: Activity) {
        val config = Config()

        fun show() {
            val root = activity.findViewById<View>(android.R.id.content)
            Snackbar.make(root, config.text, config.duration.toInt()).apply {
                if (config.backgroundColor != 0) setBackgroundTint(ContextCompat.getColor(activity, config.backgroundColor))
                if (config.textColor != 0) setTextColor(ContextCompat.getColor(activity, config.textColor))
            }.show()
        }
    }
}
