/*
 * Draws a requisite through a view binding inflated from layout_requisite. A tap on the row and a
 * tap on its actions icon go to separate callbacks, both with the requisite's id.
 */
package delegates

import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import recycler.ListItem
import requisites.RequisiteBinding

/** One of the user's requisites in their list. */
data class RequisiteItem(val id: Long, val title: String, val description: String, val isDefault: Boolean, val isAvailable: Boolean) : ListItem

/** A requisite: title, description, "default"; a tap gives its id to [onClick], its actions icon to [onActions]. */
fun requisiteDelegate(@DrawableRes actionsIcon: Int, onClick: (Long) -> Unit, onActions: (Long) -> Unit) =
    adapterDelegateViewBinding<RequisiteItem, ListItem, RequisiteBinding>(
        { inflater, parent -> RequisiteBinding.bind(inflater.inflate(cards.baranka.R.layout.layout_requisite, parent, false)) },
    ) {
        // The listeners and the icon are set once per holder, and the listeners read the item that
        // is bound when the tap happens.
        binding.ivRequisiteInfo.setImageResource(actionsIcon)
        binding.root.setOnClickListener { onClick(item.id) }
        binding.ivRequisiteInfo.setOnClickListener { onActions(item.id) }
        bind {
            binding.tvRequisiteTitle.text = item.title
            binding.tvRequisiteDescription.text = item.description
            binding.tvRequisiteDescription.isVisible = item.description.isNotEmpty()
            binding.tvRequisiteDefault.isVisible = item.isDefault
            // An unavailable requisite is only faded to half opacity; it stays tappable.
            binding.root.alpha = if (item.isAvailable) 1f else 0.5f
        }
    }
