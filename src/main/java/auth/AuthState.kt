package auth

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import ru.zalsavel.component.phone_number_input.model.PhoneNumberCountry

/** The sign-in screen: the contacts button, the phone country and the number as typed so far. */
data class AuthState(
    val contacts: ContactsButton,
    val country: PhoneNumberCountry,
    val number: Number,
) {
    data class ContactsButton(@StringRes val textResId: Int, @ColorRes val textColorResId: Int?)

    /**
     * phoneNumberState is the server's word on the number (empty when it has none); lenMessageResId says whether
     * the number is complete; the button works only for a valid number and not while the code is being sent.
     */
    data class Number(
        val value: String,
        val phoneNumberState: CharSequence,
        @StringRes val lenMessageResId: Int,
        val isActiveButton: Boolean,
        val isLoadTokenStatus: Boolean,
    )
}
