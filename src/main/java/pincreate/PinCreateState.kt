package pincreate

import ru.selvotec.core_utils.StringResource

/**
 * The PIN creation screen: its title and subtitle, the digits typed so far, and whether it is busy; whether the PIN
 * is asked for, whether the step after it is being asked again (after another screen closed), and whether it is stored.
 */
data class PinCreateState(
    val title: StringResource,
    val subtitle: StringResource,
    val pin: String,
    val isLoading: Boolean,
    val isRequested: Boolean = true,
    val isRepeatRequested: Boolean = false,
    val isComplete: Boolean = false,
)
