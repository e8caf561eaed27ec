package views

import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

/** Says [text] in a snackbar at the bottom of the screen, above the view [anchorId] when given. */
fun Fragment.showSnackbar(text: String, anchorId: Int? = null) {
    val root = view ?: return
    Snackbar.make(root, text, Snackbar.LENGTH_LONG).apply { anchorId?.let { setAnchorView(it) } }.show()
}
