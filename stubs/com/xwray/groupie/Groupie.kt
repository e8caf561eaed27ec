// Stand-in for groupie (com.xwray.groupie, not served here): a RecyclerView adapter of items that each
// know their row layout and bind themselves; only what the legacy check list uses.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(val root: View) : RecyclerView.ViewHolder(root)

/** One row: its layout and how it fills the row's holder. */
abstract class Item<VH : GroupieViewHolder> {
    abstract fun getLayout(): Int
    abstract fun bind(viewHolder: VH, position: Int)
}

class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = mutableListOf<Item<VH>>()

    /** Shows these items in place of the present ones. */
    fun update(newItems: Collection<Item<VH>>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun clear() = update(emptyList())

    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int) = items[position].getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        GroupieViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) as VH

    override fun onBindViewHolder(holder: VH, position: Int) = items[position].bind(holder, position)
}
