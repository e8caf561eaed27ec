/*
 * Holds a switch row's layout binding, an inflater, and a matcher that ignores the list and
 * position and accepts a row only when it is a SwitchItem.
 */
package f40

import a40.ItemBinding
import cards.baranka.R
import d40.SwitchItem
import diff.DiffItem

object SwitchItemBindings {
    val item = ItemBinding.inflater(R.layout.item_requisite_switch)
}

object SwitchItemInflaters {
    val item = ItemBinding.parentInflater
}

/** A switch row. */
class SwitchItemMatcher(@Suppress("UNUSED_PARAMETER") arity: Int) : (DiffItem, List<DiffItem>, Int) -> Boolean {
    override fun invoke(item: DiffItem, items: List<DiffItem>, position: Int) = item is SwitchItem
}
