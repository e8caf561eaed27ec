package utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import extensions.setOnSingleClickListener

/** A click (a double tap acts once). */
fun View.onClick(action: (View) -> Unit) = setOnSingleClickListener(action)

/** Starts the activity, or runs [onNotFound] when no app takes the intent. */
fun Context.startActivitySafely(intent: Intent, onNotFound: () -> Unit) = try {
    startActivity(intent)
} catch (e: ActivityNotFoundException) {
    onNotFound()
}
