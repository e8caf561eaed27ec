package mask

import android.view.View
import android.widget.EditText
import com.redmadrobot.inputmask.MaskedTextChangedListener
import com.redmadrobot.inputmask.helper.AffinityCalculationStrategy

/**
 * The phone field's mask: formats [editText] with [mask] as the user types and hands each formatted number to
 * [onPhoneNumber]. [view] is the input that owns the field; [strategy] how the mask is picked (one mask here).
 */
class AvatarAccessoryLookup(
    mask: String,
    editText: EditText,
    val view: View,
    val strategy: AffinityCalculationStrategy,
    onPhoneNumber: (String) -> Unit,
) : MaskedTextChangedListener(mask, editText, object : ValueListener {
    override fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String) =
        onPhoneNumber(formattedValue)
})
