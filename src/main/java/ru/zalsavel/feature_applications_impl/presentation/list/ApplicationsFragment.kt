/*
 * Shows a list of applications that the user can page through and refresh, with a toolbar for
 * choosing the company. Three state fields reach the screen through field watchers: the items go
 * to the async-diffing adapter, the refresh flag to the swipe indicator and the company to the
 * toolbar title. The scroll listener calls loadNextPage and a pull calls onRefresh. An item tap
 * goes to the view model, whose OpenDetails effect opens the details dialog with the application
 * under "ARG_APPLICATION". A LoadFailed effect shows a long toast.
 */
package ru.zalsavel.feature_applications_impl.presentation.list

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DelegationListAdapter

import android.widget.TextView
import applicationlist.ApplicationItem
import applicationlist.EmptyApplicationsItem

import applicationlist.ApplicationsState
import applicationlist.ApplicationsViewModel
import applicationlist.ApplicationsSideEffect

import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R

import databinding.FragmentApplicationsBinding

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import diff.DiffItem

import base.DiffItemCallback as ApplicationsDiffCallback


import adapters.loadingAdapterDelegate as loadingDelegate

import com.badoo.mvicore.ModelWatcher.Watcher as FieldWatch
import com.badoo.mvicore.ModelWatcher as ModelWatcherAdapter
import com.badoo.mvicore.ByValueDiff as ValueDiff

import org.orbitmvi.orbit.viewmodel.observe

import decorations.ItemsDecoration
import recycler.PagingScrollListener

import ru.zalsavel.feature_applications_api.domain.model.ApplicationModel

import units.dpToPx as dp
import stubs.spacerDelegate as spaceDelegate

import companytoolbar.CompanyToolbarHelper

class ApplicationsFragment : BaseFragment<ApplicationsViewModel>(R.layout.fragment_applications_wallet2) {

    override val viewModel: ApplicationsViewModel by viewModels()
    val binding by viewBinding(FragmentApplicationsBinding::bind)

    lateinit var companyToolbarHelper: CompanyToolbarHelper
    lateinit var modelWatcher: ModelWatcherAdapter<ApplicationsState>

    /**
     * The delegate is picked by item type: a spacer, the empty-state text, an application row or a
     * loading row. The adapter is a property, so it outlives each view.
     */
    val applicationsAdapter = DelegationListAdapter(
        ApplicationsDiffCallback,
        spaceDelegate(dp(16), 2),
        adapterDelegate<EmptyApplicationsItem, DiffItem>(R.layout.item_home_text) {
            itemView.findViewById<TextView>(R.id.homeItemText).setText(R.string.applications_empty)
        },
        adapterDelegate<ApplicationItem, DiffItem>(R.layout.item_home_text) {
            val title = itemView.findViewById<TextView>(R.id.homeItemTitle)
            val text = itemView.findViewById<TextView>(R.id.homeItemText)
            // The listener reads item when the click happens, so a recycled row reports the
            // application it is bound to at that moment.
            itemView.setOnClickListener { viewModel.onApplicationClicked(item.application) }
            // Example: a title "Deposit" with amount 100.50 shows as "Deposit  100.50", with two
            // spaces between them.
            bind { title.text = "${item.application.title}  ${item.application.amount.toPlainString()}"; text.text = item.application.description }
        },
        loadingDelegate()
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        companyToolbarHelper.init(binding.toolbar)
        // Company choice taps in the toolbar go straight to the view model.
        companyToolbarHelper.onChooseCompanyClicked = viewModel::onChoseCompanyClicked

        binding.recyclerView.run {
            val manager = LinearLayoutManager(requireContext())
            adapter = applicationsAdapter
            layoutManager = manager
            // The paging listener uses the same layout manager as the list.
            addOnScrollListener(PagingScrollListener(manager, viewModel::loadNextPage))
            // The decoration gets a function reference, so it reads the adapter's current items
            // each time rather than a copy.
            addItemDecoration(ItemsDecoration(applicationsAdapter::getItems))
        }

        binding.swipeRefreshLayout.setOnRefreshListener(viewModel::onRefresh)

        val watchers = ArrayList<FieldWatch<ApplicationsState, *>>()
        val childWatchers = HashMap<Any, Any>()
        // setItems hands the new list to the adapter's differ, which works out the row changes.
        watchers.add(
            FieldWatch(
                ApplicationsState::items,
                { items: List<DiffItem> -> applicationsAdapter.setItems(items) },
                ValueDiff
            )
        )
        watchers.add(
            FieldWatch(
                ApplicationsState::isRefreshing,
                { isRefreshing: Boolean -> binding.swipeRefreshLayout.isRefreshing = isRefreshing },
                ValueDiff
            )
        )
        watchers.add(
            FieldWatch(
                ApplicationsState::company,
                { company -> binding.toolbar.title = company },
                ValueDiff
            )
        )
        // Built before observe below, which passes modelWatcher::invoke as the state callback.
        modelWatcher = ModelWatcherAdapter(watchers, childWatchers)

        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so the list drops it here and does not keep
        // it linked to a destroyed view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: ApplicationsSideEffect) {
        when (effect) {
            is ApplicationsSideEffect.OpenDetails -> androidx.navigation.fragment.NavHostFragment.findNavController(this)
                .navigate(R.id.applicationDetailsDialogFragment, androidx.core.os.bundleOf("ARG_APPLICATION" to effect.application))
            ApplicationsSideEffect.LoadFailed ->
                android.widget.Toast.makeText(requireContext(), R.string.error_no_connection, android.widget.Toast.LENGTH_LONG).show()
        }
    }
}
