package watcher

import android.text.Editable
import android.text.TextWatcher
import ru.zalsavel.component.amount_input.AmountInputEditText

/** Hands each edit of an amount field to the field, which formats it and reports a changed value. */
class AmountInputWatcher(private val editText: AmountInputEditText) : TextWatcher {
    private var editing = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (editing) return
        editing = true
        try { editText.onTextEdited(s?.toString().orEmpty()) } finally { editing = false }
    }
}
