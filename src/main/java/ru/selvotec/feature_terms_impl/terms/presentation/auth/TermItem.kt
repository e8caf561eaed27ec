/*
 * Shows terms of use as tappable rows that report the tapped term's url.
 */
package ru.selvotec.feature_terms_impl.terms.presentation.auth

import android.widget.TextView
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

/** A term of use: its title, opening its document. */
data class TermItem(val title: String, val url: String) : DiffItem {
    /**
     * A term is identified by its url, so a changed title counts as a content change.
     */
    override fun areItemsTheSame(other: DiffItem) = other is TermItem && other.url == url
    override fun areContentsTheSame(other: DiffItem) = other == this
}

fun termsAdapterDelegate(onClick: (String) -> Unit) = adapterDelegate<TermItem, DiffItem>(R.layout.item_term) {
    // The title view is looked up once per holder, not on every bind.
    val title = itemView.findViewById<TextView>(R.id.tvTermTitle)
    itemView.setOnClickListener { onClick(item.url) }
    bind { title.text = item.title }
}
