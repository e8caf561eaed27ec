package adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** A place a top-up's money may come from: its name and what it holds. */
data class ReplenishmentSourceItem(val id: Long, val title: String, val description: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is ReplenishmentSourceItem && other.id == id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A tap goes to [onClick] with the source's id. */
fun replenishmentSourceAdapterDelegate(onClick: (Long) -> Unit) = adapterDelegate<ReplenishmentSourceItem, DiffItem>(R.layout.item_icon_row) {
    val title = findViewById<TextView>(R.id.tvIconRowTitle)
    val description = findViewById<TextView>(R.id.tvIconRowDescription)
    findViewById<ImageView>(R.id.ivIconRow).setImageResource(R.drawable.ic_transfer)
    itemView.setOnClickListener { onClick(item.id) }
    bind {
        title.text = item.title
        description.text = item.description
        description.isVisible = item.description.isNotEmpty()
    }
}
