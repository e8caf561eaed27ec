package snackbar

import android.app.Activity
import androidx.core.content.ContextCompat
import cards.baranka.R
import com.google.android.material.snackbar.Snackbar

/** Says the message over the activity's content; an error on the error colour. */
fun Activity.showSnackbar(message: String, isError: Boolean = false) {
    Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).apply {
        if (isError) setBackgroundTint(ContextCompat.getColor(context, R.color.coralRed))
    }.show()
}
