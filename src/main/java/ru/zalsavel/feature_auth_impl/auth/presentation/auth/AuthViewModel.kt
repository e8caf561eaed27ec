package ru.zalsavel.feature_auth_impl.auth.presentation.auth

import android.os.Build
import base.MviViewModel
import com.squareup.moshi.Moshi
import io.michaelrocks.libphonenumber.android.NumberParseException
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import phonenumber.PhoneNumberHelper
import ru.selvotec.core.data.api.error.apiErrorMessage
import ru.selvotec.feature_auth_impl.auth.data.AuthApi
import ru.selvotec.feature_auth_impl.auth.data.model.OtpSendingReq

/**
 * wallet2's sign-in by phone number: continue is enabled for a valid number, which then gets an SMS code from the
 * server.
 */
class AuthViewModel internal constructor(
    private val phoneNumberHelper: PhoneNumberHelper,
    private val api: AuthApi,
    private val moshi: Moshi,
) : MviViewModel<AuthViewModel.Event>(), ContainerHost<AuthState, AuthEffect> {

    sealed interface Event {
        /** The input's country changed (from the number typed, or picked by the user). */
        data class SelectedCountry(val isPickedByUser: Boolean) : Event

        data class SetPhoneNumber(val number: String) : Event
    }

    override val container: Container<AuthState, AuthEffect> = container(AuthState())

    override fun event(event: Event) {
        when (event) {
            // The number that follows the country change decides whether continue is enabled.
            is Event.SelectedCountry -> intent { reduce { state.copy(isContinueEnabled = false) } }
            is Event.SetPhoneNumber -> intent {
                reduce { state.copy(phoneNumber = event.number, isContinueEnabled = isValid(event.number)) }
            }
        }
    }

    fun onContinueClicked() = intent {
        if (!state.isContinueEnabled || state.isLoading) return@intent
        reduce { state.copy(isLoading = true) }
        val phone = "+" + state.phoneNumber.filter { it.isDigit() }
        val device = OtpSendingReq.OtpDeviceInfoReq(Build.MODEL, Build.VERSION.RELEASE)
        runCatching { api.sendOtp(OtpSendingReq(phone, device)) }
            .onSuccess { postSideEffect(AuthEffect.OpenOtp(phone, it.hash)) }
            .onFailure { postSideEffect(AuthEffect.ShowError(it.apiErrorMessage(moshi) ?: it.message.orEmpty())) }
        reduce { state.copy(isLoading = false) }
    }

    fun onContactsClicked() = intent { postSideEffect(AuthEffect.OpenContacts) }

    fun onAgreementClicked(link: String) = intent { postSideEffect(AuthEffect.OpenAgreement(link)) }

    /** A number of one of the input's countries, valid there. */
    private fun isValid(number: String): Boolean {
        val country = phoneNumberHelper.getCountry(number) ?: return false
        return try {
            val util = phoneNumberHelper.phoneNumberUtil
            util.isValidNumberForRegion(util.parse(number, null), country.regionCode)
        } catch (e: NumberParseException) {
            false
        }
    }
}
