package ru.zalsavel.feature_auth_impl.auth.presentation.pin.create

/** What follows the stored PIN: the companies, the company's agreements or the main screen; or the check failed. */
sealed interface PinCreateEffect {
    /** The user works for no company yet: the companies are chosen next. */
    object NoCompanies : PinCreateEffect
    object TermsAccepted : PinCreateEffect
    /** The current company's agreements wait to be signed. */
    object TermsNotAccepted : PinCreateEffect
    /** The server could not be asked (the message, if it gave one): the PIN is typed again. */
    data class CheckFailed(val message: String?) : PinCreateEffect
}
