package delegates

import adapters.LoadingItem
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import ru.selvotec.feature_statements_impl.agents.presentation.ui.model.AgentItem

/** The employers' list's loading row. */
@Suppress("FunctionName")
fun AgentItemDelegate() = adapterDelegate<LoadingItem, DiffItem>(R.layout.item_loading) {}

/** An employer's row: its name; a tap chooses it. */
@Suppress("FunctionName")
fun AgentItemClickDelegate(onClick: (AgentItem) -> Unit) = adapterDelegate<AgentItem, DiffItem>(R.layout.item_agent) {
    val title = itemView as TextView
    itemView.setOnClickListener { onClick(item) }
    bind { title.text = item.title }
}
