package ru.zalsavel.feature_auth_impl.auth.presentation.auth

/** What the sign-in asks of its screen once. */
sealed interface AuthEffect {
    /** The code was sent to the phone: its confirmation comes next. */
    data class OpenOtp(val phone: String, val hash: String) : AuthEffect

    /** The server refused to send the code. */
    data class ShowError(val message: String) : AuthEffect

    object OpenContacts : AuthEffect

    /** A link of the agreement text was tapped. */
    data class OpenAgreement(val link: String) : AuthEffect
}
