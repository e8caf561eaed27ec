/*
 * Shows a list of mixed items in TextViews. Link-button blocks get the button layout and a click;
 * any other item is shown as HTML built from its toString().
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import cards.baranka.R
import ru.zalsavel.core_editorjs.data.EditorJsLinkButtonBlockData

/** Text rows (HTML marks allowed) and link buttons (a tap hands the item to [onClick]). */
class ItemAdapter(private val onClick: (Any) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each assignment redraws the whole list; no diffing is done.
     */
    var items: List<Any> = emptyList()
        set(value) { field = value; notifyDataSetChanged() }

    override fun getItemCount() = items.size

    /**
     * Type 1 is for link buttons and 0 for everything else; onCreateViewHolder picks the layout
     * from this value.
     */
    override fun getItemViewType(position: Int) = if (items[position] is EditorJsLinkButtonBlockData) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(if (viewType == 1) R.layout.item_link_button else R.layout.item_text, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView as TextView
        if (item is EditorJsLinkButtonBlockData) {
            view.text = item.text
            view.setOnClickListener { onClick(item) }
        } else {
            // Any item that is not a button is rendered from its toString(), so the string
            // "<b>Hi</b>" shows Hi in bold.
            view.text = HtmlCompat.fromHtml(item.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }
}
