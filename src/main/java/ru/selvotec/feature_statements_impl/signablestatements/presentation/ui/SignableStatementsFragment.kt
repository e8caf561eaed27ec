/*
 * Shows the signable statements in a swipe-to-refresh list and forwards refresh, scroll and item
 * clicks to the view model, then renders its state and side effects. Each state is turned into
 * list items plus a single loading state and passed to a model watcher, which updates the adapter
 * and the refresh and empty views only for the parts that changed. A click comes back as a side
 * effect that navigates to the details screen with the statement in the arguments. A refresh is
 * requested each time the view is created.
 */
package ru.selvotec.feature_statements_impl.signablestatements.presentation.ui

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as AsyncDelegationAdapter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import mapping.SignableStatementsMapper
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import base.DiffItemCallback
import dagger.hilt.android.AndroidEntryPoint
import adapter.statementAdapterDelegate
import diff.DiffItem
import javax.inject.Inject
import pagination.EndlessScrollListener
import items.StatementItem
import navigation.navigateSafe as navigateSafely
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.selvotec.core.presentation.BaseMviFragment
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.feature_statements_impl.signablestatements.presentation.mvi.SignableStatementsEffect
import ru.selvotec.feature_statements_impl.signablestatements.presentation.mvi.SignableStatementsState
import ru.selvotec.feature_statements_impl.signablestatements.presentation.mvi.SignableStatementsViewModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher

@AndroidEntryPoint
internal class SignableStatementsFragment() :
    BaseMviFragment<SignableStatementsViewModel>(R.layout.fragment_recyclerview) {

    @Inject
    lateinit var mapper: SignableStatementsMapper

    override val viewModel: SignableStatementsViewModel by viewModels()

    private val viewBinding: FragmentRecyclerviewBinding by viewBinding(FragmentRecyclerviewBinding::bind)

    /**
     * Created with the fragment, not with the view, so it outlives view recreation; onDestroyView
     * detaches it from the RecyclerView for that reason.
     */
    private val adapter: AsyncDelegationAdapter<DiffItem> = AsyncDelegationAdapter(
        DiffItemCallback,
        statementAdapterDelegate {
            viewModel.onStatementClicked(it)
        },
    )

    private lateinit var modelWatcher: ModelWatcher<StatementsUiModel>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        viewBinding.toolbar.setTitle(R.string.signable_statements_title)
        viewBinding.emptyText.setText(R.string.approved_statements_empty)
        viewBinding.swipeRefresh.setOnRefreshListener { viewModel.refreshStatements() }

        viewModel.observe(viewLifecycleOwner, state = { renderState(it) }, sideEffect = ::handleSideEffect)

        // Each watch block runs only when its property differs from the previous model, so an
        // unchanged list is not handed to the adapter again.
        modelWatcher = modelWatcher {
            watch(StatementsUiModel::items) { items ->
                adapter.items = items
            }
            watch(StatementsUiModel::loadingState) { loadingState ->
                viewBinding.swipeRefresh.isRefreshing = loadingState == LoadingState.REFRESHING
                viewBinding.emptyText.isVisible = loadingState == LoadingState.EMPTY
            }
        }

        with(viewBinding.recyclerView) {
            val layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SignableStatementsFragment.adapter
            setLayoutManager(layoutManager)
            addOnScrollListener(object : EndlessScrollListener(layoutManager) {
                override fun onLoadMore() {
                    // loadMore ignores extra calls while a load or refresh is running or when
                    // there is no next page token, so repeated scroll callbacks are harmless.
                    viewModel.loadMore()
                }
            })
        }

        // Runs on every view creation and reloads from the first page; if the view model's initial
        // load is still running, this refresh is dropped by its isLoading guard.
        viewModel.refreshStatements()
    }

    override fun onDestroyView() {
        // Detaching the adapter stops it from keeping a reference to the destroyed RecyclerView.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun renderState(state: SignableStatementsState) {
        val watcher = modelWatcher
        // Fails while the mapper has not been injected yet
        mapper
        val newItems = ArrayList<StatementItem>()
        newItems.addAll(state.statements.map {
            // The status is matched to the domain enum by its raw value, and a value with no match
            // becomes UNKNOWN instead of failing.
            StatementItem(
                it.id,
                it.creationDateTime,
                it.name,
                StatementStatusModel.values()
                    .firstOrNull { status -> status.value == it.status.value }
                    ?: StatementStatusModel.UNKNOWN,
            )
        })
        // Order matters here. EMPTY is checked first and needs both flags cleared, so an empty
        // list during the first load gives LOADING and keeps the empty text hidden. REFRESHING
        // wins whenever isRefreshing is set, even if isLoading is set too.
        val loadingState = when {
            !state.isLoading && !state.isRefreshing && state.statements.isEmpty() -> LoadingState.EMPTY
            state.isLoading && !state.isRefreshing -> LoadingState.LOADING
            state.isRefreshing -> LoadingState.REFRESHING
            else -> LoadingState.LOADED
        }

        watcher(StatementsUiModel(newItems, loadingState))
    }

    private fun handleSideEffect(sideEffect: SignableStatementsEffect) {
        // The statement is passed under the key "statement", so the destination has to read it
        // back with the same key.
        when (sideEffect) {
            is SignableStatementsEffect.StatementClicked -> navController.navigateSafely(
                R.id.action_signableStatementsFragment_to_statementDetailsFragment,
                bundleOf("statement" to sideEffect.statement),
            )
        }
    }
}
