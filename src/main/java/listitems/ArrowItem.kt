/*
 * Defines a clickable list row with a title and a description, and the adapter delegate that binds
 * it.
 */
package listitems

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** A row that opens something: its title, its description, an arrow. */
data class ArrowItem(val id: Long, val title: String, val description: String) : DiffItem {
    /**
     * Rows are matched by id, so an edited row is treated as the same row.
     */
    override fun areItemsTheSame(other: DiffItem) = other is ArrowItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/**
 * Views, icon and click listener are set once per holder; item is read at click time, so the bound
 * row's id is sent.
 */
fun arrowItemDelegate(@DrawableRes iconRes: Int, onClick: (Long) -> Unit) = adapterDelegate<ArrowItem, DiffItem>(R.layout.item_icon_row) {
    val title = findViewById<TextView>(R.id.tvIconRowTitle)
    val description = findViewById<TextView>(R.id.tvIconRowDescription)
    findViewById<ImageView>(R.id.ivIconRow).setImageResource(iconRes)
    itemView.setOnClickListener { onClick(item.id) }
    bind {
        title.text = item.title
        description.text = item.description
        description.isVisible = item.description.isNotEmpty()
    }
}
