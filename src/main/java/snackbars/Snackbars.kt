package snackbars

import android.app.Activity
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** What a snackbar says, in which colours, for how long. */
class SnackbarBuilder {
    var message: String = ""
    @ColorRes var background: Int? = null
    @ColorRes var text: Int? = null
    var durationMillis: Long = 2750L

    fun msg(message: String) { this.message = message }
    fun bgColor(@ColorRes color: Int) { background = color }
    fun textColor(@ColorRes color: Int) { text = color }
}

/** Shows a snackbar over the activity's content. */
fun Activity.snackbar(init: SnackbarBuilder.() -> Unit) {
    val builder = SnackbarBuilder().apply(init)
    Snackbar.make(findViewById(android.R.id.content), builder.message, builder.durationMillis.toInt()).apply {
        builder.background?.let { setBackgroundTint(ContextCompat.getColor(context, it)) }
        builder.text?.let { setTextColor(ContextCompat.getColor(context, it)) }
    }.show()
}
