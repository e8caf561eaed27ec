/*
 * Keeps the list of the user's workplaces at one employer and hands back the one tapped. The
 * ViewModel fetches the list from the repository as soon as its container starts and again on each
 * pull to refresh, and stores it in WorkplacesViewState. A tap is matched against that stored list
 * and leaves as a Result effect. The initial workplace only seeds selectedId, which nothing here
 * changes afterwards.
 */
package ru.selvotec.feature_statements_impl.workplaces.presentation.mvi

import base.BaseOrbitViewModel
import events.toUiEvent
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.RequestResult
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.feature_statements_impl.statements.data.StatementCreationRepository
import ru.selvotec.feature_statements_impl.workplaces.domain.model.WorkplaceModel
import ru.selvotec.feature_statements_impl.workplaces.presentation.model.WorkplaceItem

/** The user's workplaces at an employer, the one chosen so far marked, and what loads. */
data class WorkplacesViewState(
    val items: List<WorkplaceModel> = emptyList(),
    val selectedId: String? = null,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
)

sealed class WorkplacesEffect {
    /** The workplace chosen. */
    data class Result(val workplace: WorkplaceModel) : WorkplacesEffect()
}

/** The choice of a workplace at [agent] ([workplaceId]: the one chosen so far). */
class WorkplacesViewModel(
    private val agent: Agent,
    workplaceId: String?,
    private val repository: StatementCreationRepository,
) : BaseOrbitViewModel(), ContainerHost<WorkplacesViewState, WorkplacesEffect> {

    /** Builds the screen's ViewModel for its arguments. */
    fun interface Factory {
        fun create(agent: Agent?, workplaceId: String?): WorkplacesViewModel
    }

    /**
     * The first load shows the full loading indicator rather than the refresh one.
     */
    override val container: Container<WorkplacesViewState, WorkplacesEffect> =
        container(WorkplacesViewState(selectedId = workplaceId)) { load(showLoading = true) }

    fun onRefresh() {
        intent { load(showLoading = false) }
    }

    fun onWorkplaceClick(item: WorkplaceItem) {
        // The tapped row is matched to a stored workplace by id; an id no longer in the list posts
        // nothing.
        intent { state.items.firstOrNull { it.id == item.id }?.let { postSideEffect(WorkplacesEffect.Result(it)) } }
    }

    private suspend fun SimpleSyntax<WorkplacesViewState, WorkplacesEffect>.load(showLoading: Boolean) {
        // Exactly one flag is set: true gives isLoading, false gives isRefreshing.
        reduce { state.copy(isLoading = showLoading, isRefreshing = !showLoading) }
        when (val result = repository.getWorkplaces(agent.id)) {
            is RequestResult.Success -> reduce { state.copy(items = result.data, isLoading = false, isRefreshing = false) }
            is RequestResult.Failure -> {
                // On failure the old items stay and only the flags drop; when toUiEvent returns
                // null, no event is sent.
                reduce { state.copy(isLoading = false, isRefreshing = false) }
                result.error.toUiEvent()?.let(::sendEvent)
            }
            RequestResult.Loading -> Unit
        }
    }
}
