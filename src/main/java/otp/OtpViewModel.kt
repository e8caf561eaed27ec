package otp

import androidx.lifecycle.SavedStateHandle
import auth.AuthInteractor
import com.squareup.moshi.Moshi
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import ru.selvotec.feature_auth_impl.auth.data.AuthApi

/**
 * wallet2's SMS code of the sign-in (the screen's arguments "phone" and "hash"): the right code asks for the PIN;
 * "No code?" shows the delivery help.
 */
class OtpViewModel internal constructor(
    savedStateHandle: SavedStateHandle,
    api: AuthApi,
    moshi: Moshi,
    authInteractor: AuthInteractor,
) : OtpCodeViewModel<OtpSideEffect>(savedStateHandle["phone"], savedStateHandle["hash"], api, moshi, authInteractor, PinRequired) {

    fun onDeliveryHelpClicked() = intent { postSideEffect(DeliveryHelpShow) }
}
