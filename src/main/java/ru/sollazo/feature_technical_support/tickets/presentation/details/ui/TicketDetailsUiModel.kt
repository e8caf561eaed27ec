package ru.sollazo.feature_technical_support.tickets.presentation.details.ui

import androidx.annotation.DrawableRes
import cards.baranka.R
import diff.DiffItem
import ru.sollazo.feature_technical_support.tickets.presentation.details.ui.model.MessagePart
import ru.zalsavel.core.presentation.model.LoadingState

/** What the ticket's chat shows. */
internal data class TicketDetailsUiModel(
    val items: List<DiffItem>,
    val title: String,
    val subtitle: String,
    val isSendEnabled: Boolean,
    val isCloseAvailable: Boolean,
    val loadingState: LoadingState,
    val isRateAvailable: Boolean,
    val attachmentsCount: Int,
)

/** Where a message's text or attachment stands in its group, and the bubble it takes there. */
internal class TicketDetailsStateMapper {

    @DrawableRes
    fun backgroundOf(part: MessagePart): Int = when (part) {
        MessagePart.STANDALONE_MESSAGE, MessagePart.STANDALONE_ATTACHMENT -> R.drawable.bg_ticket_message
        MessagePart.TOP_MESSAGE, MessagePart.TOP_ATTACHMENT -> R.drawable.bg_ticket_message_top
        MessagePart.MIDDLE_ATTACHMENT -> R.drawable.bg_ticket_message_middle
        MessagePart.BOTTOM_ATTACHMENT -> R.drawable.bg_ticket_message_bottom
    }

    /** The part of the attachment [index] of [count], under the message's text when it [hasText]. */
    fun resolvePart(count: Int, index: Int, hasText: Boolean): MessagePart = when {
        !hasText && count == 1 -> MessagePart.STANDALONE_ATTACHMENT
        !hasText && index == 0 -> MessagePart.TOP_ATTACHMENT
        index == count - 1 -> MessagePart.BOTTOM_ATTACHMENT
        else -> MessagePart.MIDDLE_ATTACHMENT
    }
}
