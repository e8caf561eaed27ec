/*
 * Lists cards, each with a name and a progress bar. Only the card whose id equals loadingId shows
 * its progress. A tap moves loadingId to the tapped card, redraws the old and the new row, then
 * calls onRefresh with the id. stopLoading clears loadingId and redraws every row. Rows are
 * matched by id and count as changed only when name or useForDeposit differs, so a change to other
 * fields of a card does not redraw its row.
 */
package cards.baranka.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R
import cards.baranka.data.dataModels.ApiResponseClientCards.CardInfo

/**
 * The main screen's card carousel. A tapped card shows its progress and is handed to [onRefresh]
 * (its balance is asked for again) until [stopLoading].
 */
class BalanceCardAdapter(
    private val onRefresh: (id: String) -> Unit
) : ListAdapter<CardInfo, BalanceCardAdapter.Holder>(Diff) {

    /**
     * Id of the card whose progress shows, or null while none loads; a single id, so at most one
     * card shows progress at a time.
     */
    private var loadingId: String? = null

    fun stopLoading() {
        loadingId = null
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_balance_card, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val card = getItem(position)
        holder.name.text = card.name
        // The null check keeps cards without an id from showing progress while loadingId is null,
        // which null == null would otherwise allow.
        holder.progress.visibility = if (card.id != null && card.id == loadingId) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // A card without an id ignores taps.
            val id = card.id ?: return@setOnClickListener
            val previous = loadingId
            loadingId = id
            // The old row is looked up by id in the current list. The result is -1 when nothing
            // was loading or that card is gone, and then no old row is redrawn.
            val previousPos = if (previous != null) currentList.indexOfFirst { it.id == previous } else -1
            if (previousPos >= 0) notifyItemChanged(previousPos)
            notifyItemChanged(holder.bindingAdapterPosition)
            onRefresh(id)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.balance_card_name)
        val progress: ProgressBar = view.findViewById(R.id.balance_card_progress)
    }

    private object Diff : DiffUtil.ItemCallback<CardInfo>() {
        override fun areItemsTheSame(oldItem: CardInfo, newItem: CardInfo) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: CardInfo, newItem: CardInfo) =
            oldItem.name == newItem.name && oldItem.useForDeposit == newItem.useForDeposit
    }
}
