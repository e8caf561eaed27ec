/*
 * Delegate that draws a CommonItem's title in the shared home text layout. Bind leaves the text
 * view as the layout has it.
 */
package commondelegates

import android.widget.TextView
import appinfo.CommonItem
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** A section's heading. */
fun commonItemDelegate() = adapterDelegate<CommonItem, DiffItem>(R.layout.item_home_text) {
    bind { itemView.findViewById<TextView>(R.id.homeItemTitle).text = item.title }
}
