/*
 * Adapter delegates for the template list: group headings, templates, agents and vacation info.
 * The heading and vacation layouts are a bare TextView, so itemView is cast, not searched. Click
 * listeners pass the row bound at tap time.
 */
package templatedelegates

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import templateitems.AgentItem
import templateitems.GroupHeaderItem
import templateitems.TemplateItem
import vacation.VacationInfoItem

fun groupHeaderAdapterDelegate() = adapterDelegate<GroupHeaderItem, DiffItem>(R.layout.item_template_group_header) {
    // The layout's root is the TextView itself; wrapping it in another view would make this cast
    // throw when the holder is created.
    val name = itemView as TextView
    bind { name.text = item.name }
}

fun templateAdapterDelegate(onClick: (TemplateItem) -> Unit) = adapterDelegate<TemplateItem, DiffItem>(R.layout.item_template) {
    val name = itemView.findViewById<TextView>(R.id.tvTemplateName)
    val description = itemView.findViewById<TextView>(R.id.tvTemplateDescription)
    // Set once per holder, but it reads the item bound at tap time, so recycled rows report their
    // current template.
    itemView.setOnClickListener { onClick(item) }
    bind {
        name.text = item.name
        description.text = item.description
        // An empty description is hidden so the name stands alone without a blank line.
        description.isVisible = item.description.isNotEmpty()
    }
}

fun agentAdapterDelegate(onClick: (AgentItem) -> Unit) = adapterDelegate<AgentItem, DiffItem>(R.layout.item_template_agent) {
    val name = itemView.findViewById<TextView>(R.id.tvTemplateAgentName)
    itemView.setOnClickListener { onClick(item) }
    bind { name.text = item.name }
}

fun vacationInfoAdapterDelegate() = adapterDelegate<VacationInfoItem, DiffItem>(R.layout.item_template_vacation_info) {
    // As with the group header, the root view is the TextView, so it is cast directly.
    val text = itemView as TextView
    bind { text.text = item.text }
}
