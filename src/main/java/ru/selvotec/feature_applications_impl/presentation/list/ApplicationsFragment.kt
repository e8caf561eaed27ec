/*
 * Shows the applications list screen: a toolbar with company and notification actions, a
 * pull-to-refresh RecyclerView and an empty-state label. View model state goes through a
 * ModelWatcher, which passes only changed fields to their views: the loading flag, the item list
 * and the empty flag. Side effects go to handleSideEffect. Adapter delegates draw spacers, small
 * and big stubs and reload items, and a reload click is sent back to the view model with its item.
 */
package ru.selvotec.feature_applications_impl.presentation.list

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import stubs.spacerDelegate
import stubs.reloadDelegate
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import applicationslist.ApplicationsScrollListener
import screen.ScreenState as ApplicationsState
import applicationslist.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import decorations.ItemsDecoration
import base.DiffItemCallback
import diff.DiffItem
import com.badoo.mvicore.ByValueDiff as DefaultDiff
import com.badoo.mvicore.ModelWatcher
import mvi.subscribe
import ru.selvotec.core.presentation.CompanyToolbarHelper
import ru.selvotec.feature_applications_impl.databinding.FragmentApplicationsBinding
import stubs.bigStubDelegate
import stubs.smallStubDelegate
import units.dpToPx

internal class ApplicationsFragment :
    BaseFragment(
        R.layout.fragment_applications,
    ) {
    private lateinit var modelWatcher: ModelWatcher<ApplicationsState>

    private val binding by viewBinding(FragmentApplicationsBinding::bind)

    override val viewModel: ApplicationsViewModel by viewModels()

    private val toolbarHelper = CompanyToolbarHelper()

    /**
     * The adapter is created with the fragment, so it outlives each view and is detached in
     * onDestroyView. DiffItemCallback decides which items changed when a new list is set.
     */
    private val adapter = com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        spacerDelegate(dpToPx(16), 0),
        smallStubDelegate(),
        reloadDelegate { viewModel.onReloadClicked(it) },
        bigStubDelegate(),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarHelper.bind(binding.layoutApplicationsCompanyChooserToolbar)
        toolbarHelper.setClickListeners(viewModel::onNotificationsClicked, viewModel::onChoseCompanyClicked)

        binding.rvApplications.apply {
            val llm = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = this@ApplicationsFragment.adapter
            layoutManager = llm
            addOnScrollListener(ApplicationsScrollListener(llm, this@ApplicationsFragment))
            // The decoration reads the adapter's items through a function reference, so it always
            // sees the current list without being recreated.
            addItemDecoration(ItemsDecoration(this@ApplicationsFragment.adapter::getItems))
        }

        binding.srlApplications.setOnRefreshListener(viewModel::onPulledToRefresh)

        // Each Watcher compares one state field by value and runs its view update only when that
        // field differs from the previous state.
        val watchers = ArrayList<ModelWatcher.Watcher<ApplicationsState, *>>()
        val childWatchers = HashMap<Any, Any>()
        val diff = DefaultDiff
        watchers.add(ModelWatcher.Watcher(ApplicationsState::isLoading, { binding.srlApplications.isRefreshing = it }, diff))
        watchers.add(ModelWatcher.Watcher(ApplicationsState::applications, { adapter.items = it }, diff))
        watchers.add(ModelWatcher.Watcher(ApplicationsState::isEmpty, { binding.tvApplicationsEmpty.isVisible = it }, diff))
        modelWatcher = ModelWatcher(watchers, childWatchers)
        // The subscription is tied to viewLifecycleOwner rather than the fragment, which matches
        // the lifetime of the binding it updates.
        viewModel.subscribe(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
    }

    override fun onDestroyView() {
        // Clearing the adapter here lets the RecyclerView drop its link to the adapter, because
        // the adapter lives on in the fragment after the view is destroyed.
        binding.rvApplications.adapter = null
        super.onDestroyView()
    }
}
