/*
 * Shows app information as a refreshable list of version, spacer, update and link rows.
 * Pull-to-refresh and row clicks go to the view model. Its state reaches the screen through a
 * ModelWatcher built from two equality-diffed watchers: one feeds the adapter list, the other
 * drives the refresh spinner. A divider decoration reads the adapter's current items, so dividers
 * follow the link rows as the list changes.
 */
package ru.zalsavel.feature_app_info.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager

import adapters.DelegationAdapter

import base.BaseFragment

import cards.baranka.R

import com.bumptech.glide.c_2

import decoration.ItemDividerDecoration

import delegates.ViewBindingAdapterDelegate

import diff.ItemDiffCallback
import diff.ListItem

import com.badoo.mvicore.DiffStrategy
import com.badoo.mvicore.ModelWatcher
import modelwatcher.Watcher

import mvi.route

import ru.zalsavel.feature_app_info.databinding.FragmentAppInfoBinding
import ru.zalsavel.feature_app_info.databinding.ItemAppInfoLinkBinding
import ru.zalsavel.feature_app_info.databinding.ItemAppUpdateBinding
import ru.zalsavel.feature_app_info.databinding.ItemAppVersionBinding

import widgets.ItemSpaceBinding
import widgets.SpaceItem

class AppInfoFragment : BaseFragment<AppInfoViewModel>(R.layout.fragment_app_info) {

    lateinit var modelWatcher: ModelWatcher<AppInfoState>

    override val viewModel: AppInfoViewModel by viewModels()
    val binding: FragmentAppInfoBinding by c_2.f0(this, FragmentAppInfoBinding::bind)

    /**
     * Rows are matched by runtime type. The SpaceItem delegate binds nothing, and the update and
     * link rows only get click listeners, so their content is not set from the item here.
     */
    private val adapter = run {
        val onAppUpdateClick = { viewModel.onAppUpdateClick() }
        val onLinkClick = { item: AppInfoLinkItem -> viewModel.onLinkClick(item) }
        DelegationAdapter(
            ItemDiffCallback,
            ViewBindingAdapterDelegate<AppVersionItem, ListItem, ItemAppVersionBinding>(
                { inflater, parent -> ItemAppVersionBinding.inflate(inflater, parent, false) },
                { item, _, _ -> item is AppVersionItem },
                { bind { binding.textVersion.text = item.version } },
                { parent -> LayoutInflater.from(parent.context) }
            ),
            ViewBindingAdapterDelegate<SpaceItem, ListItem, ItemSpaceBinding>(
                { inflater, parent -> ItemSpaceBinding.inflate(inflater, parent, false) },
                { item, _, _ -> item is SpaceItem },
                { },
                { parent -> LayoutInflater.from(parent.context) }
            ),
            ViewBindingAdapterDelegate<AppUpdateItem, ListItem, ItemAppUpdateBinding>(
                { inflater, parent -> ItemAppUpdateBinding.inflate(inflater, parent, false) },
                { item, _, _ -> item is AppUpdateItem },
                { binding.root.setOnClickListener { onAppUpdateClick() } },
                { parent -> LayoutInflater.from(parent.context) }
            ),
            ViewBindingAdapterDelegate<AppInfoLinkItem, ListItem, ItemAppInfoLinkBinding>(
                { inflater, parent -> ItemAppInfoLinkBinding.inflate(inflater, parent, false) },
                { item, _, _ -> item is AppInfoLinkItem },
                { binding.root.setOnClickListener { onLinkClick(item) } },
                { parent -> LayoutInflater.from(parent.context) }
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A swipe triggers onRefresh; the spinner stops only when the state's isRefreshing becomes
        // false through the watcher below.
        binding.swipeRefresh.run {
            setOnRefreshListener(viewModel::onRefresh)
        }

        binding.recycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AppInfoFragment.adapter
            // The predicate marks link rows for a divider, and adapter::items is read on each
            // decoration pass rather than copied once; the !! on getDrawable throws if the
            // drawable cannot be loaded.
            addItemDecoration(
                ItemDividerDecoration(
                    ContextCompat.getDrawable(requireContext(), R.drawable.divider_left_inset_16)!!,
                    this@AppInfoFragment.adapter::items,
                    { item -> item is AppInfoLinkItem }
                )
            )
        }

        binding.toolbar.run {
            // An AppBarConfiguration built from the graph treats its start destination as top
            // level, so the navigation icon acts as up only on other destinations.
            setupWithNavController(navController, AppBarConfiguration(navController.graph))
        }

        // groups is passed empty, so only the two individual watchers are active; byEquals fires a
        // callback when the new value is not equal to the previous one.
        val watchers = ArrayList<Watcher>()
        val groups = HashMap<String, Watcher>()
        watchers.add(Watcher(AppInfoState::items, { adapter.items = it }, DiffStrategy.byEquals))
        watchers.add(Watcher(AppInfoState::isRefreshing, { binding.swipeRefresh.isRefreshing = it }, DiffStrategy.byEquals))
        modelWatcher = ModelWatcher(watchers, groups)
        // The watcher is assigned before route because modelWatcher::invoke binds its receiver
        // immediately.
        viewModel.route(v = viewLifecycleOwner,
            uiHandler = modelWatcher::invoke, psHandler = ::handleSideEffect)
    }

    /**
     * Side effects are ignored.
     */
    private fun handleSideEffect(effect: AppInfoEffect) = Unit
}
