/*
 * Draws a company row in a DiffItem list; the tap listener is set once and passes whichever
 * company the row holds when it is tapped.
 */
package delegates

import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import items.CompanyItem

/** A company row: its name and status; a tap picks the company. */
fun companyAdapterDelegate(onClick: (CompanyItem) -> Unit) = adapterDelegate<CompanyItem, DiffItem>(R.layout.item_company) {
    val name = itemView.findViewById<TextView>(R.id.tvCompanyName)
    val status = itemView.findViewById<TextView>(R.id.tvCompanyStatus)
    itemView.setOnClickListener { onClick(item) }
    bind {
        name.text = item.name
        status.text = item.status
        // A null or empty status is hidden as GONE, so the row takes no room for it.
        status.isVisible = !item.status.isNullOrEmpty()
    }
}
