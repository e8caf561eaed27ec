package ru.sollazo.feature_technical_support.tickets.presentation.details.domain

/**
 * Всего два состояния: написали и увидели
 */
internal enum class MessageStatus {
    /**
     * Ordinals follow declaration order, so reordering these changes any ordinal-based comparison.
     */
    SENT,
    VIEWED
}
