/*
 * Holds the ticket filters being edited in an Orbit container. The screen's calls become intents
 * that either reduce state.filters or post an effect for the screen to act on. The picker's choice
 * comes back through onDateRangeSelected, and nothing leaves this screen until onApplyClick posts
 * the edited filters.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.filter.mvi

import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.sollazo.feature_technical_support.tickets.presentation.filter.domain.FiltersModel

/** The tickets' filters as edited, and those the screen opened with. */
data class TicketFiltersState(val filters: FiltersModel, val initialFilters: FiltersModel)

/**
 * Side effects the screen handles: opening the range picker on the current range, and handing over
 * the filters to apply.
 */
sealed class TicketFiltersEffect {
    data class ShowDateRangePicker(val dateRange: Pair<Long, Long>?) : TicketFiltersEffect()
    data class ApplyFilters(val filters: FiltersModel) : TicketFiltersEffect()
}

/** The tickets' filters: a period (picked as UTC days) and whether closed tickets show; applied, or reset to none. */
class TicketFiltersViewModel(initialFilters: FiltersModel) : ViewModel(), ContainerHost<TicketFiltersState, TicketFiltersEffect> {

    fun interface Factory {
        fun create(): TicketFiltersViewModel
    }

    override val container = container<TicketFiltersState, TicketFiltersEffect>(TicketFiltersState(initialFilters, initialFilters))

    fun onDateRangeClick() = intent { postSideEffect(TicketFiltersEffect.ShowDateRangePicker(state.filters.dateRange)) }

    fun onDateRangeSelected(from: Long, to: Long) = intent { reduce { state.copy(filters = state.filters.copy(dateRange = from to to)) } }

    /**
     * The switch reads as "show" while the model stores "hidden", so checking it stores
     * areClosedTicketsHidden = false.
     */
    fun onShowClosedTicketsChanged(isChecked: Boolean) = intent {
        reduce { state.copy(filters = state.filters.copy(areClosedTicketsHidden = !isChecked)) }
    }

    fun onApplyClick() = intent { postSideEffect(TicketFiltersEffect.ApplyFilters(state.filters)) }

    /**
     * Resets only the edited filters to the FiltersModel defaults; initialFilters stays as it was,
     * and nothing is applied until onApplyClick.
     */
    fun onResetClick() = intent { reduce { state.copy(filters = FiltersModel()) } }
}
