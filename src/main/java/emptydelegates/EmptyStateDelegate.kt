package emptydelegates

import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate

/** A list with nothing in it says so. */
data class EmptyState(val text: String)

object EmptyStateDelegate {
    fun create() = adapterDelegate<EmptyState, Any>(R.layout.item_contacts_empty) {
        bind { (itemView as TextView).text = item.text }
    }
}
