/*
 * Unlocks the app with a 4-digit PIN checked against Pinkman's stored hash, counting wrong entries
 * in a field of the ViewModel rather than in PinInputState. Each action runs in its own Orbit
 * intent. A correct PIN resets the count and posts Unlocked. A wrong one posts a remaining-tries
 * message, then Shake and ResetPinInput. The fifth wrong one in a row goes through logOut, as the
 * exit click does.
 */
package pininput

import android.app.Application
import auth.AuthInteractor
import base.BaseOrbitViewModel
import cards.baranka.R
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import pinkman.Pinkman
import ru.zalsavel.feature_auth_impl.auth.presentation.pin.input.PinInputAction
import ru.zalsavel.feature_auth_impl.auth.presentation.pin.input.PinInputEffect
import ru.zalsavel.feature_auth_impl.auth.presentation.pin.input.PinInputState

/**
 * The PIN that opens the app for a returning user: a whole PIN is checked against the stored one; a wrong one
 * shakes and is cleared, and after MAX_ATTEMPTS wrong ones the session ends. "exit" ends it at once.
 */
class PinInputViewModel(
    private val app: Application,
    private val pinkman: Pinkman,
    private val authInteractor: AuthInteractor,
) : BaseOrbitViewModel(), ContainerHost<PinInputState, PinInputEffect> {

    override val container: Container<PinInputState, PinInputEffect> = container(PinInputState())

    private var wrongAttempts = 0

    /**
     * Input with fewer or more than 4 characters does nothing, and a Click with any other name is
     * ignored.
     */
    fun dispatch(action: PinInputAction) = intent {
        when (action) {
            is PinInputAction.Input -> if (action.pin.length == PIN_LENGTH) {
                if (pinkman.isValidPin(action.pin)) {
                    wrongAttempts = 0
                    reduce { state.copy(pinStatus = "") }
                    postSideEffect(PinInputEffect.Unlocked)
                } else if (++wrongAttempts >= MAX_ATTEMPTS) {
                    logOut()
                } else {
                    // The count is pre-incremented above: after the first wrong PIN wrongAttempts
                    // is 1, so the message gets 5 - 1 = 4; the fifth makes 5 >= 5 and logs out
                    // instead of reaching here.
                    reduce { state.copy(pinStatus = app.getString(R.string.pin_input_wrong, MAX_ATTEMPTS - wrongAttempts)) }
                    postSideEffect(PinInputEffect.Shake)
                    postSideEffect(PinInputEffect.ResetPinInput)
                }
            }
            is PinInputAction.Click -> if (action.name == "exit") logOut()
        }
    }

    private suspend fun org.orbitmvi.orbit.syntax.simple.SimpleSyntax<PinInputState, PinInputEffect>.logOut() {
        // The PIN is removed first, so isPinSet is already false when LoggedOut is posted.
        pinkman.removePin()
        authInteractor.checkSession()
        postSideEffect(PinInputEffect.LoggedOut)
    }

    private companion object {
        const val PIN_LENGTH = 4
        const val MAX_ATTEMPTS = 5
    }
}
