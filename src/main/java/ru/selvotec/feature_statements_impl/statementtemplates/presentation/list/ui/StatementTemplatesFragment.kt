/*
 * Shows statement templates grouped under headers, with an optional agent row at the top and
 * vacation info under the vacation group. Each state from the view model is turned in the observe
 * callback into list items and a loading state. That result goes to a ModelWatcher, which updates
 * the adapter, the refresh spinner and the empty text only when that field changes by value.
 * Template and agent clicks go to the view model, which answers with side effects that navigate.
 * An agent chosen on the agents screen comes back as a fragment result and is passed to the view
 * model.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import decoration.SectionSpacingDecoration
import base.DiffItemCallback
import diff.DiffItem
import divider.DividerDecoration
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ByValueDiff as ValueDiff
import navigation.navigateTo
import navigation.navigateWithArgs
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.mvi.StatementTemplatesEffect
import ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.mvi.StatementTemplatesViewModel
import templatedelegates.agentAdapterDelegate
import templatedelegates.groupHeaderAdapterDelegate
import templatedelegates.templateAdapterDelegate
import templatedelegates.vacationInfoAdapterDelegate
import templateitems.AgentItem
import templateitems.GroupHeaderItem
import templateitems.TemplateItem
import templatelist.BaseFragment
import templatelist.StatementTemplatesMapper
import templatelist.StatementTemplatesViewState
import templatelist.TemplatesScrollListener
import vacation.VacationInfoItem

class StatementTemplatesFragment :
    BaseFragment(R.layout.fragment_recyclerview) {

    /**
     * Scoped to this fragment, so the same instance survives view recreation while the fragment
     * lives.
     */
    override val viewModel: StatementTemplatesViewModel by viewModels()

    private val viewBinding: FragmentRecyclerviewBinding by viewBinding(FragmentRecyclerviewBinding::bind)
    /**
     * Assigned in onViewCreated and replaced each time the view is recreated.
     */
    private lateinit var modelWatcher: ModelWatcher<StatementTemplatesViewState>
    /**
     * Must be set before the first state arrives, because the state callback reads it through
     * with(mapper), and an unset lateinit throws.
     */
    lateinit var mapper: StatementTemplatesMapper

    /**
     * Built once per fragment and outlives each view. DiffItemCallback drives the async diff, and
     * each delegate renders one item kind.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        DiffItemCallback,
        groupHeaderAdapterDelegate(),
        templateAdapterDelegate(onClick = { viewModel.onTemplateClick(it.id) }),
        agentAdapterDelegate(
            onClick = {
                viewModel.onAgentClick()
            },
        ),
        vacationInfoAdapterDelegate(),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.toolbar.setNavigationOnClickListener {
            navController.navigateUp()
        }
        viewBinding.toolbar.setTitle(R.string.statements_groups_list_title)
        viewBinding.emptyText.setText(R.string.statements_groups_list_empty)

        viewBinding.recyclerView.apply {
            // The qualified this is needed because inside apply, a bare adapter would resolve to
            // the RecyclerView's own property.
            adapter = this@StatementTemplatesFragment.adapter
            val layoutManager = LinearLayoutManager(requireContext())
            this.layoutManager = layoutManager
            addOnScrollListener(
                TemplatesScrollListener(
                    layoutManager,
                    this@StatementTemplatesFragment,
                ),
            )
            // Passing getItems as a reference lets the decoration read the current list on every
            // draw, not a copy from setup time.
            addItemDecoration(SectionSpacingDecoration(this@StatementTemplatesFragment.adapter::getItems))
            val divider = ContextCompat.getDrawable(requireContext(), R.drawable.bg_divider_1dp)!!
            // The predicate limits dividers to template rows, so headers, the agent row and
            // vacation info get none.
            addItemDecoration(
                DividerDecoration(divider, this@StatementTemplatesFragment.adapter::getItems) { item ->
                    item is TemplateItem
                },
            )
        }

        viewBinding.swipeRefresh.setOnRefreshListener(viewModel::refresh)

        viewModel.observe(
            lifecycleOwner = viewLifecycleOwner,
            state = { state ->
                modelWatcher(
                    // Maps the screen state into list items and the loading state
                    with(mapper) {
                        val groups = state.groups
                        // The order here is the order on screen: the agent row if present, then
                        // each group's header, its vacation info if any, then its templates.
                        val groupItems = buildList<DiffItem> {
                            state.agent?.let { agent ->
                                add(AgentItem(agent.name))
                            }
                            groups.forEach { (group, templates) ->
                                val groupName = group.name
                                add(
                                    GroupHeaderItem(
                                        id = group.id,
                                        name = groupName,
                                    ),
                                )
                                // The vacation info is shown right under the vacation group header
                                val vacation = state.vacation
                                // Both sides are trimmed and lowercased, so a group named " ОТПУСК
                                // " still gets the vacation info. The info is added only when the
                                // state carries vacation data.
                                if (vacation != null && groupName.trim()
                                        .lowercase() == "Отпуск".trim().lowercase()
                                ) {
                                    add(
                                        VacationInfoItem(
                                            text = vacation.text,
                                        ),
                                    )
                                }
                                templates.forEach { template ->
                                    add(
                                        TemplateItem(
                                            id = template.id,
                                            name = template.name,
                                            description = template.description,
                                        ),
                                    )
                                }
                            }
                        }
                        val isLoading = state.isLoading
                        val isRefreshing = state.isRefreshing
                        StatementTemplatesViewState(
                            items = groupItems,
                            loadingState = when {
                                !isLoading && !isRefreshing && groups.isEmpty() -> LoadingState.EMPTY
                                isLoading && !isRefreshing -> LoadingState.LOADING
                                isRefreshing -> LoadingState.REFRESHING
                                else -> LoadingState.LOADED
                            },
                        )
                    },
                )
            },
            sideEffect = ::handleSideEffect,
        )

        // With ValueDiff, each callback runs only when its field differs from the previous state's
        // by equals, so an unchanged list is not resubmitted to the adapter.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(
                    StatementTemplatesViewState::items,
                    { items -> adapter.items = items },
                    ValueDiff,
                ),
                ModelWatcher.Watcher(
                    StatementTemplatesViewState::loadingState,
                    { loadingState ->
                        viewBinding.swipeRefresh.isRefreshing = loadingState == LoadingState.REFRESHING
                        // Empty text shows only for EMPTY. LOADING hides both it and the swipe
                        // spinner.
                        viewBinding.emptyText.isVisible = loadingState == LoadingState.EMPTY
                    },
                    ValueDiff,
                ),
            ),
            hashMapOf(),
        )
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment while the view is destroyed. Detaching it here
        // drops the link between the adapter and the old view hierarchy.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: StatementTemplatesEffect) {
        // The target screen reads the template and agent from the bundle under the keys "template"
        // and "agent".
        when (effect) {
            is StatementTemplatesEffect.OpenTemplate -> navController.navigateWithArgs(
                R.id.action_global_to_createStatementFragment,
                bundleOf(
                    "template" to effect.template,
                    "agent" to effect.agent,
                ),
            )

            is StatementTemplatesEffect.Agents -> navController.navigateTo(
                R.id.action_statementTemplatesFragment_to_agentsFragment,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so it is in place when the result is
        // delivered on return from the agents screen. The bundle must hold an Agent under
        // SELECTED_AGENT_KEY, or the !! throws.
        setFragmentResultListener("AGENTS_REQUEST_KEY") { _, bundle ->
            val agent = bundle.getParcelable<Agent>("SELECTED_AGENT_KEY")
            viewModel.onAgentSelected(agent!!)
        }
    }
}
