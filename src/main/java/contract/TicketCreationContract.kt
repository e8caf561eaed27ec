package contract

import di.PickedFile
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TopicModel
import syntax.ComputedState

/** A new ticket: its topic, text and file; it can be sent once it has a topic and a text, and is not being sent. */
data class TicketCreationState(
    val topic: TopicModel? = null,
    val text: String = "",
    val attachment: PickedFile? = null,
    val isSending: Boolean = false,
    val isSendEnabled: Boolean = false,
) : ComputedState<TicketCreationState> {
    override fun computed() = copy(isSendEnabled = topic != null && text.isNotBlank() && !isSending)
}

sealed class TicketCreationSideEffect {
    /** The user picks a file to send with the ticket. */
    object PickFile : TicketCreationSideEffect()
    data class Created(val ticket: TicketModel) : TicketCreationSideEffect()
    /** Not sent: the screen says so. */
    object Error : TicketCreationSideEffect()
}
