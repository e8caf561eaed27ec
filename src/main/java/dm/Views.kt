package dm

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import cards.baranka.R
import extensions.hideKeyboard as hideWindowKeyboard
import extensions.setOnSingleClickListener

/** A click runs [action]. */
fun View.setClickListener(action: () -> Unit) = setOnClickListener { action() }

/** The same, as some screens name it. */
fun View.clicks(action: () -> Unit) = setOnClickListener { action() }

/** A click listener that a double tap runs once. */
fun View.setOnSafeClickListener(listener: View.OnClickListener) = setOnSingleClickListener { listener.onClick(it) }

/** Closes the keyboard this view's window shows. */
fun View.hideKeyboard() = hideWindowKeyboard()

/** A phone as it is read: +7 912 345-67-89 for a Russian number, else as it is. */
fun String.toFormatPhone(): String =
    if (startsWith("+7") && length == 12) "+7 ${substring(2, 5)} ${substring(5, 8)}-${substring(8, 10)}-${substring(10)}" else this

/** Clicks on views. */
object ViewClicks {
    fun bindClick(view: View, action: () -> Unit) = view.setOnSingleClickListener { action() }
}

/** Colours of the theme's resources. */
object ContextColors {
    fun getColor(context: Context, @ColorRes id: Int) = ContextCompat.getColor(context, id)
}

/** The common error dialog. */
object ErrorDialogs {
    fun showError(context: Context) {
        AlertDialog.Builder(context).setMessage(R.string.error_server).setPositiveButton(android.R.string.ok, null).show()
    }
}
