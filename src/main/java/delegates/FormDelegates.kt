/*
 * Row models and delegates for a form built from typed fields. Each field row keys on its code, so
 * DiffUtil keeps the row while its value changes. Every edit goes back through onChange as a
 * (code, value) pair of strings. Binding writes the item's value into the widget, and the text
 * field compares against the item so that this write is not echoed back as an edit.
 */
package delegates

import android.text.InputType
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.ArrayAdapter
import android.widget.AdapterView
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import cards.baranka.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import ru.selvotec.feature_driver_agreement_api.domain.model.WithdrawalAgreementModel.FieldModel.Type

/** A form's heading. */
data class TitleItem(val text: String) : DiffItem {
    /**
     * Titles have no code, so the text itself is the identity: a changed title is a new row, not
     * an update.
     */
    override fun areItemsTheSame(other: DiffItem) = other is TitleItem && other.text == text
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A form's read-only line: its title and value. */
data class SubtitleItem(val title: String, val value: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is SubtitleItem && other.title == title
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A form's text field (of [type]: text, number, phone, e-mail) under its [code]. */
data class TextFieldItem(val code: String, val title: String, val value: String, val isReadOnly: Boolean, val type: Type) : DiffItem {
    /**
     * Keyed on code only: a new value for the same field is a content change, so the same row is
     * rebound rather than replaced.
     */
    override fun areItemsTheSame(other: DiffItem) = other is TextFieldItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A form's choice of one of [options] (value to title). */
data class SelectFieldItem(val code: String, val title: String, val value: String, val options: List<Pair<String, String>>) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is SelectFieldItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A form's yes/no field ("1"/"0"). */
data class CheckboxFieldItem(val code: String, val title: String, val isChecked: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is CheckboxFieldItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A form's one-of-a-few field, shown as radio buttons. */
data class RadioFieldItem(val code: String, val title: String, val value: String, val options: List<Pair<String, String>>) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is RadioFieldItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A form's date field (yyyy-MM-dd). */
data class DateFieldItem(val code: String, val title: String, val value: String, val isReadOnly: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is DateFieldItem && other.code == code
    override fun areContentsTheSame(other: DiffItem) = other == this
}

fun titleDelegate() = adapterDelegate<TitleItem, DiffItem>(R.layout.item_money_form_title) {
    bind { (itemView as TextView).text = item.text }
}

fun subtitleDelegate() = adapterDelegate<SubtitleItem, DiffItem>(R.layout.item_money_two_lines) {
    val title = findViewById<TextView>(R.id.tvMoneyRowTitle)
    val value = findViewById<TextView>(R.id.tvMoneyRowText)
    bind {
        title.text = item.title
        value.text = item.value
    }
}

/** A text field: each change goes to [onChange] with the field's code ([isMultiline]: several lines). */
fun textFieldDelegate(onChange: (String, String) -> Unit, isMultiline: Boolean) = adapterDelegate<TextFieldItem, DiffItem>(R.layout.item_form_text_field) {
    val layout = itemView as TextInputLayout
    val input = findViewById<TextInputEditText>(R.id.etFormField)
    input.isSingleLine = !isMultiline
    // The listener reads the bound item when the text changes. Text equal to item.value, such as
    // the text that bind writes, is not sent to onChange.
    input.doAfterTextChanged { text -> text?.toString().orEmpty().let { if (it != item.value) onChange(item.code, it) } }
    bind {
        layout.hint = item.title
        // Only differing text is written, so typing that already matches the item keeps its
        // cursor.
        if (input.text?.toString() != item.value) input.setText(item.value)
        input.isEnabled = !item.isReadOnly
        // Types not listed here fall back to plain text.
        input.inputType = when (item.type) {
            Type.NUMBER -> InputType.TYPE_CLASS_NUMBER
            Type.PHONE -> InputType.TYPE_CLASS_PHONE
            Type.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            else -> InputType.TYPE_CLASS_TEXT
        }
        // Setting inputType also changes the line mode, so the multiline choice is applied again
        // after it.
        input.isSingleLine = !isMultiline
    }
}

fun selectFieldDelegate(onChange: (String, String) -> Unit) = adapterDelegate<SelectFieldItem, DiffItem>(R.layout.item_form_select) {
    val spinner = itemView as Spinner
    bind {
        // The spinner shows titles, and its positions match item.options, which maps a position
        // back to its value.
        spinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, item.options.map { it.second })
        // Example: with options [("a","A"),("b","B")] and value "b", position 1 is selected. A
        // value not in the list gives -1, which is raised to 0, the first option.
        spinner.setSelection(item.options.indexOfFirst { it.first == item.value }.coerceAtLeast(0))
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onChange(item.code, item.options[position].first)
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }
}

fun checkboxFieldDelegate(onChange: (String, String) -> Unit) = adapterDelegate<CheckboxFieldItem, DiffItem>(R.layout.item_form_checkbox) {
    val box = itemView as CheckBox
    // A CheckBox toggles itself before running its click listener, so isChecked is already the new
    // state, sent as "1" or "0". Setting isChecked in bind is not a click, so binding sends
    // nothing.
    box.setOnClickListener { onChange(item.code, if (box.isChecked) "1" else "0") }
    bind {
        box.text = item.title
        box.isChecked = item.isChecked
    }
}

fun radioFieldDelegate(onChange: (String, String) -> Unit) = adapterDelegate<RadioFieldItem, DiffItem>(R.layout.item_form_radio) {
    val group = itemView as RadioGroup
    bind {
        // The buttons are rebuilt on each bind, since a reused holder may have held another field
        // with other options.
        group.removeAllViews()
        item.options.forEach { (value, title) ->
            group.addView(RadioButton(context).apply {
                text = title
                // Each option pair is (value, title): the title is shown, while the value is
                // compared with item.value and sent on tap.
                isChecked = value == item.value
                setOnClickListener { onChange(item.code, value) }
            })
        }
    }
}
