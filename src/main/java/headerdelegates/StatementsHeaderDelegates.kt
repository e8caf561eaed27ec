/*
 * Two heading rows for the statements list, both drawn in the document title layout: one shows a
 * count, the other a fixed text.
 */
package headerdelegates

import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem
import headers.OtherStatementsHeader
import headers.TopStatementsHeader

/**
 * The item's count fills the string resource's format argument.
 */
fun topStatementsHeaderDelegate() = adapterDelegate<TopStatementsHeader, DiffItem>(R.layout.item_document_title) {
    bind { (itemView as TextView).text = context.getString(R.string.approvable_statements_top, item.count) }
}

/**
 * Has no data to bind; the same fixed text is set each time.
 */
fun otherStatementsHeaderDelegate() = adapterDelegate<OtherStatementsHeader, DiffItem>(R.layout.item_document_title) {
    bind { (itemView as TextView).setText(R.string.approvable_statements_other) }
}
