/*
 * A RecyclerView adapter for the terms' text rows that passes counting, view creation and binding
 * to an inner CompositeAdapter; setItems swaps the list and redraws every row.
 */
package termslist

import android.content.Context
import recycler.CompositeAdapter

/** The terms' rows: text (HTML marks allowed). */
class TermsAdapter(@Suppress("UNUSED_PARAMETER") scope: TermsAdapterProvider.Scope) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    private val rows = CompositeAdapter()

    fun setItems(items: List<String>) {
        rows.items = items
        // rows is never attached to a list itself, so the RecyclerView learns of new items only
        // through this adapter's notice.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.itemCount
    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = rows.onCreateViewHolder(parent, viewType)
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) = rows.onBindViewHolder(holder, position)
}

/** Where the terms' rows are drawn (the screen's context). */
object TermsAdapterProvider {
    class Scope(val context: Context)

    fun scope(context: Context) = Scope(context)
}
