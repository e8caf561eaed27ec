/*
 * An adapter delegate that draws an act group's row from ActGroupItem and reports the group's type
 * when the row is tapped.
 */
package groupdelegates

import android.graphics.Typeface
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import groupitems.ActGroupItem
import ru.selvotec.core_utils.resolveString
import ru.selvotec.feature_documents_impl.acts.presentation.groups.model.ActGroupsType

/** A group's row: its title and count (bold when it awaits the user); a tap opens the group. */
fun actGroupAdapterDelegate(onClick: (ActGroupsType) -> Unit) = adapterDelegate<ActGroupItem, DiffItem>(R.layout.item_act_group) {
    val title = itemView.findViewById<TextView>(R.id.tvActGroupTitle)
    val count = itemView.findViewById<TextView>(R.id.tvActGroupCount)
    // Set once per holder, reading item at tap time, so the type sent is that of the row now
    // bound.
    itemView.setOnClickListener { onClick(item.type) }
    bind {
        title.text = context.resolveString(item.type.title)
        // Both weights are set on every bind, so a recycled row does not stay bold.
        title.setTypeface(null, if (item.isHighlighted) Typeface.BOLD else Typeface.NORMAL)
        // A null count leaves the count text empty instead of showing a number.
        count.text = item.count?.toString().orEmpty()
    }
}
