/*
 * Drives the code screen through an Orbit container. Creation starts a 60-second resend countdown.
 * Each typed code is stored, and at four characters it is checked against the server with the hash
 * of the last sending. While a check runs, isChecking makes typing and resend requests change
 * nothing. A resend stores the new hash and restarts the countdown, and server errors become
 * state.error.
 */
package otp

import android.os.Build
import auth.AuthInteractor
import base.BaseViewModel
import com.squareup.moshi.Moshi
import kotlinx.coroutines.delay
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core.data.api.error.apiErrorMessage
import ru.selvotec.feature_auth_impl.auth.data.AuthApi
import ru.selvotec.feature_auth_impl.auth.data.model.OtpConfirmationReq
import ru.selvotec.feature_auth_impl.auth.data.model.OtpSendingReq

/**
 * The SMS code of a sign-in, for both wallets: a whole code goes to the server with the hash of its sending; the
 * right one stores the session and posts [confirmed], a wrong one is said and cleared. A new code can be asked for
 * once a minute.
 */
abstract class OtpCodeViewModel<E : Any> internal constructor(
    phone: String?,
    private var hash: String?,
    private val api: AuthApi,
    private val moshi: Moshi,
    private val authInteractor: AuthInteractor,
    private val confirmed: E,
) : BaseViewModel(), ContainerHost<OtpState, E>, OtpScreenModel {

    /**
     * The countdown runs as the container's creation step, so the first resend waits the full
     * RESEND_SECONDS.
     */
    override val container: Container<OtpState, E> =
        container(OtpState(phone.orEmpty(), CODE_LENGTH)) { countDownToResend() }

    override fun onCodeChanged(code: String) {
        intent {
            // Equal text, such as render writing the state back into the field, and typing during
            // a check change nothing.
            if (code == state.code || state.isChecking) return@intent
            reduce { state.copy(code = code, error = null) }
            // For example, "123" only updates the state, while "1234" sends the code. A longer
            // input is stored but never sent.
            if (code.length == CODE_LENGTH) confirm(code)
        }
    }

    override fun onResendClicked() {
        intent {
            if (state.resendSeconds > 0 || state.isChecking) return@intent
            val device = OtpSendingReq.OtpDeviceInfoReq(Build.MODEL, Build.VERSION.RELEASE)
            // On success the returned hash replaces the old one, so the next confirmation pairs
            // the code with the newest sending.
            runCatching { api.sendOtp(OtpSendingReq(state.phone, device)) }
                .onSuccess { hash = it.hash; reduce { state.copy(code = "", error = null) }; countDownToResend() }
                .onFailure { error -> reduce { state.copy(error = error.apiErrorMessage(moshi) ?: error.message) } }
        }
    }

    private suspend fun SimpleSyntax<OtpState, E>.confirm(code: String) {
        reduce { state.copy(isChecking = true) }
        runCatching { api.confirmOtp(OtpConfirmationReq(hash.orEmpty(), code)) }
            .onSuccess {
                // The session is stored before the side effect is posted, so the screen that
                // follows already has it.
                authInteractor.signIn(it.accessToken, it.refreshToken)
                reduce { state.copy(isChecking = false) }
                postSideEffect(confirmed)
            }
            .onFailure { error ->
                reduce { state.copy(isChecking = false, code = "", error = error.apiErrorMessage(moshi) ?: error.message) }
            }
    }

    private suspend fun SimpleSyntax<OtpState, E>.countDownToResend() {
        // Counts 60, 59, … 0, which is 61 state updates one second apart. There is no wait after
        // 0, which is the value that enables resend.
        for (seconds in RESEND_SECONDS downTo 0) {
            reduce { state.copy(resendSeconds = seconds) }
            if (seconds > 0) delay(1000)
        }
    }

    private companion object {
        const val CODE_LENGTH = 4
        const val RESEND_SECONDS = 60
    }
}
