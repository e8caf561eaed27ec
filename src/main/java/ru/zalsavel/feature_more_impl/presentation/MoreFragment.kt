/*
 * Shows the menu list for the selected company and sends row taps on to other screens.
 * MoreViewModel state passes through a ModelWatcher into the list adapter, the refresh spinner and
 * the toolbar title, while side effects reach handleSideEffect. The view model is told to refresh
 * on each resume, on a swipe, and when any of three fragment results arrives. One of those results
 * is keyed by this fragment's own requestKey, which it hands to the screens it opens so they can
 * report back.
 */
package ru.zalsavel.feature_more_impl.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.core.os.bundleOf
import ru.zalsavel.core.domain.entity.BlockType
import ru.zalsavel.core.domain.entity.MenuItemType
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import cards.baranka.R
import companytoolbar.CompanyToolbarHelper
import databinding.FragmentMoreBinding
import decoration.SpaceOnEndItemDecoration
import moredelegates.moreMenuItemDelegate
import moredelegates.thinDividerDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DelegationAdapter
import base.ListItemDiffCallback
import com.badoo.mvicore.ByValueDiff
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher
import by.kirich1409.viewbindingdelegate.viewBinding
import deeplink.DeepLinkNavigator
import delegates.bottomPlaceholderDelegate
import more.MoreState
import org.orbitmvi.orbit.viewmodel.observe
import recycler.ListItem
import ru.selvotec.feature_more_impl.presentation.MoreEffect
import ru.selvotec.feature_more_impl.presentation.MoreViewModel
import ru.zalsavel.core.presentation.model.LoadingState

internal class MoreFragment : BaseFragment<MoreViewModel>(R.layout.fragment_more_wallet2) {

    /**
     * Must be assigned before a menu row with a link is handled.
     */
    lateinit var deepLinkNavigator: DeepLinkNavigator

    /**
     * Must be assigned before onViewCreated, where it is used first.
     */
    lateinit var companyToolbarHelper: CompanyToolbarHelper

    override val viewModel: MoreViewModel by viewModels()

    private val binding: FragmentMoreBinding by viewBinding(FragmentMoreBinding::bind)

    lateinit var modelWatcher: ModelWatcher<MoreState>

    /**
     * Built together with the fragment, so it outlives each view. onDestroyView detaches it for
     * that reason.
     */
    private val adapter = DelegationAdapter<ListItem>(
        ListItemDiffCallback,
        moreMenuItemDelegate { item -> viewModel.onItemClicked(item) },
        thinDividerDelegate(),
        bottomPlaceholderDelegate()
    )

    /**
     * Example value: "requestKey:ru.zalsavel.feature_more_impl.presentation.MoreFragment". It is
     * sent to opened screens in their arguments and listened for in onViewCreated.
     */
    private val requestKey = "requestKey:${MoreFragment::class.java.name}"

    override fun onResume() {
        super.onResume()
        val model = viewModel
        model.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        companyToolbarHelper.init(binding.toolbar)
        companyToolbarHelper.setMenuAction { viewModel.onChooseCompanyClicked() }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@MoreFragment.adapter
            // The decoration gets a lambda rather than a fixed count, so it can read the adapter's
            // current size whenever it calls it.
            addItemDecoration(SpaceOnEndItemDecoration { this@MoreFragment.adapter.itemCount })
        }

        binding.swipeRefreshLayout.setOnRefreshListener(viewModel::onRefresh)

        // Each watcher pairs a state selector with the callback that renders it
        val watchers = ArrayList<Watcher<MoreState, *>>()
        val map = HashMap<Any, Any>()
        val comparator = ByValueDiff
        // ByValueDiff compares the selected values by equality, so each callback runs when its
        // slice of the state changes.
        watchers.add(Watcher(MoreState::items, { items: List<ListItem> -> adapter.items = items }, comparator))
        // Only REFRESHING shows the spinner, and every other loading state hides it.
        watchers.add(Watcher(MoreState::loadingState, { state: LoadingState -> binding.swipeRefreshLayout.isRefreshing = state == LoadingState.REFRESHING }, comparator))
        // A toolbar state without company info sets the title to null.
        watchers.add(Watcher(MoreState::toolbarState, { state -> binding.toolbar.title = state.companyInfo?.name }, comparator))
        modelWatcher = ModelWatcher(watchers, map)

        // Tied to the view lifecycle, so rendering and effects stop when the view is destroyed.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = this::handleSideEffect
        )

        setFragmentResultListener("confirm_self_employment_request_key") { _, _ -> viewModel.onRefresh() }

        setFragmentResultListener("TAX_PERMISSION_STATUS_UPDATED") { _, _ -> viewModel.onRefresh() }

        setFragmentResultListener(requestKey) { _, _ -> viewModel.onRefresh() }

    }

    override fun onDestroyView() {
        // Releasing the adapter here stops the adapter, which lives as long as the fragment, from
        // keeping the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /** A row without a link opens its module's screen: a tab's type (MenuItemType), else the module type's screen. */
    private fun destinationOf(type: String): Int? = MenuItemType.entries.firstOrNull { it.value == type && it.id != 0 }?.id ?: when (type) {
        // MenuItemType entries with id 0 are passed over, so such a type falls through to this
        // block mapping. A type matching neither gives null, and tapping that row does nothing.
        BlockType.CONTACTS.jsonName -> R.id.contactsFragment
        BlockType.LEGAL_FORM.jsonName -> R.id.legalFormsFragment
        BlockType.REQUISITES.jsonName -> R.id.requisitesFragment
        else -> null
    }

    /**
     * A link on the item takes precedence and goes to the deep-link navigator. Otherwise
     * destinationOf picks a local screen, and that screen receives this fragment's requestKey.
     * Every other effect is ignored.
     */
    private fun handleSideEffect(effect: MoreEffect) {
        when (effect) {
            // The companies screen is on the root graph, over the main screen.
            is MoreEffect.GoToCompanyChooser -> requireActivity().findNavController(R.id.nav_host_fragment).navigate(R.id.companiesFragment)
            is MoreEffect.MenuItemClicked -> effect.item.link?.let { deepLinkNavigator.navigate(it) }
                ?: destinationOf(effect.item.type)?.let { findNavController().navigate(it, bundleOf("requestKey" to requestKey)) }
            else -> Unit
        }
    }
}
