package widget

import android.content.Context
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** A text field with its hint (a material input layout holding its edit text). */
class TextInputView(context: Context) : TextInputLayout(context) {
    init {
        addView(TextInputEditText(getContext()))
    }
}
