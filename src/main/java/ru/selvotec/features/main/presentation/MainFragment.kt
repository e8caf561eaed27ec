/*
 * Hosts the main screen: a bottom navigation bar drives a nested navigation host, and an
 * activity-scoped MainViewModel feeds it state. On view creation the fragment attaches deep-link
 * navigation to both the nested and the activity-level controllers. It then binds each view model
 * stream to a handler object built with this fragment. The companion functions take the fragment
 * as a parameter and work through its binding, image loader and nested controller. The controllers
 * are resolved lazily, so they must not be read before the view exists.
 */
package ru.selvotec.features.main.presentation

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import coil.ImageLoader
import coil.request.ImageRequest
import com.google.android.material.navigation.NavigationBarView
import deeplink.DeepLinkNavigation
import events.sendEvent
import extensions.getColorCompat
import extensions.setupWindow
import io.NavigationHandler
import java.lang.ref.WeakReference
import javax.inject.Inject
import menu.MenuItemModel
import navigation.DestinationChangedListener
import navigation.ItemSelectedListener
import navigation.navigateTo
import ru.selvotec.databinding.FragmentMainBinding
import ru.selvotec.feature_main_impl.main.presentation.MainViewModel
import ui.AlertHandler
import ui.BadgeHandler
import base.BaseFragment
import screens.MAIN_COMPANIES_REQUEST_KEY
import ui.CloseHandler
import ui.CompanyPickedHandler
import ui.FinishHandler
import ui.ItemSelectedHandler
import ui.LoadingHandler
import ui.MenuItemsHandler
import ui.MenuUpdateHandler
import ui.NavigationEventHandler
import ui.PendingHandler
import ui.SelectedCountHandler
import ui.ToastHandler

class MainFragment : BaseFragment<MainViewModel>(R.layout.fragment_main) {

    override val viewModel: MainViewModel by activityViewModels()

    val viewBinding by viewBinding(FragmentMainBinding::bind)

    @Inject
    lateinit var navigationHandler: NavigationHandler

    @Inject
    lateinit var deepLinkNavigation: DeepLinkNavigation

    /**
     * Resolved on first read from the nested host in this fragment's layout; the non-null
     * assertion throws if that host is not yet in the child fragment manager.
     */
    private val childNavController: NavController by lazy {
        childFragmentManager
            .findFragmentById(R.id.fragment_main__nav_host_container)!!
            .findNavController()
    }

