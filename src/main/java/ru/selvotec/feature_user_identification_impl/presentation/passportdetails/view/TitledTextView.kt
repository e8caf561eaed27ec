/*
 * Compound view showing a caption above a value that can be formatted with an input mask. Title,
 * default value and mask come from the TitledTextView XML attributes. Later values pass through
 * setValue, which hides the content for null and masks everything else.
 */
package ru.selvotec.feature_user_identification_impl.presentation.passportdetails.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import cards.baranka.R
import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import ru.selvotec.feature_user_identification_impl.databinding.ViewTitledTextViewBinding

class TitledTextView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private val binding: ViewTitledTextViewBinding =
        ViewTitledTextViewBinding.inflate(LayoutInflater.from(context), this)

    var title: String
        get() = binding.tvTitle.text.toString()
        set(value) {
            binding.tvTitle.text = value
        }
    val value: String
        get() = binding.tvValue.text.toString()

    /**
     * Changing the mask does not reformat text already shown and applies only to later setValue
     * calls.
     */
    var valueMask: Mask? = null

    init {
        orientation = VERTICAL

        // Attribute indices: 0 - title, 1 - value, 2 - value mask
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitledTextView)
        title = typedArray.getString(0) ?: ""
        // The mask is read before the default value so the default is formatted as well.
        valueMask = typedArray.getString(2)
            ?.let { Mask.getOrCreate(it, emptyList()) }
        val defValue = typedArray.getString(1) ?: ""
        setValue(defValue)
        typedArray.recycle()
    }

    fun setValue(value: String?) {
        binding.root.isVisible = value != null

        // Formats the value with the mask when one is set
        binding.tvValue.text = value
            ?.let {
                // The caret starts at 0 with forward gravity. With no mask this chain yields null,
                // and the raw value is shown unchanged.
                valueMask?.apply(CaretString(it, 0, CaretString.CaretGravity.FORWARD(true)))
                    ?.formattedText?.string
            } ?: value
    }
}
