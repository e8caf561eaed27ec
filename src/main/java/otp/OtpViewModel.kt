package otp

import android.os.Build
import androidx.lifecycle.SavedStateHandle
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
 * wallet2's SMS code of the sign-in (the screen's arguments "phone" and "hash"): a whole code goes to the server with
 * the hash of its sending; the right one stores the session and asks for the PIN, a wrong one is said and cleared.
 * A new code can be asked for once a minute.
 */
class OtpViewModel internal constructor(
    savedStateHandle: SavedStateHandle,
    private val api: AuthApi,
    private val moshi: Moshi,
    private val authInteractor: AuthInteractor,
) : BaseViewModel(), ContainerHost<OtpState, OtpSideEffect>, OtpScreenModel {

    private var hash: String? = savedStateHandle["hash"]

    override val container: Container<OtpState, OtpSideEffect> =
        container(OtpState(savedStateHandle.get<String>("phone").orEmpty(), CODE_LENGTH)) { countDownToResend() }

    override fun onCodeChanged(code: String) {
        intent {
            if (code == state.code || state.isChecking) return@intent
            reduce { state.copy(code = code, error = null) }
            if (code.length == CODE_LENGTH) confirm(code)
        }
    }

    override fun onResendClicked() {
        intent {
            if (state.resendSeconds > 0 || state.isChecking) return@intent
            val device = OtpSendingReq.OtpDeviceInfoReq(Build.MODEL, Build.VERSION.RELEASE)
            runCatching { api.sendOtp(OtpSendingReq(state.phone, device)) }
                .onSuccess { hash = it.hash; reduce { state.copy(code = "", error = null) }; countDownToResend() }
                .onFailure { error -> reduce { state.copy(error = error.apiErrorMessage(moshi) ?: error.message) } }
        }
    }

    fun onDeliveryHelpClicked() = intent { postSideEffect(DeliveryHelpShow) }

    private suspend fun SimpleSyntax<OtpState, OtpSideEffect>.confirm(code: String) {
        reduce { state.copy(isChecking = true) }
        runCatching { api.confirmOtp(OtpConfirmationReq(hash.orEmpty(), code)) }
            .onSuccess {
                authInteractor.signIn(it.accessToken, it.refreshToken)
                reduce { state.copy(isChecking = false) }
                postSideEffect(PinRequired)
            }
            .onFailure { error ->
                reduce { state.copy(isChecking = false, code = "", error = error.apiErrorMessage(moshi) ?: error.message) }
            }
    }

    private suspend fun SimpleSyntax<OtpState, OtpSideEffect>.countDownToResend() {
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
