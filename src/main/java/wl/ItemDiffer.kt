package wl

import a40.RowHolder
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import cards.baranka.R
import com.google.android.material.textfield.TextInputLayout
import d40.TextInputItem
import ru.zalsavel.feature_requisites_impl.presentation.common.model.RequisiteTextInputId

/**
 * A text field row: its title, value and error; what the user types goes to [onTextChanged] (only the user's typing
 * when [userChangesOnly]: a value the screen puts in is not sent back).
 */
class ItemDiffer(
    private val onTextChanged: (RequisiteTextInputId, String) -> Unit,
    private val userChangesOnly: Boolean,
) : (RowHolder) -> Unit {
    override fun invoke(holder: RowHolder) = with(holder) {
        val layout = binding.root as TextInputLayout
        val input = binding.root.findViewById<EditText>(R.id.etRequisiteInput)
        var binding = false
        input.doAfterTextChanged { text -> if (!(userChangesOnly && binding)) onTextChanged((item as TextInputItem).id, text?.toString().orEmpty()) }
        bind {
            val row = item as TextInputItem
            binding = true
            layout.hint = row.title
            layout.error = row.error
            if (input.text.toString() != row.value) input.setText(row.value)
            binding = false
        }
    }
}
