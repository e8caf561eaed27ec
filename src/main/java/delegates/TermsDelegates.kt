package delegates

import android.widget.TextView
import androidx.annotation.StringRes
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** A line of text over a list of terms, saying what they are for. */
data class TermsNoticeItem(@StringRes val textRes: Int) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is TermsNoticeItem
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** A document to open: its title, its address, whether it is signed. */
data class LinkItem(val title: String, val url: String, val isSigned: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is LinkItem && other.url == url
    override fun areContentsTheSame(other: DiffItem) = other == this
}

fun termsAdapterDelegate() = adapterDelegate<TermsNoticeItem, DiffItem>(R.layout.item_terms_notice) {
    bind { (itemView as TextView).setText(item.textRes) }
}

/** A link row: a tap opens the document; a signed one says so. */
fun linkAdapterDelegate(onClick: (String) -> Unit) = adapterDelegate<LinkItem, DiffItem>(R.layout.item_link) {
    val title = itemView.findViewById<TextView>(R.id.tvLinkTitle)
    val signed = itemView.findViewById<TextView>(R.id.tvLinkSigned)
    itemView.setOnClickListener { onClick(item.url) }
    bind {
        title.text = item.title
        signed.setText(if (item.isSigned) R.string.terms_signed else R.string.terms_not_signed)
    }
}
