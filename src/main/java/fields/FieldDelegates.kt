/*
 * Adapter delegates for form rows: a text line, a sum field that is sumInputDelegate as it stands,
 * and an e-mail field. Each e-mail edit goes up with the bound item's key. On bind, the item's
 * value is written into the input only for a new key or an empty input, so state coming back does
 * not overwrite typing.
 */
package fields

import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import cards.baranka.R
import com.google.android.material.textfield.TextInputLayout
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import delegates.sumInputDelegate
import diff.DiffItem

/** A line of text in a form. */
data class TextItem(val text: String, val isError: Boolean = false) : DiffItem {
    /**
     * Rows match only when their error flag matches, so an error line never diffs as a plain line;
     * a change of text is a content change.
     */
    override fun areItemsTheSame(other: DiffItem) = other is TextItem && other.isError == isError
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** An e-mail field: [key] tells the field to its screen. */
data class EmailItem(val key: Any?, val title: String, val value: String?) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is EmailItem && other.key == key
    override fun areContentsTheSame(other: DiffItem) = other == this
}

fun textItemDelegate() = adapterDelegate<TextItem, DiffItem>(R.layout.item_money_note) {
    val text = itemView as TextView
    bind {
        text.text = item.text
        // The text colour follows isError, and both branches set a colour, so a recycled row never
        // keeps the other state's colour.
        text.setTextColor(if (item.isError) 0xFFD32F2F.toInt() else 0xFF616161.toInt())
    }
}

/** A sum field, as the money screens have it. */
fun sumFieldDelegate(onSumChange: (Any?, String) -> Unit) = sumInputDelegate(onSumChange)

/** What is typed goes to [onEmailChange] with the item's key. */
fun emailFieldDelegate(onEmailChange: (Any?, String) -> Unit) = adapterDelegate<EmailItem, DiffItem>(R.layout.item_email_input) {
    val layout = findViewById<TextInputLayout>(R.id.tilEmailInput)
    val input = findViewById<EditText>(R.id.etEmailInput)
    // The listener is attached once per holder and reads item when it fires, so it reports under
    // the key now bound; setText in bind also fires it.
    input.doAfterTextChanged { onEmailChange(item.key, it?.toString().orEmpty()) }
    var boundKey: Any? = null
    bind {
        layout.hint = item.title
        // A recycled holder showing a new key gets that item's text, set only if it differs, which
        // avoids an extra callback.
        if (item.key != boundKey) {
            boundKey = item.key
            // Same key: only an empty input is filled from a non-empty value, e.g. input "ab" with
            // value "a" is left as typed.
            if (input.text.toString() != item.value.orEmpty()) input.setText(item.value)
        } else if (input.text.isNullOrEmpty() && !item.value.isNullOrEmpty()) input.setText(item.value)
    }
}
