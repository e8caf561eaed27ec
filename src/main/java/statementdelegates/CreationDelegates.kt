/*
 * Adapter delegates for the statement form's rows. Each finds its views once when the holder is
 * created and sets listeners that read the currently bound item when tapped. Each bind then copies
 * the item into the views. The workplace and date-range rows share one layout; the text field
 * reports edits back with its item's code.
 */
package statementdelegates

import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import statementitems.DateRangeItem
import statementitems.TemplateTitleItem
import statementitems.TextItem
import statementitems.WorkplaceItem

/** The form's title: the template's name and description. */
fun templateTitleDelegate() = adapterDelegate<TemplateTitleItem, DiffItem>(R.layout.item_form_title) {
    val title = itemView.findViewById<TextView>(R.id.tvFormTitle)
    val description = itemView.findViewById<TextView>(R.id.tvFormDescription)
    bind {
        title.text = item.title
        description.text = item.description
        // An empty description is hidden so it leaves no blank gap under the title.
        description.isVisible = item.description.isNotEmpty()
    }
}

/** The workplace row: a tap chooses another. */
fun workplaceDelegate(onClick: (WorkplaceItem) -> Unit) = adapterDelegate<WorkplaceItem, DiffItem>(R.layout.item_form_date) {
    val title = itemView.findViewById<TextView>(R.id.tvFormDateTitle)
    val value = itemView.findViewById<TextView>(R.id.tvFormDateValue)
    // Set once, but it passes the item bound at tap time, so a recycled row reports its current
    // workplace.
    itemView.setOnClickListener { onClick(item) }
    bind {
        title.text = item.title
        value.text = item.text
    }
}

/** A multi-line text field: an edit is sent as (code, text). */
fun textFieldDelegate(onChange: (String, String) -> Unit) = adapterDelegate<TextItem, DiffItem>(R.layout.item_form_input) {
    val title = itemView.findViewById<TextView>(R.id.tvFormInputTitle)
    val input = itemView.findViewById<EditText>(R.id.etFormInput)
    input.minLines = 3
    // setText in bind also fires this watcher; only a focused field reports, so rebinding is not
    // sent back as a user edit.
    input.doAfterTextChanged { if (input.hasFocus()) onChange(item.code, it.toString()) }
    bind {
        title.text = item.title
        input.hint = item.hint
        // Text is replaced only when it differs, so a rebind after the user's own edit leaves the
        // typed text and its cursor alone.
        if (input.text.toString() != item.text) input.setText(item.text)
    }
}

/** A range of dates' row: a tap asks for the calendar. */
fun dateRangeDelegate(onClick: (String) -> Unit) = adapterDelegate<DateRangeItem, DiffItem>(R.layout.item_form_date) {
    val title = itemView.findViewById<TextView>(R.id.tvFormDateTitle)
    val value = itemView.findViewById<TextView>(R.id.tvFormDateValue)
    // Only the code is passed, so the caller picks which range's calendar to open by it.
    itemView.setOnClickListener { onClick(item.code) }
    bind {
        title.text = item.title
        // With no range chosen the text is empty and the hint shows instead.
        value.hint = item.hint
        value.text = item.text
    }
}
