/*
 * Shows a selectable list of workplaces and hands the chosen one back to the caller through the
 * fragment result API. The view model is built from the "agent" and "workplaceId" arguments. Its
 * state flows into renderState, which maps it to WorkplaceItem rows and a LoadingState. A
 * ModelWatcher then pushes only the changed parts to the list adapter and the swipe-refresh
 * indicator. Row clicks go to the view model, whose Result effect posts the workplace and
 * navigates back.
 */
package ru.selvotec.feature_statements_impl.workplaces.presentation.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseOrbitViewModel
import base.DiffItemCallback
import common.LambdaViewModelFactory as ViewModelFactory
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import delegates.workplaceAdapterDelegate
import diff.DiffItem
import javax.inject.Inject
import mapping.WorkplacesMapper
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.feature_statements_impl.workplaces.presentation.model.WorkplaceItem
import ru.selvotec.feature_statements_impl.workplaces.presentation.mvi.WorkplacesEffect
import ru.selvotec.feature_statements_impl.workplaces.presentation.mvi.WorkplacesViewModel
import ru.selvotec.feature_statements_impl.workplaces.presentation.mvi.WorkplacesViewState
import ui.WorkplacesBaseFragment
import ui.WorkplacesState
import com.badoo.mvicore.ByValueDiff as ByValue
import com.badoo.mvicore.ModelWatcher

class WorkplacesFragment : WorkplacesBaseFragment(R.layout.fragment_recyclerview) {

    @Inject
    lateinit var viewModelFactory: WorkplacesViewModel.Factory
    @Inject
    lateinit var mapper: WorkplacesMapper
    /**
     * Assigned anew in each onViewCreated, so every new view starts with no remembered state and
     * its first render applies every watched field.
     */
    lateinit var modelWatcher: ModelWatcher<WorkplacesState>

    private val viewModel: WorkplacesViewModel by viewModels {
        // Arguments are read lazily on first access. getParcelable and getString return null for
        // absent keys, and the values go to the factory as they are.
        val agent = requireArguments().getParcelable<Agent>("agent")
        val workplaceId = requireArguments().getString("workplaceId")
        ViewModelFactory { viewModelFactory.create(agent, workplaceId) }
    }

    private val viewBinding: FragmentRecyclerviewBinding by viewBinding(FragmentRecyclerviewBinding::bind)
    override fun provideViewModel(): BaseOrbitViewModel = viewModel

    /**
     * Lives as long as the fragment, not the view, which is why onDestroyView detaches it from the
     * RecyclerView.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        workplaceAdapterDelegate {
            viewModel.onWorkplaceClick(it)
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh only notifies the view model. The spinner is then driven from state,
        // staying on while loadingState is REFRESHING.
        viewBinding.swipeRefresh.setOnRefreshListener { viewModel.onRefresh() }
        // Tied to viewLifecycleOwner, so state and effects stop arriving once the view is
        // destroyed.
        viewModel.observe(viewLifecycleOwner, state = { renderState(it) }, sideEffect = ::handleSideEffect)

        // Both watchers compare by value. A refresh that yields the same rows and the same
        // selection therefore leaves adapter.items and the spinner untouched.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(WorkplacesState::items, { items -> adapter.items = items }, ByValue),
                ModelWatcher.Watcher(
                    WorkplacesState::loadingState,
                    { loadingState ->
                        viewBinding.swipeRefresh.isRefreshing = loadingState == LoadingState.REFRESHING
                    },
                    ByValue
                )
            ),
            HashMap()
        )

        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.toolbar.setTitle(R.string.workplaces_title)
    }

    override fun onDestroyView() {
        // Clears the RecyclerView's link to the fragment-scoped adapter before the view is torn
        // down.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(sideEffect: WorkplacesEffect) {
        when (sideEffect) {
            is WorkplacesEffect.Result -> {
                // The request key and the bundle entry share one string, so the receiver must
                // listen on WORKPLACE_REQUEST_KEY and read the value under that same key.
                setFragmentResult(
                    "WORKPLACE_REQUEST_KEY",
                    bundleOf("WORKPLACE_REQUEST_KEY" to sideEffect.workplace)
                )
                // Navigates back only after posting the result, so the listening screen receives
                // it when it resumes.
                navigator.back()
            }
        }
    }

    private fun renderState(state: WorkplacesViewState) {
        // The title is the agent name and the value is the position name. Only rows whose id
        // equals selectedId are picked; if no id matches, none is.
        val items = state.items.map { model ->
            WorkplaceItem(
                model.id,
                model.agent.name,
                model.position.name,
                model.id == state.selectedId
            )
        }
        // The branches are checked in order. For example, not loading, not refreshing and no items
        // gives EMPTY. isLoading and isRefreshing both true skips LOADING and gives REFRESHING.
        // Anything else gives LOADED.
        val loadingState = when {
            !state.isLoading && !state.isRefreshing && state.items.isEmpty() -> LoadingState.EMPTY
            state.isLoading && !state.isRefreshing -> LoadingState.LOADING
            state.isRefreshing -> LoadingState.REFRESHING
            else -> LoadingState.LOADED
        }
        // Each render passes a full snapshot, and the watcher runs only the callbacks whose field
        // differs from the previous snapshot.
        modelWatcher(WorkplacesState(items, loadingState))
    }
}
