package cards.baranka.framework.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Hides the soft keyboard shown for the window that holds view (the fragment's view if null). */
fun hideKeyboard(fragment: Fragment, view: View?) {
    val target = view ?: fragment.view ?: return
    val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
    imm.hideSoftInputFromWindow(target.windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun Fragment.hideKeyboard(view: View?) = hideKeyboard(this, view)
