/*
 * Delegates for a document's details list, each drawing one DiffItem type. Three of them share the
 * info-row layout with a title and a value. Only the agent row and the download button take extra
 * inputs from the screen: a width and a download callback.
 */
package delegates

import android.widget.Button
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import items.TitleItem
import ru.selvotec.core_utils.resolveString
import ru.selvotec.feature_documents_api.domain.model.DocumentAgentItem
import ru.selvotec.feature_documents_api.domain.model.DocumentInfoRowItem
import ru.selvotec.feature_documents_impl.documents.domain.model.document.DocumentRejectedInfo
import signed.SignedDocumentItem

/** A document's title. */
fun documentTitleDelegate() = adapterDelegate<TitleItem, DiffItem>(R.layout.item_document_title) {
    bind { (itemView as TextView).text = context.resolveString(item.title) }
}

/** A document's row: what it is and its value. */
fun documentInfoRowDelegate() = adapterDelegate<DocumentInfoRowItem, DiffItem>(R.layout.item_document_info_row) {
    // The views are looked up once per holder and reused by every bind.
    val title = itemView.findViewById<TextView>(R.id.tvDocumentInfoTitle)
    val value = itemView.findViewById<TextView>(R.id.tvDocumentInfoValue)
    bind {
        title.text = context.resolveString(item.title)
        value.text = item.subtitle
    }
}

/** The document's employer (agent), its name no wider than the list ([width]). */
fun documentAgentDelegate(width: () -> Int) = adapterDelegate<DocumentAgentItem, DiffItem>(R.layout.item_document_info_row) {
    val title = itemView.findViewById<TextView>(R.id.tvDocumentInfoTitle)
    val value = itemView.findViewById<TextView>(R.id.tvDocumentInfoValue)
    bind {
        // The heading is a fixed string; only the agent's name comes from the item.
        title.setText(R.string.document_details_agent)
        value.text = item.title
        // width() is read on each bind. A zero or negative width, as before the list is laid out,
        // leaves the name's earlier max width in place.
        width().takeIf { it > 0 }?.let { value.maxWidth = it }
    }
}

/** Why the document was refused, and by whom. */
fun documentRejectedInfoDelegate() = adapterDelegate<DocumentRejectedInfo, DiffItem>(R.layout.item_document_info_row) {
    val title = itemView.findViewById<TextView>(R.id.tvDocumentInfoTitle)
    val value = itemView.findViewById<TextView>(R.id.tvDocumentInfoValue)
    bind {
        title.text = context.resolveString(item.title)
        value.text = item.subtitle
    }
}

/** A signed document's file, to download. */
fun signedDocumentDelegate(onDownload: () -> Unit) = adapterDelegate<SignedDocumentItem, DiffItem>(R.layout.item_document_signed) {
    val button = itemView.findViewById<Button>(R.id.btnDocumentDownload)
    // The listener is set once at creation. The enabled state written on each bind decides whether
    // taps reach onDownload.
    button.setOnClickListener { onDownload() }
    bind { button.isEnabled = item.isEnabled }
}

