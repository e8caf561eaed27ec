package requisiteitems

import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** What the chosen requisite is for, or what is wrong with it: a line under it. */
data class RequisitePurposeItem(val text: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is RequisitePurposeItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

fun requisitePurposeDelegate() = adapterDelegate<RequisitePurposeItem, DiffItem>(R.layout.item_money_note) {
    bind { (itemView as TextView).text = item.text }
}
