/*
 * Hides the soft keyboard through the view's hideKeyboard extension.
 */
package utils

import android.view.View
import extensions.hideKeyboard

/** The keyboard. */
object KeyboardUtils {
    fun hideKeyboard(view: View) = view.hideKeyboard()
}
