package ru.sollazo.feature_technical_support.tickets.presentation.topic.mvi

import ru.sollazo.feature_technical_support.tickets.domain.model.TopicModel

/** The support's topics a new ticket may take. */
internal data class TicketTopicsState(val topics: List<TopicModel> = emptyList())

internal sealed class TicketTopicsEffect {
    data class Selected(val topic: TopicModel) : TicketTopicsEffect()
    object Close : TicketTopicsEffect()
}
