/*
 * Builds a form row that shows a titled text field and treats it as a date chooser. The field
 * takes no focus, so a tap opens the platform DatePickerDialog starting on today's date. The
 * chosen day, as local midnight in epoch milliseconds, goes to onDate with the item's code.
 * minDate and fragmentManager play no part in the result.
 */
package datepicker

import android.app.DatePickerDialog
import androidx.fragment.app.FragmentManager
import cards.baranka.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import delegates.DateFieldItem
import diff.DiffItem
import java.util.Calendar

/** A date field: a tap opens the calendar; the chosen day (epoch milliseconds) goes to [onDate] with the field's code. */
fun dateFieldDelegate(
    @Suppress("UNUSED_PARAMETER") minDate: Long,
    @Suppress("UNUSED_PARAMETER") fragmentManager: () -> FragmentManager,
    onDate: (String, Long) -> Unit,
) = adapterDelegate<DateFieldItem, DiffItem>(R.layout.item_form_text_field) {
    val layout = itemView as TextInputLayout
    val input = findViewById<TextInputEditText>(R.id.etFormField)
    // Without focus the soft keyboard never opens and a tap goes to the click listener below.
    input.isFocusable = false
    input.setOnClickListener {
        // Read-only items ignore taps, so no dialog opens.
        if (item.isReadOnly) return@setOnClickListener
        val now = Calendar.getInstance()
        DatePickerDialog(context, { _, year, month, day ->
            onDate(item.code, Calendar.getInstance().apply { clear(); set(year, month, day) }.timeInMillis)
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show()
    }
    bind {
        // The title serves as the floating hint, and the value text is replaced on each bind.
        layout.hint = item.title
        input.setText(item.value)
    }
}
