package ru.zalsavel.feature_auth_impl.auth.presentation.pin.input

/** What the PIN input screen sends its ViewModel: the digits typed so far, or a named click or result. */
sealed interface PinInputAction {
    data class Input(val pin: String) : PinInputAction
    data class Click(val name: String) : PinInputAction
}

/**
 * The PIN input screen: a greeting for a first sign-in, busy, what is said of the PIN typed, which connection
 * notices show, and whether the keyboard is off.
 */
data class PinInputState(
    val learnGreeting: Boolean = false,
    val loading: Boolean = false,
    val pinStatus: String = "",
    val connectionOnline: Boolean = false,
    val connectionOnlineMultiCompany: Boolean = false,
    val connectionSimple: Boolean = false,
    val connectionSimpleMultiCompany: Boolean = false,
    val inputDisabled: Boolean = false,
)

sealed interface PinInputEffect {
    object InputDestroyed : PinInputEffect
    /** A wrong PIN. */
    object Shake : PinInputEffect
    object ResetPinInput : PinInputEffect
    /** The right PIN: the app opens. */
    object Unlocked : PinInputEffect
    /** The user leaves: the sign-in starts over. */
    object LoggedOut : PinInputEffect
}
