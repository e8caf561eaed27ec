package ru.selvotec.feature_auth_impl.auth.presentation.otp

import auth.AuthInteractor
import com.squareup.moshi.Moshi
import otp.OtpCodeViewModel
import ru.selvotec.feature_auth_impl.auth.data.AuthApi

/** The wallet's SMS code of the sign-in: the right code leads to the PIN creation. */
internal class OtpViewModel(
    phone: String?,
    hash: String?,
    api: AuthApi,
    moshi: Moshi,
    authInteractor: AuthInteractor,
) : OtpCodeViewModel<AuthOtpSideEffect>(phone, hash, api, moshi, authInteractor, AuthOtpSideEffect.NavigateToPinCreation) {

    fun interface Factory {
        fun create(phone: String?, hash: String?): OtpViewModel
    }
}
