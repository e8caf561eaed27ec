package pincreate

import ru.selvotec.core_utils.StringResource

/** The PIN creation screen: its title and subtitle, the digits typed so far, and whether it is busy. */
data class PinCreateState(
    val title: StringResource,
    val subtitle: StringResource,
    val pin: String,
    val isLoading: Boolean,
)
