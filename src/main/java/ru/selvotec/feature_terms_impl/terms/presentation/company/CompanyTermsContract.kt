package ru.selvotec.feature_terms_impl.terms.presentation.company

internal sealed interface CompanyTermsEvent {
    object CloseTermsClicked : CompanyTermsEvent
    object ConfirmClicked : CompanyTermsEvent
    object OnRefresh : CompanyTermsEvent
}

internal sealed interface CompanyTermsEffect {
    data class OpenUrl(val url: String) : CompanyTermsEffect
    /** The agreements are signed: the screen that asked is told, and this one closes. */
    object Confirmed : CompanyTermsEffect
    object Close : CompanyTermsEffect
}
