/*
 * Shows a list of statements that the user can approve, with pull-to-refresh and paging. Each
 * state from the view model is mapped by an extension on the injected mapper into a flat list of
 * headers and statement items plus one loading state. A ModelWatcher then passes only the fields
 * that changed to the adapter, the swipe-refresh indicator and the empty text. Side effects from
 * the view model navigate to a statement's details.
 */
package ru.selvotec.feature_statements_impl.approvablestatements.presentation.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import base.DiffItemCallback
import diff.DiffItem
import headerdelegates.otherStatementsHeaderDelegate
import headerdelegates.topStatementsHeaderDelegate
import headers.OtherStatementsHeader
import headers.TopStatementsHeader
import javax.inject.Inject
import com.badoo.mvicore.ByValueDiff as EqualsDiff
import com.badoo.mvicore.ModelWatcher
import org.orbitmvi.orbit.viewmodel.observe
import navigation.navigateSafe as navigateSafely
import pagination.EndlessScrollListener as PaginationScrollListener
import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi.ApprovableStatementsEffect
import ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi.ApprovableStatementsState
import ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi.ApprovableStatementsViewModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel
import adapter.statementAdapterDelegate as statementDelegate
import items.StatementItem

class ApprovableStatementsFragment : ApprovableStatementsBaseFragment(R.layout.fragment_recyclerview) {
    @Inject
    lateinit var mapper: ApprovableStatementsMapper

    override val viewModel: ApprovableStatementsViewModel by viewModels()

    /**
     * Set in onViewCreated. It compares each new screen state with the previous one and runs a
     * field's callback only when that field differs.
     */
    lateinit var modelWatcher: ModelWatcher<ApprovableStatementsScreenState>
    private val viewBinding: FragmentRecyclerviewBinding by viewBinding(
        FragmentRecyclerviewBinding::bind
    )
    /**
     * Rows are drawn by the delegate matching each DiffItem's type, and DiffItemCallback lets the
     * differ update only changed rows. A statement click is forwarded to the view model, which may
     * answer with an OpenStatementDetails effect.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        topStatementsHeaderDelegate(),
        otherStatementsHeaderDelegate(),
        statementDelegate { viewModel.handleStatementClick(it) }
    )

    /**
     * Only the details effect is acted on and any other effect is ignored. The statement is passed
     * under the "statement" key.
     */
    private fun handleSideEffect(effect: ApprovableStatementsEffect) {
        when (effect) {
            is ApprovableStatementsEffect.OpenStatementDetails -> {
                navController.navigateSafely(
                    R.id.action_approvedStatementsFragment_to_statementDetailsFragment,
                    bundleOf("statement" to effect.statement)
                )
            }
            else -> Unit
        }
    }

    /**
     * Builds the top section, then the other section, each led by a header. For example, a
     * topStatementsCount of 3 with two top and no other statements gives [TopStatementsHeader(3),
     * item, item].
     */
    private fun ApprovableStatementsMapper.toScreenState(
        state: ApprovableStatementsState
    ): ApprovableStatementsScreenState {
        val items = ArrayList<DiffItem>()
        val topStatements = state.topStatements
        val topStatementsCount = state.topStatementsCount
        // The top header needs both a positive count and a non-empty list, while the other header
        // below needs only a non-empty list.
        if (topStatementsCount > 0 && topStatements.isNotEmpty()) {
            items.add(TopStatementsHeader(topStatementsCount))
        }
        items.addAll(topStatements.map { statement ->
            // Statuses with an unrecognised code fall back to UNKNOWN
            val status = StatementStatusModel.values()
                .firstOrNull { it.value == statement.status.value } ?: StatementStatusModel.UNKNOWN
            StatementItem(statement.id, statement.creationDateTime, statement.name, status)
        })
        val otherStatements = state.otherStatements
        if (otherStatements.isNotEmpty()) {
            items.add(OtherStatementsHeader)
        }
        items.addAll(otherStatements.map { statement ->
            val status = StatementStatusModel.values()
                .firstOrNull { it.value == statement.status.value } ?: StatementStatusModel.UNKNOWN
            StatementItem(statement.id, statement.creationDateTime, statement.name, status)
        })
        val isLoading = state.isLoading
        val isRefreshing = state.isRefreshing
        // Cases are checked in order. EMPTY applies only when idle with both lists empty.
        // Refreshing outranks loading, so isLoading and isRefreshing both true gives REFRESHING.
        // Loading that is not a refresh gives LOADING even when items are already shown.
        val loadingState = when {
            !isLoading && !isRefreshing && topStatements.isEmpty() && otherStatements.isEmpty() -> LoadingState.EMPTY
            isLoading && !isRefreshing -> LoadingState.LOADING
            isRefreshing -> LoadingState.REFRESHING
            else -> LoadingState.LOADED
        }
        return ApprovableStatementsScreenState(items, loadingState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            toolbar.setNavigationOnClickListener {
                findNavController().navigateUp()
            }
            toolbar.setTitle(R.string.user_approved_statements_title)
            emptyText.setText(R.string.approved_statements_empty)
            swipeRefresh.setOnRefreshListener {
                viewModel.refresh()
            }
        }

        // Every emitted state is converted and handed to the watcher, which decides which views to
        // touch.
        viewModel.observe(viewLifecycleOwner, state = { state ->
            modelWatcher.watch(mapper.toScreenState(state))
        }, sideEffect = ::handleSideEffect)

        val watchers = ArrayList<ModelWatcher.Watcher<ApprovableStatementsScreenState, *>>()
        val childWatchers = HashMap<Any, Any>()
        // With EqualsDiff the adapter receives a new list only when it is not equal to the
        // previous one.
        watchers.add(
            ModelWatcher.Watcher(
                ApprovableStatementsScreenState::items,
                { items: List<DiffItem> -> adapter.items = items },
                EqualsDiff
            )
        )
        watchers.add(
            ModelWatcher.Watcher(
                ApprovableStatementsScreenState::loadingState,
                { loadingState: LoadingState ->
                    viewBinding.swipeRefresh.isRefreshing = loadingState == LoadingState.REFRESHING
                    // The empty text is shown only for EMPTY and hidden in every other state.
                    viewBinding.emptyText.visibility =
                        if (loadingState == LoadingState.EMPTY) View.VISIBLE else View.GONE
                },
                EqualsDiff
            )
        )
        modelWatcher = ModelWatcher(watchers, childWatchers)

        val recyclerView = viewBinding.recyclerView
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        // The listener asks the view model for the next page as the user scrolls.
        recyclerView.addOnScrollListener(object : PaginationScrollListener(layoutManager) {
            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })
        // Runs on every view creation, including returning from the back stack.
        viewModel.loadInitial()
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so it is detached here to stop it from
        // keeping the destroyed RecyclerView alive.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
