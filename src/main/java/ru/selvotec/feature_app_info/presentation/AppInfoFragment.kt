package ru.selvotec.feature_app_info.presentation

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.emoji2.text.l_2
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager

import appinfo.AppInfoState
import appinfo.BaseAppInfoFragment

import appinfodelegates.appInfoItemDelegate

import base.DiffItemCallback

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import collecting.collectWithLifecycle

import commondelegates.commonItemDelegate

import decoration.DividerDecoration

import delegation.DelegatesAdapter

import diff.DiffItem

import effects.EffectUtils

import modelwatcher.ModelWatcher

import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.selvotec.core.presentation.model.LoadingState

class AppInfoFragment : BaseAppInfoFragment(R.layout.fragment_recyclerview) {

    override val viewModel: AppInfoViewModel by viewModels()

    /**
     * Binding goes through requireView, so it throws if touched before the view exists.
     */
    private val binding by viewBinding { fragment: Fragment -> FragmentRecyclerviewBinding.bind(fragment.requireView()) }

    private val adapter = DelegatesAdapter<DiffItem>(
        DiffItemCallback,
        appInfoItemDelegate(),
        commonItemDelegate(),
        l_2.q { url: String -> EffectUtils.launchIntent(viewModel, true) { openUrl(url) } },
    )

    private lateinit var modelWatcher: ModelWatcher<AppInfoState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Pull-to-refresh calls init again; the spinner is cleared only through the
            // isRefreshing state below.
            swipeRefresh.setOnRefreshListener { viewModel.init() }

            with(appInfo) {
                layoutManager =
                    LinearLayoutManager(
                        /* context = */ requireContext(),
                    )
                adapter = this@AppInfoFragment.adapter

                // The non-null assertion throws if the drawable cannot be loaded.
                val d = ContextCompat.getDrawable(requireContext(), R.drawable.divider_left_inset_16)!!
                // The predicate always returns true, so every item gets a divider; items are read
                // from the adapter each time.
                addItemDecoration(DividerDecoration(d, this@AppInfoFragment.adapter::getItems) { true })
            }

            with(toolBar) {
                // The graph's start destination counts as top level, so no up arrow is shown
                // there.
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

        modelWatcher = ModelWatcher {
            AppInfoState::sections { sections ->
                adapter.setItems(sections)
            }
            // Only LOADING shows the spinner; EMPTY and every other state hide it.
            AppInfoState::isRefreshing { isRefreshing ->
                binding.swipeRefresh.isRefreshing = isRefreshing == LoadingState.LOADING
            }
        }

        // Collection is tied to the view lifecycle, so state stops reaching a destroyed binding.
        viewModel.collectWithLifecycle(
            viewLifecycleOwner,
            collectSideEffectCallback = ::handleSideEffect,
            stateCallback = modelWatcher::invoke,
        )
    }
}
