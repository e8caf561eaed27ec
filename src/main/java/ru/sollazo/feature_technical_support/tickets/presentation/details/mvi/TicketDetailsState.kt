package ru.sollazo.feature_technical_support.tickets.presentation.details.mvi

import di.PickedFile
import java.time.ZonedDateTime
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketMessageModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketModel

/**
 * A ticket's chat: the loaded pages of its messages (older pages first) and their total, those being sent or not
 * sent, the first support message not seen yet, the topic's welcome text, the text and file to send.
 */
internal data class TicketDetailsState(
    val ticket: TicketModel,
    val messages: List<TicketMessageModel> = emptyList(),
    val pendingMessages: List<PendingMessage> = emptyList(),
    val topNewMessageId: String? = null,
    val welcomeText: String = "",
    val messagesCount: Long? = null,
    val page: Long = 0,
    val isSending: Boolean = false,
    val attachments: List<PendingMessage.Attachment> = emptyList(),
    val input: Input = Input(""),
    val isLoading: Boolean = false,
) {
    data class Input(val text: String)

    /** A message the user sent that the server has not taken yet. */
    data class PendingMessage(val id: String, val text: String, val createdAt: ZonedDateTime, val status: Status, val attachment: Attachment?) {
        sealed class Status {
            object Sent : Status()
            object Sending : Status()
            data class Error(val message: String) : Status()
        }

        data class Attachment(val id: String, val name: String, val size: Long, val file: PickedFile)
    }
}

internal sealed class TicketDetailsEffect {
    data class TicketUpdated(val ticket: TicketModel) : TicketDetailsEffect()
    object InputCleared : TicketDetailsEffect()
    data class OpenRate(val ticketId: String) : TicketDetailsEffect()
    object AttachmentDownloaded : TicketDetailsEffect()
    data class RateSent(val ticket: TicketModel) : TicketDetailsEffect()
    /** The user picks a file to send. */
    object PickFile : TicketDetailsEffect()
}
