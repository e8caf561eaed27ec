package ru.selvotec.feature_auth_impl.auth.presentation.auth

internal sealed interface AuthEffect {
    /** The code is sent: it is entered on the next screen. */
    data class OpenOtp(val phone: String, val hash: String) : AuthEffect
    object OpenContacts : AuthEffect
    object OpenLicenses : AuthEffect
}
