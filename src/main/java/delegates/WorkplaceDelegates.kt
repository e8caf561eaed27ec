package delegates

import android.graphics.Typeface
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import ru.selvotec.feature_statements_impl.workplaces.presentation.model.WorkplaceItem

/** A workplace's row: the employer and the position, the chosen one in bold; a tap chooses it. */
fun workplaceAdapterDelegate(onClick: (WorkplaceItem) -> Unit) = adapterDelegate<WorkplaceItem, DiffItem>(R.layout.item_form_date) {
    val title = itemView.findViewById<TextView>(R.id.tvFormDateTitle)
    val value = itemView.findViewById<TextView>(R.id.tvFormDateValue)
    itemView.setOnClickListener { onClick(item) }
    bind {
        title.text = item.title
        value.text = item.value
        value.setTypeface(null, if (item.isPicked) Typeface.BOLD else Typeface.NORMAL)
    }
}
