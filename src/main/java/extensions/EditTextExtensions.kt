package extensions

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Focuses the field, puts the cursor at its end and opens the keyboard. */
fun EditText.requestFocusOnField() {
    requestFocus()
    setSelection(text.length)
    context.getSystemService(InputMethodManager::class.java)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Replaces the text keeping the cursor where it was (within the new text). */
fun EditText.setTextKeepingCursor(value: String) {
    val cursor = selectionStart
    setText(value)
    setSelection(cursor.coerceIn(0, value.length))
}

/** Closes the keyboard the field opened. */
fun EditText.hideSoftKeyBoard() {
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
}
