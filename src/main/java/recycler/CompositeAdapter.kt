/*
 * Shows any list as single-TextView rows, rendering each item's toString as compact HTML.
 */
package recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R

/** A list of text rows (HTML marks allowed), whatever item gives them (its text). */
class CompositeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each assignment redraws every row through notifyDataSetChanged, with no diffing.
     */
    var items: List<Any> = emptyList()
        set(value) { field = value; notifyDataSetChanged() }

    override fun getItemCount() = items.size

    /**
     * Every row uses this one view type and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text, parent, false)) {}

    /**
     * The cast expects item_text's root view to be a TextView.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = HtmlCompat.fromHtml(items[position].toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
