/*
 * Shows the app-info list of the version and document links in a pull-to-refresh RecyclerView,
 * under a toolbar tied to navigation. On view creation it wires the swipe gesture to the view
 * model's reload and sets up the list with a delegate adapter and a divider. It then builds a
 * ModelWatcher that pushes parts of each state into the adapter and the refresh spinner. States
 * reach the UI only through that watcher, which reacts to changed fields; side effects go to
 * handleSideEffect.
 */
package ru.selvotec.feature_app_info.presentation

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager

import appinfo.AppInfoState
import appinfo.BaseAppInfoFragment

import appinfodelegates.appInfoItemDelegate
import appinfodelegates.appInfoLinkDelegate

import base.DiffItemCallback

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import org.orbitmvi.orbit.viewmodel.observe

import commondelegates.commonItemDelegate

import decoration.ItemDividerDecoration as DividerDecoration

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DelegatesAdapter

import diff.DiffItem

import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher

import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.zalsavel.core.presentation.model.LoadingState

class AppInfoFragment : BaseAppInfoFragment(R.layout.fragment_recyclerview) {

    override val viewModel: AppInfoViewModel by viewModels()

    /**
     * The binding is built from the fragment's view, so it works only between onViewCreated and
     * onDestroyView.
     */
    private val binding by viewBinding { fragment: Fragment -> FragmentRecyclerviewBinding.bind(fragment.requireView()) }

    private val adapter = DelegatesAdapter<DiffItem>(
        DiffItemCallback,
        appInfoItemDelegate(),
        commonItemDelegate(),
        appInfoLinkDelegate { url: String -> viewModel.openUrl(url) },
    )

    /**
     * Created in onViewCreated before observe starts, since every state is delivered through it.
     */
    private lateinit var modelWatcher: ModelWatcher<AppInfoState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            swipeRefresh.setOnRefreshListener { viewModel.init() }

            with(recyclerView) {
                layoutManager =
                    LinearLayoutManager(
                        /* context = */ requireContext(),
                    )
                adapter = this@AppInfoFragment.adapter

                val d = ContextCompat.getDrawable(requireContext(), R.drawable.divider_left_inset_16)!!
                // The decoration reads items through the adapter's getItems reference, so it
                // follows later setItems calls.
                addItemDecoration(DividerDecoration(d, this@AppInfoFragment.adapter::getItems) { true })
            }

            with(toolbar) {
                // Only the graph's start destination counts as top level, so the toolbar shows Up
                // on every other destination. The fallback returning false leaves Up unhandled
                // when navigation cannot go up.
                val appBarConfiguration = AppBarConfiguration(
                    topLevelDestinationIds = setOf(navController.graph.findStartDestination().id),
                    fallbackOnNavigateUpListener = { false },
                )

                setupWithNavController(
                    /* navController = */ navController,
                    /* configuration = */ appBarConfiguration,
                )
            }
        }

        modelWatcher = modelWatcher {
            watch(AppInfoState::sections) { sections ->
                adapter.setItems(sections)
            }
            watch(AppInfoState::isRefreshing) { isRefreshing ->
                binding.swipeRefresh.isRefreshing = isRefreshing == LoadingState.LOADING
            }
        }

        // Bound to the view lifecycle, so states stop arriving once the view is destroyed.
        viewModel.observe(
            viewLifecycleOwner,
            sideEffect = ::handleSideEffect,
            state = modelWatcher::invoke,
        )
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached from the
        // RecyclerView here.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
