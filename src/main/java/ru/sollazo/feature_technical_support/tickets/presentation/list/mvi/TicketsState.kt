package ru.sollazo.feature_technical_support.tickets.presentation.list.mvi

import ru.sollazo.feature_technical_support.tickets.domain.model.TicketModel
import ru.sollazo.feature_technical_support.tickets.presentation.filter.domain.FiltersModel

/**
 * The tickets screen: the filters, the loaded pages' tickets (null until the first page came) and what is loading:
 * the first page (isLoading), a pull (isRefreshing), a quiet update or a further page (isLightLoading).
 */
data class TicketsState(
    val filters: FiltersModel = FiltersModel(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLightLoading: Boolean = false,
    val page: Long = 0,
    val tickets: List<TicketModel>? = null,
) {
    /** Whether a further page may come: the loaded pages were full. */
    val hasMore: Boolean get() = tickets != null && tickets.size >= page * PAGE_SIZE

    val ticketsDto: List<TicketModel>? get() = tickets

    val loadingState: PageLoading get() = PageLoading(isLoading, isRefreshing, page, hasMore)

    /** The paging's loading as the list reads it. */
    companion object {
        const val PAGE_SIZE = 10L
    }

    class PageLoading(private val loading: Boolean, private val refreshing: Boolean, val page: Long, val hasMore: Boolean) {
        fun isLoading() = loading
        fun isRefreshing() = refreshing
    }
}
