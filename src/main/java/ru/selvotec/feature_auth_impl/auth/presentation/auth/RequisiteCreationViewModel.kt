/*
 * Keeps the phone sign-in screen's state in an Orbit container: the chosen country, the typed
 * number with its validity, the message under it and whether a code request is running. The input
 * callbacks only rewrite that state. The send step reads it, builds the number in plus-and-digits
 * form and sends it with the device's model and OS release. On success it posts the effect that
 * opens code entry, carrying the number and the server's hash.
 */
package ru.selvotec.feature_auth_impl.auth.presentation.auth

import android.os.Build
import auth.AuthState
import base.BaseOrbitViewModel
import cards.baranka.R
import com.squareup.moshi.Moshi
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core.data.api.error.apiErrorMessage
import ru.selvotec.feature_auth_impl.auth.data.AuthApi
import ru.selvotec.feature_auth_impl.auth.data.model.OtpSendingReq
import ru.zalsavel.component.phone_number_input.model.PhoneNumberCountry

/**
 * The sign-in by phone number (the screen names it so): the number is checked as it is typed, and a valid one
 * gets an SMS code from the server. isAccountDeleted: the user comes back after the account was deleted, and the
 * contacts button stands out.
 */
internal class RequisiteCreationViewModel(
    isAccountDeleted: Boolean,
    private val api: AuthApi,
    private val moshi: Moshi,
) : BaseOrbitViewModel(), ContainerHost<AuthState, AuthEffect> {

    fun interface Factory {
        fun create(isAccountDeleted: Boolean): RequisiteCreationViewModel
    }

    /**
     * The number starts empty and marked incomplete, so the continue button starts inactive; a
     * deleted account changes the contacts button's text and gives it an error colour.
     */
    override val container: Container<AuthState, AuthEffect> = container(
        AuthState(
            contacts = if (isAccountDeleted) {
                AuthState.ContactsButton(R.string.auth_contacts_account_deleted, R.color.auth_error)
            } else {
                AuthState.ContactsButton(R.string.auth_contacts, null)
            },
            country = PhoneNumberCountry.RUSSIA,
            number = AuthState.Number("", "", R.string.auth_phone_len_incomplete, false, false),
        )
    )

    fun forwardCountryChange(country: PhoneNumberCountry) = intent {
        reduce { state.copy(country = country) }
    }

    /**
     * Validity comes from the input component; each change also clears any earlier server message
     * shown on the number.
     */
    fun forwardPhoneNumberChange(isValid: Boolean, number: String) = intent {
        reduce {
            state.copy(
                number = state.number.copy(
                    value = number,
                    phoneNumberState = "",
                    lenMessageResId = if (isValid) R.string.auth_phone_len_complete else R.string.auth_phone_len_incomplete,
                    isActiveButton = isValid,
                )
            )
        }
    }

    /**
     * Only posts OpenContacts; the state is left unchanged.
     */
    fun to_dashboard() = intent { postSideEffect(AuthEffect.OpenContacts) }

    fun to_licenses() = intent { postSideEffect(AuthEffect.OpenLicenses) }

    /** Sends the code to the number; the server's refusal is shown on the number. */
    fun forwardStartRegistration() = intent {
        val number = state.number
        // Sending is refused while the number is invalid or a request is still running, so
        // repeated taps send a single request.
        if (!number.isActiveButton || number.isLoadTokenStatus) return@intent
        reduce { state.copy(number = state.number.copy(isLoadTokenStatus = true)) }
        // Every non-digit is dropped and a plus is put in front, so "7 (900) 000-00-00" becomes
        // "+79000000000"; the chosen country is not read here.
        val phone = "+" + number.value.filter { it.isDigit() }
        val device = OtpSendingReq.OtpDeviceInfoReq(Build.MODEL, Build.VERSION.RELEASE)
        runCatching { api.sendOtp(OtpSendingReq(phone, device)) }
            .onSuccess { postSideEffect(AuthEffect.OpenOtp(phone, it.hash)) }
            .onFailure { error ->
                val message = error.apiErrorMessage(moshi) ?: error.message.orEmpty()
                // The server's error text is preferred over the exception's own message, and with
                // neither the message is empty; it stays shown until the number changes.
                reduce { state.copy(number = state.number.copy(phoneNumberState = message)) }
            }
        // Runs after both outcomes, so the request flag is cleared whether or not the code was
        // sent.
        reduce { state.copy(number = state.number.copy(isLoadTokenStatus = false)) }
    }
}
