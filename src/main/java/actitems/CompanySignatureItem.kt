package actitems

import diff.DiffItem

/** An act's row "waiting for the company's signature"; its tap shares the act ([isEnabled]: nothing loads). */
data class CompanySignatureItem(val isEnabled: Boolean) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is CompanySignatureItem
    override fun areContentsTheSame(other: DiffItem) = this == other
}
