package delegates

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import actitems.CompanySignatureItem
import documentitems.DocumentTitleItem
import documentitems.SignatureItem
import ru.selvotec.core_utils.resolveString
import ru.selvotec.feature_documents_api.domain.model.DocumentInfoRowItem

/** An act's title. */
fun actDetailsMainRowDelegate() = adapterDelegate<DocumentTitleItem, DiffItem>(R.layout.item_document_title) {
    bind { (itemView as TextView).text = context.resolveString(item.title) }
}

/** An act's row: what it is and its value. */
fun actDetailsStatusRowDelegate() = adapterDelegate<DocumentInfoRowItem, DiffItem>(R.layout.item_document_info_row) {
    val title = itemView.findViewById<TextView>(R.id.tvDocumentInfoTitle)
    val value = itemView.findViewById<TextView>(R.id.tvDocumentInfoValue)
    bind {
        title.text = context.resolveString(item.title)
        value.text = item.subtitle
    }
}

/** A signature of the act: who, and a bar full when signed. */
fun signsRowDelegate() = adapterDelegate<SignatureItem, DiffItem>(R.layout.item_download_progress) {
    val name = itemView.findViewById<TextView>(R.id.tvDownloadName)
    val progress = itemView.findViewById<ProgressBar>(R.id.pbDownload)
    bind {
        name.text = item.title
        progress.progress = (item.progress * 100).toInt()
    }
}

/** A line between an act's sections, as wide as the list ([width]). */
object DividerItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

fun divider(width: () -> Int) = adapterDelegate<DividerItem, DiffItem>(R.layout.item_divider) {
    bind { width().takeIf { it > 0 }?.let { itemView.layoutParams = itemView.layoutParams.apply { this.width = it } } }
}

/** "Waiting for the company's signature": a tap ([onClick]) shares the act while nothing loads. */
fun shimmerRowDelegate(onClick: () -> Unit) = adapterDelegate<CompanySignatureItem, DiffItem>(R.layout.item_document_info_row) {
    val title = itemView.findViewById<TextView>(R.id.tvDocumentInfoTitle)
    val value = itemView.findViewById<TextView>(R.id.tvDocumentInfoValue)
    itemView.setOnClickListener { onClick() }
    bind {
        title.setText(R.string.act_details_company_signature)
        value.setText(R.string.act_details_share)
        itemView.isEnabled = item.isEnabled
        value.visibility = if (item.isEnabled) View.VISIBLE else View.INVISIBLE
    }
}
