package session

import auth.SessionHolder
import ru.selvotec.core.data.prefs.Prefs

/** The session kept in the preferences: ending it forgets the tokens. */
class SessionHolderImpl(private val prefs: Prefs) : SessionHolder {
    override fun reset() {
        prefs.token = null
        prefs.refreshToken = null
    }
}
