package ru.zalsavel.feature_applications_impl.presentation.list

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import adapter.DelegationListAdapter

import applicationitems.DelegateCallbacks
import applicationitems.ItemBindingInflaters
import applicationitems.ItemMatcher

import applicationlist.ApplicationsState
import applicationlist.ApplicationsViewModel

import base.JumpFragment

import databinding.FragmentApplicationsBinding

import delegates.BindingAdapterDelegate

import diffing.ApplicationsDiffCallback

import itembinding.ApplicationItemBinder

import loading.loadingDelegate

import modelwatcher.FieldWatch
import modelwatcher.ModelWatcherAdapter
import modelwatcher.ValueDiff

import observing.observe

import recycler.ItemsDecoration
import recycler.PagingScrollListener

import ru.zalsavel.feature_applications_api.domain.model.ApplicationModel

import spacing.dp
import spacing.spaceDelegate

import toolbar.CompanyToolbarHelper

class ApplicationsFragment : JumpFragment(7) {

    override val viewModel: ApplicationsViewModel by viewModels()
    val binding by com.bumptech.glide.c_2.f0(this, FragmentApplicationsBinding::bind)

    lateinit var companyToolbarHelper: CompanyToolbarHelper
    lateinit var modelWatcher: ModelWatcherAdapter

    /**
     * Built at construction. The click lambda reads viewModel only when an item is tapped, so the
     * lazy viewModels delegate is not touched early.
     */
    val applicationsAdapter = DelegationListAdapter(
        ApplicationsDiffCallback,
        spaceDelegate(dp(16), 2),
        BindingAdapterDelegate(
            ItemBindingInflaters.EMPTY,
            ItemMatcher(3, 2),
            DelegateCallbacks.EMPTY_BINDER,
            DelegateCallbacks.EMPTY_INFLATER
        ),
        BindingAdapterDelegate(
            ItemBindingInflaters.APPLICATION,
            ItemMatcher(3, 0),
            ApplicationItemBinder(3) { application: ApplicationModel -> viewModel.onApplicationClicked(application) },
            DelegateCallbacks.APPLICATION_INFLATER
        ),
        loadingDelegate()
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        companyToolbarHelper.setupToolbar(binding.toolbar)
        companyToolbarHelper.onChoseCompanyClicked = viewModel::onChoseCompanyClicked

        binding.recyclerView.run {
            // The same manager goes to the RecyclerView and to PagingScrollListener, so paging
            // reads the positions that are actually laid out.
            val manager = LinearLayoutManager(requireContext())
            adapter = applicationsAdapter
            layoutManager = manager
            j(PagingScrollListener(manager, this@ApplicationsFragment, 4))
            // A function reference is passed, so the decoration always reads the adapter's current
            // list after each setItems.
            i(ItemsDecoration(applicationsAdapter::getItems))
        }

        // Only the state turns the spinner off, through the isRefreshing watcher below.
        binding.swipeRefreshLayout.setOnRefreshListener(viewModel::onRefresh)

        val watchers = ArrayList<FieldWatch<ApplicationsState, *>>()
        val childWatchers = HashMap<Any, Any>()
        // The whole list is handed over on each change. ApplicationsDiffCallback decides which
        // rows update.
        watchers.add(
            FieldWatch(
                ApplicationsState::items,
                { items: List<Any> -> applicationsAdapter.setItems(items) },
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
                { company -> companyToolbarHelper.setCompany(company) },
                ValueDiff
            )
        )
        modelWatcher = ModelWatcherAdapter(watchers, childWatchers)

        // modelWatcher must be assigned above first, since modelWatcher::invoke reads it here.
        // Observation ends with the view lifecycle.
        observe(viewModel, viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect, 2)
    }
}
