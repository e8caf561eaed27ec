package edittext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows the keyboard for this field. */
fun View.showSoftKeyBoard() {
    context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Hides the keyboard this field opened. */
fun View.hideSoftKeyBoard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
}
