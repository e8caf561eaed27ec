package side

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import ru.selvotec.feature_replenishment_impl.presentation.replenishment.delegate.model.ReplenishmentSideItem

/** A side of the top-up: its label ("From", "To"), its name and what it holds; a tap goes to [onClick] with the side. */
fun replenishmentSideDelegate(onClick: (ReplenishmentSideItem.Side) -> Unit) =
    adapterDelegate<ReplenishmentSideItem, DiffItem>(R.layout.item_icon_row) {
        val title = findViewById<TextView>(R.id.tvIconRowTitle)
        val description = findViewById<TextView>(R.id.tvIconRowDescription)
        val icon = findViewById<ImageView>(R.id.ivIconRow)
        itemView.setOnClickListener { onClick(item.side) }
        bind {
            title.text = getString(R.string.replenishment_side, item.label, item.title)
            description.text = item.description
            description.isVisible = item.description.isNotEmpty()
            icon.setImageResource(if (item.side == ReplenishmentSideItem.Side.SOURCE) R.drawable.ic_arrow_right else R.drawable.ic_transfer)
        }
    }
