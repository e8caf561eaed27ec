package companyterms

import diff.DiffItem

/** A company's agreements as list rows, and whether they are being loaded or signed. */
data class CompanyTermsViewState(val items: List<DiffItem>, val isLoading: Boolean)
