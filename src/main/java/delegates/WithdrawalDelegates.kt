package delegates

import adapter.AdapterBinding
import android.widget.TextView
import androidx.core.view.isVisible
import callback.SumChangeHandler
import cards.baranka.R
import com.google.android.material.textfield.TextInputLayout
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import model.SumItem
import ru.selvotec.core.view.AppTextInputEditText
import withdrawalitems.withdrawalBalanceDelegate

/** The balance money is taken from. */
fun balanceDelegate() = withdrawalBalanceDelegate()

/** A sum field: what is typed goes to [onSumChange] with the item's key; the item's error shows under it. */
fun sumInputDelegate(onSumChange: (Any?, String) -> Unit) = adapterDelegate<SumItem, DiffItem>(R.layout.item_sum_input) {
    val layout = findViewById<TextInputLayout>(R.id.tilSumInput)
    val input = findViewById<AppTextInputEditText>(R.id.etSumInput)
    input.setOnValueChangeListener(SumChangeHandler(AdapterBinding { item }, onSumChange))
    bind {
        layout.hint = item.title
        layout.helperText = item.hint
        layout.error = item.error
        // A sum the screen gives (or none, which empties it) shows in an empty field, or one not being typed in (a recycled row keeps an old sum);
        // what the user is typing is not written over.
        if (input.text.isNullOrEmpty() || !input.hasFocus()) input.setTextIfChanged(item.value?.toPlainString().orEmpty())
    }
}
