/*
 * Builds the delegate for attachment rows. The title view is looked up once per holder, the click
 * reads whichever item is bound at that moment, and each bind only rewrites the name.
 */
package adapter

import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import item.AttachmentItem

/** A statement's attached file; a tap opens it. */
fun attachmentAdapterDelegate(onClick: (AttachmentItem) -> Unit) = adapterDelegate<AttachmentItem, DiffItem>(R.layout.item_document_info_row) {
    val title = itemView.findViewById<TextView>(R.id.tvDocumentInfoTitle)
    itemView.setOnClickListener { onClick(item) }
    bind { title.text = item.name }
}
