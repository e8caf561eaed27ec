package ru.zalsavel.feature_agreements_impl.presentation.personal_data_agreements

import diff.DiffItem

/** A signed agreement: a tap opens its document. */
data class AgreementItem(val title: String, val url: String) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AgreementItem && other.url == url
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** An agreement still to be signed: the user's consent (checkbox) and a link to its document. */
data class AgreementConsentItem(val title: String, val url: String, val isChecked: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is AgreementConsentItem && other.url == url
    override fun areContentsTheSame(other: DiffItem) = other == this
}
