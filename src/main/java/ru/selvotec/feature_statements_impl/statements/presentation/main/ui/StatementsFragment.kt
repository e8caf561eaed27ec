/*
 * Shows the statements screen: a header with counts, the statement list, a progress view,
 * pull-to-refresh, an empty-list text and a company toolbar. Clicks, refresh and scrolling near
 * the end are passed to the view model. Each emitted state is turned into a StatementsContent and
 * handed to a ModelWatcher, which updates a view only when its own field changes by value. Side
 * effects become navigation actions, and the statement details receive the statement as an
 * argument.
 */
package ru.selvotec.feature_statements_impl.statements.presentation.main.ui

import adapter.statementAdapterDelegate
import adapter.statementsHeaderAdapterDelegate
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.DiffItemCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import mapping.StatementsMapper
import delegates.DiffDelegationAdapter
import extensions.argumentsOf
import items.StatementItem
import items.StatementsHeaderItem
import observation.observeContainer
import pagination.EndlessScrollListener
import navigation.navigateTo
import navigation.navigateWithArgs
import ru.selvotec.core.presentation.CompanyToolbarHelper
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.feature_statements_impl.databinding.FragmentStatementsBinding
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel
import ru.selvotec.feature_statements_impl.statements.presentation.main.mvi.StatementsEffect
import ru.selvotec.feature_statements_impl.statements.presentation.main.mvi.StatementsState
import ru.selvotec.feature_statements_impl.statements.presentation.main.mvi.StatementsViewModel
import com.badoo.mvicore.ByValueDiff as DefaultDiff
import com.badoo.mvicore.ModelWatcher

class StatementsFragment : StatementsBaseFragment(R.layout.fragment_statements) {

    lateinit var mapper: StatementsMapper
    /**
     * Built in onViewCreated and read on every render; it compares each watched field of
     * StatementsContent with the value from the previous render.
     */
    lateinit var modelWatcher: ModelWatcher<StatementsContent>