    /**
     * Points at the activity's top-level host, not the nested one, so deep links can also leave
     * the tabbed screen.
     */
    private val rootNavController: NavController by lazy {
        requireActivity().supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)!!
            .findNavController()
    }

    /**
     * One loader per fragment instance, shared by every menu icon request that updateMenu
     * launches.
     */
    private val imageLoader by lazy {
        ImageLoader.Builder(requireContext()).build()
    }

    override fun onStart() {
        super.onStart()
        // Emits the close event on every start, including returns from the background;
        // CloseHandler observes it once onViewCreated has run.
        sendEvent(viewModel.closeEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Property references are passed instead of values, so neither controller is resolved
        // until deep-link navigation actually reads it.
        deepLinkNavigation.attach(::childNavController, ::rootNavController)

        requireActivity().setupWindow()

        viewModel.isLoading observe LoadingHandler(this)
        viewModel.menuItemsState observe MenuItemsHandler(this)
        viewModel.navigationEvent observeEvent NavigationEventHandler(this)
        viewModel.selectedCountState observe SelectedCountHandler(this)
        BadgeHandler(this) reverseObserve viewModel.badgeState
        AlertHandler(this) reverseObserve viewModel.alertState
        PendingHandler(this) reverseObserve viewModel.pendingBadgeState
        viewModel.toastMessage observeEvent ToastHandler(this)
        viewModel.closeEvent observeEvent CloseHandler(this)
        viewModel.menuUpdateEvent observeEvent MenuUpdateHandler(this)
        viewModel.finishEvent observeEvent FinishHandler(this)
        // Picks delivered to this fragment's own manager go to the same kind of handler as those
        // from the nested host below.
        setFragmentResultListener(MAIN_COMPANIES_REQUEST_KEY, CompanyPickedHandler(this))
        // The documents' and statements' toolbars open the companies inside the tabs' host: their pick comes from there.
        childFragmentManager.findFragmentById(R.id.fragment_main__nav_host_container)!!.childFragmentManager
            .setFragmentResultListener(MAIN_COMPANIES_REQUEST_KEY, viewLifecycleOwner) { key, result -> CompanyPickedHandler(this)(key, result) }

        listOf(viewBinding.fragmentMainBottomNavigation)
            .forEach { it.setup(childNavController, ItemSelectedHandler(this)) }
    }

    private fun NavigationBarView.setup(
        navController: NavController,
        itemSelectedHandler: ItemSelectedHandler
    ) {
        // Menu item ids are the child graph's destination ids. Reselecting a tab pops back to its
        // root (a nested graph's start destination) instead of pushing it again; a tab not open yet opens.
        setOnItemReselectedListener { item ->
            val root = (navController.graph.findNode(item.itemId) as? NavGraph)?.startDestinationId ?: item.itemId
            // Passing false for inclusive keeps the root on top; popBackStack returns false when
            // the root is not on the stack, and only then does the tab navigate.
            if (!navController.popBackStack(root, false)) navController.navigateTo(item.itemId, true)
        }
        setOnItemSelectedListener(
            ItemSelectedListener(
                itemSelectedHandler,
                navController,
            )
        )
        // The destination listener holds the bar only through a weak reference, so the listener
        // registered on the controller does not keep the view strongly reachable.
        val weakReference = WeakReference(this)
        navController.addOnDestinationChangedListener(
            DestinationChangedListener(
                weakReference,
                navController,
            )
        )
    }

    companion object {

        fun updateMenu(
            fragment: MainFragment,
            items: List<MenuItemModel>,
            updateSelected: Boolean,
            force: Boolean
        ) {
            // For example, with seven items and a bar that fits five, only the first five are
            // added, and the selection below chooses among those five.
            val maxItems = fragment.viewBinding.fragmentMainBottomNavigation.maxItemCount
            val limitedItems = items.take(maxItems)
            fragment.viewBinding.fragmentMainBottomNavigation.menu.clear()

            // Each menu item id is the item's type id, so it matches the destination id that the
            // navigation listeners use.
            limitedItems.forEach { item ->
                val menuItem = fragment.viewBinding.fragmentMainBottomNavigation.menu.add(
                    Menu.NONE,
                    item.type.id,
                    Menu.NONE,
                    item.title
                )

                val url = item.icon.url.orEmpty()
                val request = ImageRequest.Builder(fragment.requireContext())
                    .data(url)
                    .build()

                // Each icon loads in its own coroutine, which runs only while the fragment is at
                // least started. The icon is set to whatever drawable the result carries, which
                // may be null.
                fragment.lifecycleScope.launchWhenStarted {
                    val result = fragment.imageLoader.execute(request)
                    menuItem.icon = result.drawable
                }
            }

            // Runs when forced, or while the graph still starts at the loading screen. An empty
            // item list throws at first().
            if (force || fragment.childNavController.graph.startDestinationId == R.id.loadingFragment) {
                // For items A, B (selected) and C this picks B's id; if none is selected, it picks
                // A's id.
                val selectedMenuType = limitedItems
                    .firstOrNull { it.selected }
                    ?.type?.id ?: limitedItems.first().type.id
                fragment.childNavController.popBackStack(R.id.nav_main_inner, false)

                if (updateSelected) {
                    fragment.childNavController.navigateTo(selectedMenuType, false)
                }

                val sdi = fragment.childNavController.graph.run { startDestinationId }
                // Once the start destination moves off the loading screen, later calls skip this
                // block unless force is set.
                if (sdi != selectedMenuType) {
                    fragment.childNavController.graph.setStartDestination(selectedMenuType)
                }

                // Drop saved back stacks of every destination in the graph
                val children = fragment.childNavController.graph.iterator()
                while (children.hasNext()) {
                    val next = children.next()
                    fragment.childNavController.clearBackStack(next.id)
                }
            }
        }

        /**
         * Gets the badge for the menu item with id type, creating it if needed. A null count
         * becomes 0, and visibility is set from isDisplay apart from the number.
         */
        fun updateBadge(fragment: MainFragment, type: Int, isDisplay: Boolean, badge: Int?) {
            val badgeContainer =
                fragment.viewBinding.fragmentMainBottomNavigation.getOrCreateBadge(type)
            badgeContainer.backgroundColor =
                fragment.requireContext().getColorCompat(R.color.white)
            badgeContainer.isVisible = isDisplay
            badgeContainer.number = badge ?: 0
        }
    }
}
