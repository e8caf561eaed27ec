package messages

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import cards.baranka.R

/** A short message at the bottom of the screen, above the main screen's tabs when they show ([info]: news, not an error). */
fun Activity.showMessage(text: String, info: Boolean = false) {
    val root = findViewById<View>(android.R.id.content)
    Snackbar.make(root, text, Snackbar.LENGTH_SHORT).apply {
        if (!info) setBackgroundTint(getColor(R.color.coralRed))
        findViewById<View>(R.id.fragmentMainBottomNavigation)?.takeIf { it.isShown }?.let { anchorView = it }
    }.show()
}
