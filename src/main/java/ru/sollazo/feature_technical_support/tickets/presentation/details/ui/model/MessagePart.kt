package ru.sollazo.feature_technical_support.tickets.presentation.details.ui.model

/**
 * Определяем положение вложения или же сообщения в группке им подобных
 */
internal enum class MessagePart {
    /**
     * Only attachments have middle and bottom positions. A message is either standalone or on top.
     */
    STANDALONE_MESSAGE,
    STANDALONE_ATTACHMENT,
    TOP_MESSAGE,
    TOP_ATTACHMENT,
    MIDDLE_ATTACHMENT,
    BOTTOM_ATTACHMENT,
}
