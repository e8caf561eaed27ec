/*
 * Delegates for list rows: a heading, an application, a reload row and a spacer. The first three
 * share item_home_text and hide whichever of its two TextViews they do not use. ReloadItem is a
 * single object compared by identity, and each spacer row takes the height given when its delegate
 * was built.
 */
package stubs

import android.widget.TextView
import androidx.core.view.isVisible
import applicationsui.ApplicationItem
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import listitems.HeaderItem
import ru.selvotec.core_utils.resolveString

/** A list's heading (a small row). */
fun smallStubDelegate() = adapterDelegate<HeaderItem, DiffItem>(R.layout.item_home_text) {
    val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
    // Hidden once at creation; this delegate only binds headings, so its holders never show the
    // second line.
    itemView.findViewById<TextView>(R.id.homeItemText).isVisible = false
    bind { title.text = context.resolveString(item.text) }
}

/** An application (a big row): title, description and amount. */
fun bigStubDelegate() = adapterDelegate<ApplicationItem, DiffItem>(R.layout.item_home_text) {
    val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
    val text = itemView.findViewById<TextView>(R.id.homeItemText)
    bind {
        // The amount follows the title after two spaces, e.g. "Advance  1500".
        title.text = "${item.title}  ${item.amount.toPlainString()}"
        text.text = item.description
    }
}

/** The list could not be loaded: a tap asks again. */
object ReloadItem : DiffItem {
    /**
     * A single object, so at most one reload row exists and it never counts as changed.
     */
    override fun areItemsTheSame(other: DiffItem) = other === this

    override fun areContentsTheSame(other: DiffItem) = other === this
}

fun reloadDelegate(onReload: (ReloadItem) -> Unit) = adapterDelegate<ReloadItem, DiffItem>(R.layout.item_home_text) {
    // No bind block: the row's text never changes, so it is set once when the holder is made.
    itemView.findViewById<TextView>(R.id.homeItemTitle).isVisible = false
    itemView.findViewById<TextView>(R.id.homeItemText).setText(R.string.applications_reload)
    itemView.setOnClickListener { onReload(item) }
}

/** Empty room of [height] px above the rows from [position]. */
data class SpacerItem(val height: Int) : DiffItem {
    /**
     * Any two spacers match, so a list with one spacer keeps its row and a new height shows as a
     * content change.
     */
    override fun areItemsTheSame(other: DiffItem) = other is SpacerItem

    override fun areContentsTheSame(other: DiffItem) = other == this
}

fun spacerDelegate(height: Int, @Suppress("UNUSED_PARAMETER") position: Int) = adapterDelegate<SpacerItem, DiffItem>(R.layout.item_home_space) {
    // Every spacer row gets the height given to the delegate when it was built.
    bind { itemView.layoutParams.height = height }
}
