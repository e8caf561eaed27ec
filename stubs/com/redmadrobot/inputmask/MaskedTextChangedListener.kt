// Stand-in for input-mask-android (not served here): formats an EditText with a Mask as the user types.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString

open class MaskedTextChangedListener(
    format: String,
    private val field: EditText,
    private val valueListener: ValueListener? = null,
) : TextWatcher, View.OnFocusChangeListener {

    interface ValueListener {
        fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String)
    }

    private val mask = Mask(format)
    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(edit: Editable?) {
        if (editing || edit == null) return
        // The caret is taken at the end, wherever the edit was; the library uses the real caret.
        val result = mask.apply(CaretString(edit.toString(), edit.length))
        editing = true
        if (result.formattedText.string != edit.toString()) edit.replace(0, edit.length, result.formattedText.string)
        editing = false
        valueListener?.onTextChanged(result.complete, result.extractedValue, result.formattedText.string)
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus && field.text.isEmpty()) {
            val result = mask.apply(CaretString("", 0), autocomplete = true)
            field.setText(result.formattedText.string)
            field.setSelection(field.text.length)
        }
    }

    companion object {
        /**
         * affineFormats and the strategy are ignored: only primaryFormat is applied, while the
         * library picks the best-fitting format.
         */
        fun installOn(
            editText: EditText,
            primaryFormat: String,
            affineFormats: List<String>,
            affinityCalculationStrategy: AffinityCalculationStrategy,
            valueListener: ValueListener?,
        ): MaskedTextChangedListener = MaskedTextChangedListener(primaryFormat, editText, valueListener).also {
            editText.addTextChangedListener(it)
            editText.onFocusChangeListener = it
        }
    }
}
