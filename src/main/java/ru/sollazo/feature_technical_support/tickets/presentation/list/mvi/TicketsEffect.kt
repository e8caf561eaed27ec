package ru.sollazo.feature_technical_support.tickets.presentation.list.mvi

import ru.sollazo.feature_technical_support.tickets.domain.model.TicketModel
import ru.sollazo.feature_technical_support.tickets.presentation.filter.domain.FiltersModel

/** What the tickets screen is asked to do (the ViewModel's side effects, TicketsEvent). */
sealed class TicketsEffect {
    data class ShowFilters(val filters: FiltersModel) : TicketsEffect()
    data class OpenDetails(val ticket: TicketModel) : TicketsEffect()
    /** A ticket got its rating since the last load. */
    object RateSent : TicketsEffect()
    /** A ticket was closed since the last load. */
    data class TicketClosed(val number: String) : TicketsEffect()
    /** The list starts over: back to its top. */
    object Refresh : TicketsEffect()
}

typealias TicketsEvent = TicketsEffect
