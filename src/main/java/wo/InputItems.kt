/*
 * Pairs a form's text and choice rows with their layouts: a matcher picks a row by its kind
 * number, and the bindings inflate the row's view.
 */
package wo

import a40.ItemBinding
import cards.baranka.R
import d40.SelectInputItem
import d40.TextInputItem
import diff.DiffItem

object InputItemBindings {
    val textInput = ItemBinding.inflater(R.layout.item_requisite_text_input)
    val selectInput = ItemBinding.inflater(R.layout.item_money_two_lines)
}

/** A form's input row ([kind]: 11 a text field, 7 a choice). */
class InputItemMatcher(@Suppress("UNUSED_PARAMETER") arity: Int, private val kind: Int) : (DiffItem, List<DiffItem>, Int) -> Boolean {
    /**
     * Any kind other than 11 matches a choice row, not only 7; arity is ignored.
     */
    override fun invoke(item: DiffItem, items: List<DiffItem>, position: Int) = if (kind == 11) item is TextInputItem else item is SelectInputItem
}

object ViewModelDelegateFactory {
    val textInput = ItemBinding.parentInflater
    val selectInput = ItemBinding.parentInflater
}
