package ru.selvotec.feature_auth_impl.auth.presentation.otp

internal sealed interface AuthOtpSideEffect {
    /** The code is right and the session stored: the PIN is created next. */
    object NavigateToPinCreation : AuthOtpSideEffect
}
