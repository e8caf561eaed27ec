package auth

import ru.selvotec.core.data.prefs.Prefs

/** The session's stored data: the preferences. */
class AuthRepository(val preferences: Prefs)
