package widget

import android.view.View
import ru.selvotec.core.view.AppTextInputEditText

/** A sum field that takes focus puts the cursor after its number, before the currency. */
class FocusChangeListener(private val editText: AppTextInputEditText) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        val text = editText.text?.toString().orEmpty()
        editText.setSelection(text.indexOfLast { it.isDigit() || it == '.' } + 1)
    }
}
