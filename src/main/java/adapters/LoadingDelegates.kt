package adapters

import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** The row at a list's end while its next page loads. */
object LoadingItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

fun loadingAdapterDelegate() = adapterDelegate<LoadingItem, DiffItem>(R.layout.item_loading) {}
