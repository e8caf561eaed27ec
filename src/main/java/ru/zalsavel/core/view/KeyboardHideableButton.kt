package ru.zalsavel.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import com.google.android.material.button.MaterialButton

/** A button that closes the keyboard when tapped, unless told not to (keyboardHideableOnClick). */
class KeyboardHideableButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {

    var keyboardHideableOnClick = true

    override fun performClick(): Boolean {
        if (keyboardHideableOnClick) {
            context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
        }
        return super.performClick()
    }
}
