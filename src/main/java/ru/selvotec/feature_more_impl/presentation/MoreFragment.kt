/*
 * Shows the "more" menu as a list with a company toolbar and pull-to-refresh, and turns view model
 * state and side effects into UI updates and navigation. Each new MoreState goes through a
 * ModelWatcher, so only the parts whose field changed are touched: the list items, the toolbar, or
 * the refresh spinner. One-off effects are sent to handleSideEffect, which navigates. Fragment
 * results from other screens either open the legal form change flow or reload the menu.
 */
package ru.selvotec.feature_more_impl.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import base.ListItemDiffCallback as ItemDiffCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import decoration.SpaceOnEndItemDecoration
import delegates.bottomPlaceholderDelegate
import recycler.ListItem
import more.MoreState
import more.StateControllerBaseFragment
import moredelegates.moreMenuItemDelegate
import moredelegates.thinDividerDelegate
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.presentation.CompanyToolbarHelper
import ru.selvotec.core.domain.entity.BlockType
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.feature_more_impl.databinding.FragmentMoreBinding

class MoreFragment :
    StateControllerBaseFragment(R.layout.fragment_more) {

    override val viewModel: MoreViewModel by viewModels()

    /**
     * The binding is only valid between onViewCreated and onDestroyView, so it must not be read
     * outside that window.
     */
    private val binding: FragmentMoreBinding by viewBinding(FragmentMoreBinding::bind)

    private val companyToolbarHelper = CompanyToolbarHelper()

    /**
     * The adapter is a fragment field and outlives each view it is attached to. It diffs each new
     * list against the old one with ItemDiffCallback, and row clicks go straight to the view
     * model.
     */
    private val concatAdapter =
        AsyncListDifferDelegationAdapter<ListItem>(
            ItemDiffCallback,
            moreMenuItemDelegate { item ->
                viewModel.onItemClicked(item)
            },
            thinDividerDelegate(),
            bottomPlaceholderDelegate()
        )

    /**
     * This is assigned in onViewCreated, and reading it before that throws.
     */
    lateinit var modelWatcher: ModelWatcher<MoreState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        companyToolbarHelper.bind(binding.layoutCompanyChooserToolbar)
        // The first listener is left as a no-op, so only company selection reacts to taps.
        companyToolbarHelper.setClickListeners(
            {},
            viewModel::onChooseCompanyClicked
        )

        binding.rvMore.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = concatAdapter
            // The lambda gives the decoration the item count as it is when drawn, not the count at
            // setup time, which would still be zero here.
            addItemDecoration(SpaceOnEndItemDecoration { concatAdapter.itemCount })
        }
        binding.srMore.setOnRefreshListener(viewModel::onRefresh)

        // A watch block runs only when its field differs from the previous state. For example, a
        // refresh that changes only loadingState will not resubmit the list or rebind the toolbar.
        modelWatcher = modelWatcher<MoreState> {
            watch(MoreState::items) { items ->
                concatAdapter.items = items
            }
            watch(MoreState::toolbarState) { toolbarState ->
                companyToolbarHelper.setState(toolbarState)
            }
            // Swipe indicator follows the refreshing state
            watch(MoreState::loadingState) { loadingState ->
                binding.srMore.isRefreshing = loadingState == LoadingState.REFRESHING
            }
        }

        // Observing with viewLifecycleOwner stops state and effect delivery when the view is
        // destroyed, so the watchers never touch a stale binding.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )

        // The first result key leads to the legal form flow, and the other three only force a
        // reload through onRefresh.
        setFragmentResultListener("need_change_legal_form") { _, _ ->
            findNavController().navigate(R.id.changeLegalFormGraph)
        }

        setFragmentResultListener("confirm_self_employment_request_key") { _, _ ->
            viewModel.onRefresh()
        }

        setFragmentResultListener("TAX_PERMISSION_STATUS_UPDATED") { _, _ ->
            viewModel.onRefresh()
        }

        setFragmentResultListener("moreEmploymentTypeSelectionMenuRequestKey") { _, _ ->
            viewModel.onRefresh()
        }
    }

    override fun onDestroyView() {
        // This detaches the long-lived adapter from the RecyclerView of the view being destroyed,
        // so the adapter does not keep that view alive.
        binding.rvMore.adapter = null
        super.onDestroyView()
    }

    override fun handleSideEffect(sideEffect: MoreEffect) {
        // Branch order matters here. The guarded technical support case must come before the
        // general MenuItemClicked case, or it would fall into the enum lookup. That lookup
        // compares the item type with MenuType entry names ignoring case, so a type "abc" matches
        // an entry named ABC. A type with no match does nothing.
        when (sideEffect) {
            is MoreEffect.DefaultEffect.GoToScreen.Back -> findNavController().navigateUp()
            is MoreEffect.DefaultEffect.GoToScreen.GoToInstruments -> {
                findNavController().navigate(
                    R.id.taxonomyFragment
                )
            }
            is MoreEffect.DefaultEffect.GoToScreen.GoToHelp ->
                findNavController().navigate(
                    R.id.faqFragment
                )
            is MoreEffect.GoToCompanyChooser -> requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.companiesFragment)
            // The technical support's row opens its tickets.
            is MoreEffect.MenuItemClicked if sideEffect.item.type == BlockType.TECHNICAL_SUPPORT.jsonName ->
                findNavController().navigate(R.id.ticketsFragment)
            is MoreEffect.MenuItemClicked -> ru.selvotec.core.domain.entity.MenuType.entries
                .firstOrNull { it.name.equals(sideEffect.item.type, ignoreCase = true) }?.let { findNavController().navigate(it.id) }
            else -> Unit
        }
    }
}
