package auth

import android.content.Context
import pinkman.Pinkman
import result.Result
import ru.selvotec.core.data.prefs.Prefs

/** The user's session: the tokens the sign-in stores, guarded by the PIN. */
class AuthInteractor(context: Context, private val pinkman: Pinkman) {

    private val prefs = Prefs(context)

    /** Where the session's data is kept. */
    val repository = AuthRepository(prefs)

    /** Stores the tokens of a confirmed sign-in. */
    fun signIn(token: String, refreshToken: String) {
        prefs.token = token
        prefs.refreshToken = refreshToken
    }

    /** The PIN that guards the session from now on. */
    fun createPin(pin: String): Result<Unit> {
        pinkman.createPin(pin)
        return Result.Success(Unit)
    }

    /** Tokens without a PIN are what an unfinished sign-in left: they are dropped, so the sign-in starts over. */
    suspend fun checkSession() {
        if (!pinkman.isPinSet()) {
            prefs.token = null
            prefs.refreshToken = null
        }
    }
}
