/*
 * Draws IconItem rows whose check icon, fixed per delegate, shows only on the checked row. A tap
 * sends the row's id, and rows are matched by that id when the list is diffed.
 */
package delegates

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** A row with a title and a description; the icon marks the checked one; a tap gives its id. */
data class IconItem(val id: Long, val title: String, val description: String, val isChecked: Boolean, val isEnabled: Boolean = true) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is IconItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

@Suppress("FunctionName")
fun IconItemFactory(@DrawableRes iconRes: Int, onClick: (Long) -> Unit): AdapterDelegate<List<DiffItem>> =
    adapterDelegate<IconItem, DiffItem>(R.layout.item_icon_row) {
        val title = findViewById<TextView>(R.id.tvIconRowTitle)
        val description = findViewById<TextView>(R.id.tvIconRowDescription)
        val icon = findViewById<ImageView>(R.id.ivIconRow)
        // The icon resource never changes for this delegate, so it is set once per holder rather
        // than on each bind.
        icon.setImageResource(iconRes)
        itemView.setOnClickListener { onClick(item.id) }
        bind {
            title.text = item.title
            description.text = item.description
            description.isVisible = item.description.isNotEmpty()
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // a row is checked.
            icon.visibility = if (item.isChecked) View.VISIBLE else View.INVISIBLE
            itemView.isEnabled = item.isEnabled
            // A disabled row is drawn at half opacity, and being disabled, it also ignores taps.
            itemView.alpha = if (item.isEnabled) 1f else 0.5f
        }
    }
