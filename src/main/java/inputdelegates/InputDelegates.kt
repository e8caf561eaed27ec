/*
 * Two RecyclerView adapter delegates render text and number fields from the same item layout and
 * report user edits as (item code, text) pairs. Each sets up its views and text watcher once per
 * view holder. Then bind pushes the current item's title, text and enabled flag into them.
 */
package inputdelegates

import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import inputs.InputItem
import inputs.NumberItem
import ru.selvotec.core_utils.resolveString

/** A one-line text field: its title and text; an edit is sent as (code, text). [isMultiline]: the field wraps. */
fun textInputDelegate(onChange: (String, String) -> Unit, isMultiline: Boolean) = adapterDelegate<InputItem, DiffItem>(R.layout.item_form_input) {
    val title = itemView.findViewById<TextView>(R.id.tvFormInputTitle)
    val input = itemView.findViewById<EditText>(R.id.etFormInput)
    // With isMultiline false the flag term is 0 and leaves plain TYPE_CLASS_TEXT.
    input.inputType = InputType.TYPE_CLASS_TEXT or (if (isMultiline) InputType.TYPE_TEXT_FLAG_MULTI_LINE else 0)
    // The watcher reads item when the text changes, so it reports for whichever item is bound now.
    // The focus check keeps a setText on an unfocused field from being sent back as an edit.
    input.doAfterTextChanged { if (input.hasFocus()) onChange(item.code, it.toString()) }
    bind {
        title.text = context.resolveString(item.title)
        // Setting the text only when it differs keeps the cursor and avoids re-firing the watcher
        // when state returns the text the user just typed.
        if (input.text.toString() != item.text) input.setText(item.text)
        input.isEnabled = item.isEnabled
    }
}

/** A number field: its title and number; an edit is sent as (code, text). */
fun numberInputDelegate(onChange: (String, String) -> Unit) = adapterDelegate<NumberItem, DiffItem>(R.layout.item_form_input) {
    val title = itemView.findViewById<TextView>(R.id.tvFormInputTitle)
    val input = itemView.findViewById<EditText>(R.id.etFormInput)
    // The decimal flag allows a fractional part; the text is still sent unparsed, as a string.
    input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    // Same focus guard as the text field.
    input.doAfterTextChanged { if (input.hasFocus()) onChange(item.code, it.toString()) }
    bind {
        title.text = context.resolveString(item.title)
        if (input.text.toString() != item.text) input.setText(item.text)
        input.isEnabled = item.isEnabled
    }
}
