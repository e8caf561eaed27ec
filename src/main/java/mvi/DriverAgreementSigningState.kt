package mvi

import diff.DiffItem

/** The driver agreement's screen: its fields, whether it is being sent, whether "Sign" may be tapped, the acceptance. */
data class DriverAgreementSigningState(
    val items: List<DiffItem> = emptyList(),
    val isLoading: Boolean = false,
    val isSignEnabled: Boolean = false,
    val isTermsAccepted: Boolean = false,
    val terms: CharSequence = "",
    val title: String = "",
)
