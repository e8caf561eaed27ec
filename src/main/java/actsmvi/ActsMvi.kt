/*
 * Loads a group's acts page by page from ActsRepository into an Orbit container, and emits OpenAct
 * when a row is tapped. Creating the container runs refreshActs right away, which loads page 1.
 * loadMore asks for the next page unless a load is running or the end came. Both paths go through
 * loadPage, which replaces the list for page 1, appends any other page, and clears both loading
 * flags whether the call succeeds or fails.
 */
package actsmvi

import androidx.lifecycle.viewModelScope
import actsitem.ActItem
import base.BaseOrbitViewModel
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.core.domain.entity.ActGroup
import ru.selvotec.feature_documents_api.acts.domain.model.ActModel
import ru.selvotec.feature_documents_impl.acts.presentation.groups.model.ActGroupsType
import signing.SigningViewModel
import wr.ActsRepository

/** The acts of a group loaded so far (the last page asked for, whether the last came) and what loads. */
data class ActsState(
    val group: ActGroupsType,
    val acts: List<ActModel> = emptyList(),
    val page: Int = 0,
    val endReached: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
)

/**
 * One-shot events for the screen; OpenAct carries the full model found by the tapped row's id.
 */
sealed class ActsEffect {
    data class OpenAct(val act: ActModel) : ActsEffect()
}

/** The acts of [actGroup] (one of the acts screen's groups), a page at a time; a tap opens an act. */
class ActsViewModel(private val actGroup: ActGroup, private val repository: ActsRepository) :
    BaseOrbitViewModel(), ContainerHost<ActsState, ActsEffect>, SigningViewModel {

    /** Builds the screen's ViewModel for its group (the screen's argument). */
    fun interface Factory {
        fun create(actGroup: ActGroup): ActsViewModel
    }

    /**
     * The state's group is the ActGroupsType whose id equals actGroup, and first throws if none
     * matches. The lambda runs on creation, so the first page loads without a call from the
     * screen.
     */
    override val container: Container<ActsState, ActsEffect> =
        container(ActsState(ActGroupsType.entries.first { it.id == actGroup })) { refreshActs() }

    fun refresh() {
        intent { refreshActs() }
    }

    fun loadMore() {
        intent {
            // While a load is running, or once the end came, the call does nothing, so repeated
            // scroll triggers don't ask for the same page twice.
            if (state.isRefreshing || state.isLoadingMore || state.endReached) return@intent
            reduce { state.copy(isLoadingMore = true) }
            // Pages start at 1, so with pages 1 and 2 loaded this asks for page 3.
            loadPage(state.page + 1)
        }
    }

    fun onItemClick(item: ActItem) {
        intent { state.acts.firstOrNull { it.id == item.id }?.let { postSideEffect(ActsEffect.OpenAct(it)) } }
    }

    private suspend fun SimpleSyntax<ActsState, ActsEffect>.refreshActs() {
        reduce { state.copy(isRefreshing = true) }
        loadPage(1)
    }

    private suspend fun SimpleSyntax<ActsState, ActsEffect>.loadPage(page: Int) {
        // An empty page marks the end. A failure leaves page unchanged, so the next loadMore asks
        // for the same page again.
        when (val result = repository.fetchActs(actGroup, page)) {
            is Result.Success -> reduce {
                state.copy(
                    acts = if (page == 1) result.data else state.acts + result.data,
                    page = page,
                    endReached = result.data.isEmpty(),
                    isRefreshing = false,
                    isLoadingMore = false,
                )
            }
            else -> reduce { state.copy(isRefreshing = false, isLoadingMore = false) }
        }
    }
}
