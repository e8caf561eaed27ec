package ru.selvotec.feature_auth_impl.auth.data

import retrofit2.http.Body
import retrofit2.http.POST
import ru.selvotec.feature_auth_impl.auth.data.model.AuthCredentialsResp
import ru.selvotec.feature_auth_impl.auth.data.model.OtpConfirmationReq
import ru.selvotec.feature_auth_impl.auth.data.model.OtpSendingReq
import ru.selvotec.feature_auth_impl.auth.data.model.OtpSendingResp

/** The sign-in by SMS code: the server sends a code to the phone and, for the right code, gives the tokens. */
internal interface AuthApi {
    @POST("api/v1/auth/otp")
    suspend fun sendOtp(@Body request: OtpSendingReq): OtpSendingResp

    @POST("api/v1/auth/otp/confirm")
    suspend fun confirmOtp(@Body request: OtpConfirmationReq): AuthCredentialsResp
}
