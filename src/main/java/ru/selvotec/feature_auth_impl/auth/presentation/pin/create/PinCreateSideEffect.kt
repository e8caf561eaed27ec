package ru.selvotec.feature_auth_impl.auth.presentation.pin.create

internal sealed interface PinCreateSideEffect {
    /** The digits typed are dropped: the PIN is typed again. */
    object PinReset : PinCreateSideEffect
    /** The user works for no company yet: the companies are chosen next. */
    object NoCompanies : PinCreateSideEffect
    object TermsAccepted : PinCreateSideEffect
    /** The current company's agreements wait to be signed. */
    object TermsNotAccepted : PinCreateSideEffect
}
