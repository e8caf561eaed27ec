/*
 * Home list rows that show one line of text. Two items use their title as the diff key, and two
 * delegates share the item_home_text layout, each hiding the view the other fills.
 */
package common

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import homeui.HomeUiItem

/** A section's heading. */
data class SectionTitleItem(val title: String) : HomeUiItem() {
    /**
     * Two items with equal titles count as the same row when the list is diffed.
     */
    override val key get() = title
}

/** A block the screen shows by its title only (e.g. the support chat). */
data class StubItem(val title: String) : HomeUiItem() {
    override val key get() = title
}

fun sectionTitleDelegate() = adapterDelegate<SectionTitleItem, DiffItem>(R.layout.item_home_text) {
    val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
    // The layout is shared, so the unused text view is hidden once at creation and bind only sets
    // the title.
    itemView.findViewById<TextView>(R.id.homeItemText).isVisible = false
    bind { title.text = item.title }
}

fun stubDelegate() = adapterDelegate<StubItem, DiffItem>(R.layout.item_home_text) {
    val text = itemView.findViewById<TextView>(R.id.homeItemText)
    itemView.findViewById<TextView>(R.id.homeItemTitle).isVisible = false
    bind { text.text = item.title }
}
