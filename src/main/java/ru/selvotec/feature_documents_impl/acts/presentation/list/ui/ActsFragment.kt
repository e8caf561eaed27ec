/*
 * Shows a paged, pull-to-refresh list of acts for one group and turns signing callbacks from the
 * base class into navigation. The view model is built from the "group" argument. Each state it
 * emits is mapped inline into an ActsViewState and handed to a ModelWatcher, which updates only
 * the views whose field changed. Side effects open act details, and the overridden signing hooks
 * open the identification, copy-signs and identification-status screens.
 */
package ru.selvotec.feature_documents_impl.acts.presentation.list.ui

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import javax.inject.Inject

import actsadapter.actsAdapterDelegate
import actsitem.ActItem
import actsmapper.ActsStateMapper
import actsmvi.ActsEffect
import actsmvi.ActsViewModel
import actsui.ActsViewState
import actsui.BaseSignFragment
import common.LambdaViewModelFactory
import base.ListItemDiffCallback
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DelegationListAdapter
import destination.doOnDestinationReturn
import recycler.ListItem
import com.badoo.mvicore.ModelWatcher
import org.orbitmvi.orbit.viewmodel.observe
import navigation.navigateSafe
import pagination.EndlessScrollListener
import ru.selvotec.core_utils.resolveString
import signing.SigningViewModel

import ru.selvotec.core.domain.entity.ActGroup
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.selvotec.feature_documents_api.acts.domain.model.ActModel
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_impl.acts.presentation.groups.model.ActGroupsType
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState

class ActsFragment : BaseSignFragment(R.layout.fragment_recyclerview) {

    private val binding by viewBinding(FragmentRecyclerviewBinding::bind)

    @Inject
    lateinit var viewModelFactory: ActsViewModel.Factory
    /**
     * viewModels creates the instance lazily, so this producer runs on first access. It requires a
     * Serializable ActGroup under "group"; a missing bundle or a wrong type throws here.
     */
    override val viewModel: ActsViewModel by viewModels(
        factoryProducer = {
            val actGroup = requireArguments().getSerializable("group") as ActGroup
            LambdaViewModelFactory { viewModelFactory.create(actGroup) }
        },
    )

    /**
     * Points at the same instance as viewModel, so signing actions driven by BaseSignFragment go
     * through ActsViewModel.
     */
    override val signingViewModel: SigningViewModel
        get() = viewModel

    @Inject
    lateinit var mapper: ActsStateMapper

    /**
     * Assigned at the end of onViewCreated, after observe is registered, so it must be set before
     * the first state reaches the state lambda.
     */
    lateinit var modelWatcher: ModelWatcher<ActsViewState>

    /**
     * A fragment field that outlives each view; item clicks go straight to the view model.
     */
    private val adapter = DelegationListAdapter<ListItem>(
        ListItemDiffCallback,
        actsAdapterDelegate { item -> viewModel.onItemClick(item) },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emptyText.text = getString(R.string.no_acts)

        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { navController.popBackStack() }
        }

        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        val layoutManager = LinearLayoutManager(requireContext())
        with(binding.recyclerView) {
            this.layoutManager = layoutManager
            adapter = this@ActsFragment.adapter
            // Scrolling near the end calls loadMore to request the next page.
            addOnScrollListener(object : EndlessScrollListener(layoutManager) {
                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            })
        }

        viewModel.observe(
            viewLifecycleOwner,
            state = { state ->
                modelWatcher(
                    with(mapper) {
                        val groupId = state.group.id
                        // Looks up the display title by matching the group id against
                        // ActGroupsType. With no match the title is null and the toolbar title is
                        // cleared.
                        val title: StringResource? = ActGroupsType.values()
                            .firstOrNull { it.id == groupId }
                            ?.title
                        val acts = state.acts
                        val items = acts.map { act: ActModel -> ActItem(act.id, act.name) }
                        // Empty is reported only when no load is running. With isRefreshing true
                        // and no acts yet, isEmpty is false, so the empty text stays hidden during
                        // the first load.
                        val isEmpty = !state.isRefreshing && !state.isLoadingMore && acts.isEmpty()
                        ActsViewState(items, isEmpty, state.isRefreshing, state.isLoadingMore, title)
                    }
                )
            },
            sideEffect = ::handleSideEffects,
        )

        val watcherBuilder = ModelWatcher.Builder<ActsViewState>()
        watcherBuilder.watch(ActsViewState::items) { adapter.items = it }
        watcherBuilder.watch(ActsViewState::isEmpty) { binding.emptyText.isVisible = it }
        watcherBuilder.watch(ActsViewState::isRefreshing) { binding.swipeRefresh.isRefreshing = it }
        // Pull-to-refresh is turned off while a page is loading, so a refresh cannot start
        // alongside a load-more.
        watcherBuilder.watch(ActsViewState::isLoadingMore) { binding.swipeRefresh.isEnabled = !it }
        // The title is a StringResource, so it is resolved against the current context before it
        // is shown.
        watcherBuilder.watch(ActsViewState::title) { binding.toolbar.title = it?.let(requireContext()::resolveString) }
        modelWatcher = watcherBuilder.build()

        // Reloads the list whenever navigation returns to this destination, for example after
        // closing act details.
        doOnDestinationReturn(R.id.actsFragment) { viewModel.refresh() }
    }

    override fun onDestroyView() {
        // Detaches the fragment-owned adapter so the destroyed RecyclerView is not kept reachable
        // through it.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffects(effect: ActsEffect) {
        when (effect) {
            is ActsEffect.OpenAct -> {
                val act = effect.act
                // The act is passed as a bundle value under "act" for the details screen.
                navController.navigateSafe(
                    R.id.action_actsFragment_to_actDetailsFragment,
                    bundleOf("act" to act),
                )
            }
        }
    }

    override fun openUserIdentificationFlow() {
        navController.navigateSafe(
            R.id.action_actsFragment_to_user_identification_flow
        )
    }

    override fun showCopySigns(keys: List<SignKeyInfo>) {
        navController.navigateSafe(
            R.id.action_actsFragment_to_copySignsDialogFragment,
            bundleOf("keys" to keys.toTypedArray())
        )
    }

    override fun openIdentificationStatus(identificationState: IdentificationState) {
        navController.navigateSafe(
            R.id.action_actsFragment_to_identification_status_graph,
            bundleOf(
                "requestKey" to "requestKey:${ActsFragment::class.java.name}",
                "state" to identificationState
            )
        )
    }
}