    override val viewModel: StatementsViewModel by viewModels()
    private val viewBinding: FragmentStatementsBinding by viewBinding(FragmentStatementsBinding::bind)
    private val companyToolbarHelper = CompanyToolbarHelper()
    /**
     * The adapter is a fragment field, so it outlives each view. The header delegate takes its
     * click lambdas in the order templates, signable, approved, and the statement delegate passes
     * the clicked item.
     */
    private val adapter = DiffDelegationAdapter(
        DiffItemCallback,
        statementsHeaderAdapterDelegate(
            { viewModel.onTemplatesClick() },
            { viewModel.onSignableClick() },
            { viewModel.onApprovedClick() },
        ),
        statementAdapterDelegate { viewModel.onStatementClick(it) },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        companyToolbarHelper.bind(viewBinding.layoutCompanyChooserToolbar)
        companyToolbarHelper.setClickListeners(
            { viewModel.onNotificationsClick() },
            { viewModel.onChoseCompanyClick() }
        )
        viewBinding.srlStatements.setOnRefreshListener {
            viewModel.onRefresh()
        }
        // The same manager is given to the RecyclerView and to EndlessScrollListener, so the
        // listener reads the positions of the list that is actually laid out.
        val manager = LinearLayoutManager(requireContext())
        viewBinding.rvStatements.apply {
            adapter = this@StatementsFragment.adapter
            layoutManager = manager
            addOnScrollListener(object : EndlessScrollListener(manager) {
                override fun onLoadMore() {
                    viewModel.onLoadMore()
                }
            })
        }
        // Collection is tied to viewLifecycleOwner, so states and effects stop when the view is
        // destroyed.
        viewModel.observeContainer(
            viewLifecycleOwner,
            state = { renderState(it) },
            sideEffect = ::handleSideEffect,
        )
        // Each Watcher pairs a field selector with the view update that runs when DefaultDiff
        // finds the field's value changed.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(StatementsContent::items, { adapter.items = it }, DefaultDiff),
                ModelWatcher.Watcher(
                    StatementsContent::selectedCompany,
                    { companyToolbarHelper.setCompanyInfo(it) },
                    DefaultDiff
                ),
                ModelWatcher.Watcher(
                    StatementsContent::loadingState,
                    {
                        // LOADING shows the full-screen progress view, REFRESHING shows the swipe
                        // spinner, and LOADED hides both.
                        viewBinding.iProgress.root.isVisible = it == LoadingState.LOADING
                        viewBinding.srlStatements.isRefreshing = it == LoadingState.REFRESHING
                    },
                    DefaultDiff
                ),
                ModelWatcher.Watcher(
                    StatementsContent::isContentEmpty,
                    { viewBinding.tvStatementsEmpty.isVisible = it },
                    DefaultDiff
                ),
            ),
            HashMap(),
        )
        // The counts are requested only after the listeners and observers above are in place.
        viewModel.onCreate()
    }

    override fun onDestroyView() {
        // Detaching the adapter keeps this longer-lived adapter from holding on to the destroyed
        // RecyclerView.
        viewBinding.rvStatements.adapter = null
        super.onDestroyView()
    }

    private fun renderState(state: StatementsState) {
        val modelWatcher = modelWatcher
        // Reading the mapper fails fast when it was never initialized.
        mapper
        val items = state.items
        val isLoading = state.loadingState.isLoading || state.loadingState.isRefreshing
        // The empty text appears only when nothing is loading and there are no items, so an empty
        // list during the first load shows progress instead.
        val isContentEmpty = !isLoading && items.isEmpty()
        // The header item always comes first, so two statements give three adapter items, and the
        // adapter list is never empty.
        val contentModel = StatementsContent(
            items = listOf(
                StatementsHeaderItem(state.signableCount, state.approvedCount),
                *items.map {
                    // The status is matched against each StatementStatusModel value by equality
                    // and falls back to UNKNOWN when none matches. The item's name fills jobTitle.
                    StatementItem(
                        id = it.id,
                        creationDateTime = it.creationDateTime,
                        jobTitle = it.name,
                        status = StatementStatusModel.values()
                            .firstOrNull { status ->
                                status == it.status
                            } ?: StatementStatusModel.UNKNOWN
                    )
                }.toTypedArray()
            ),
            selectedCompany = state.selectedCompany,
            loadingState = when {
                // When both flags are set, LOADING wins over REFRESHING.
                state.loadingState.isLoading -> LoadingState.LOADING
                state.loadingState.isRefreshing -> LoadingState.REFRESHING
                else -> LoadingState.LOADED
            },
            isContentEmpty = isContentEmpty
        )
        // Only the watchers whose field differs from the previous content run their view updates.
        modelWatcher(contentModel)
    }

    /**
     * Each effect maps to one navigation action from this screen; Details also passes the
     * statement under the key "statement".
     */
    private fun handleSideEffect(it: StatementsEffect) {
        when (it) {
            is StatementsEffect.Companies -> {
                navController.navigateTo(R.id.action_statementsFragment_to_companiesFragment)
            }
            is StatementsEffect.Approved -> {
                navController.navigateTo(R.id.action_statementsFragment_to_approvedStatementsFragment)
            }
            is StatementsEffect.Signable -> {
                navController.navigateTo(R.id.action_statementsFragment_to_signableStatementsFragment)
            }
            is StatementsEffect.Notifications -> {
                navController.navigateTo(R.id.action_statementsFragment_to_notificationsFragment)
            }
            is StatementsEffect.Details -> {
                navController.navigateWithArgs(
                    R.id.action_statementsFragment_to_statementDetailsFragment,
                    argumentsOf("statement" to it.statement)
                )
            }
            is StatementsEffect.Templates -> {
                navController.navigateTo(R.id.action_statementsFragment_to_statementTemplatesFragment)
            }
        }
    }
}
