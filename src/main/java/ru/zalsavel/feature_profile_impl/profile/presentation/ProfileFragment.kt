/*
 * Shows the profile as a list made of a header, info rows and a logout row, with pull to refresh.
 * ProfileState carries the list and the refreshing flag. A ModelWatcher passes the list to an
 * AsyncListDifferDelegationAdapter and the flag to the swipe layout. Clicks, refreshes and a
 * fragment result go back to the view model. Its effects either navigate within the graph or, on
 * logout, reset the host back stack to sign-in.
 */
package ru.zalsavel.feature_profile_impl.profile.presentation

import android.os.Bundle
import androidx.navigation.findNavController
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.recyclerview.widget.LinearLayoutManager

import cards.baranka.R

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

import common.ItemDiffCallback

import decoration.ItemDividerDecoration

import mvi.MviFragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import extensions.hideKeyboard

import ru.zalsavel.core.databinding.FragmentRecyclerviewBinding
import ru.zalsavel.feature_profile_impl.databinding.ItemProfileHeaderBinding
import ru.zalsavel.feature_profile_impl.databinding.ItemProfileInfoRowBinding
import ru.zalsavel.feature_profile_impl.databinding.ItemProfileLogoutBinding
import ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileHeaderItem
import ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileInfoRowItem
import ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileLogoutItem
import ru.zalsavel.feature_profile_impl.profile.presentation.mvi.ProfileEffect

import mvi.route as observeState

import com.badoo.mvicore.ModelWatcher as ProfileModelWatcher

import com.badoo.mvicore.ByValueDiff as EqualityDiff
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

class ProfileFragment : MviFragment<ProfileViewModel>(R.layout.fragment_recyclerview_wallet2) {

    lateinit var modelWatcher: ProfileModelWatcher<ProfileState>
    private lateinit var itemAdapter: ModelWatcher<ProfileState>
    override val viewModel: ProfileViewModel by viewModels()
    private val viewBinding by viewBinding(FragmentRecyclerviewBinding::bind)

    /**
     * Items are typed Any, and each item is drawn by the delegate whose item class matches it.
     * Code outside bind runs once per view holder, while item is read at click time, so a recycled
     * row reports the item it shows now.
     */
    private val contentHolder = AsyncListDifferDelegationAdapter(
        ItemDiffCallback,
        adapterDelegateViewBinding<ProfileHeaderItem, Any, ItemProfileHeaderBinding>(
            { inflater, parent -> ItemProfileHeaderBinding.inflate(inflater, parent, false) }
        ) {
            binding.root.setOnClickListener { viewModel.onHeaderClicked() }
            bind {
                binding.tvName.text = item.fullName
            }
        },
        adapterDelegateViewBinding<ProfileInfoRowItem, Any, ItemProfileInfoRowBinding>(
            { inflater, parent -> ItemProfileInfoRowBinding.inflate(inflater, parent, false) }
        ) {
            binding.root.setOnClickListener { viewModel.onInfoRowClicked(item.type) }
            bind {
                binding.tvValue.text = item.value
            }
        },
        adapterDelegateViewBinding<ProfileLogoutItem, Any, ItemProfileLogoutBinding>(
            { inflater, parent -> ItemProfileLogoutBinding.inflate(inflater, parent, false) }
        ) {
            // The logout row has no bind block because it shows no item data.
            binding.root.setOnClickListener { viewModel.onLogoutClicked() }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Editing screens report here that the profile data has changed
        setFragmentResultListener("PROFILE_NEED_REFRESH_KEY") { _, _ ->
            viewModel.updateInfo()
        }
    }

    override fun onStart() {
        super.onStart()
        // Closes any soft keyboard still open each time the screen starts.
        requireActivity().window.decorView.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The lambda reads itemAdapter on each state, not when observeState is called, so the
        // watcher assigned later in this method is the one used.
        viewModel.observeState(viewLifecycleOwner, { state -> itemAdapter(state) }, ::handleSideEffect)
        val toolbar = viewBinding.toolbar
        // The start destination of the graph is the only top-level destination
        val topLevelDestinationIds = HashSet<Int>()
        topLevelDestinationIds.add(navController.graph.findStartDestination().id)
        // Because the fallback returns false, a navigate-up that the controller cannot handle is
        // dropped.
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds).setFallbackOnNavigateUpListener { false }.build()
        toolbar.setupWithNavController(navController, appBarConfiguration)
        // Set after setupWithNavController, so this title replaces any title the setup applied for
        // the current destination.
        toolbar.setTitle(R.string.profile_title)

        // With ByValueDiff, the adapter gets a new list and the swipe layout a new flag only when
        // that value changes by equals.
        val watchers = ArrayList<Watcher<ProfileState, *>>()
        val watcherMap = HashMap<Any, Any>()
        watchers.add(
            Watcher(ProfileState::items, { items: List<Any> ->
                contentHolder.items = items
            }, EqualityDiff)
        )
        watchers.add(
            Watcher(ProfileState::isRefreshing, { isRefreshing: Boolean ->
                viewBinding.swipeToRefresh.isRefreshing = isRefreshing
            }, EqualityDiff)
        )
        itemAdapter = ModelWatcher(watchers, watcherMap)

        val recyclerView = viewBinding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = contentHolder
        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_profile_divider)!!
        // The decoration reads the live list through getItems, with a predicate that picks out
        // info rows.
        recyclerView.addItemDecoration(
            ItemDividerDecoration(drawable, contentHolder::getItems) { it is ProfileInfoRowItem }
        )

        viewBinding.swipeToRefresh.setOnRefreshListener { viewModel.onPullToRefreshTriggered() }
    }

    override fun onDestroyView() {
        // contentHolder is a fragment field that outlives the view, so it is detached first;
        // otherwise the old RecyclerView would stay referenced through it.
        viewBinding.recyclerView.adapter = null
        super.onDestroyView()
    }

    /**
     * Navigate opens a destination id of the inner graph; LoggedOut leaves everything for the sign-in of the root
     * graph (at its top, or in the nested graph that holds it).
     */
    private fun handleSideEffect(effect: ProfileEffect) {
        if (effect is ProfileEffect.Navigate) {
            navController.navigate(effect.destinationId)
        }
        // LoggedOut uses the activity's nav host controller, whose graph is the root graph
        // searched below.
        if (effect is ProfileEffect.LoggedOut) requireActivity().findNavController(R.id.nav_host_fragment).run {
            // first throws NoSuchElementException if no top-level node matches.
            val signIn = graph.first { it.id == R.id.authFragment || (it as? androidx.navigation.NavGraph)?.findNode(R.id.authFragment) != null }
            // Popping up to the root graph with inclusive set empties the back stack, so pressing
            // back on sign-in cannot return to the profile.
            navigate(signIn.id, null, androidx.navigation.navOptions { popUpTo(graph.id) { inclusive = true } })
        }
    }
}
