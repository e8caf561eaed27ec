package ru.zalsavel.feature_auth_impl.auth.presentation.auth

/** The sign-in screen: what is shown and what can be pressed. */
data class AuthState(
    val phoneNumber: String = "",
    val isLoading: Boolean = false,
    val isContinueEnabled: Boolean = false,
    val isContactsVisible: Boolean = true,
    val isContinueVisible: Boolean = true,
    val isAgreementVisible: Boolean = true,
)
