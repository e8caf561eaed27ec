/*
 * Hosts the main screen's bottom navigation around an inner NavHostFragment. onStart starts menu
 * loading in the view model unless a load is still running. onViewCreated injects the fields,
 * hands the inner and root nav controllers to deep-link navigation, and subscribes to the view
 * model's streams. Menu emissions rebuild the bottom bar through bindMenuItems, which loads icons
 * with Coil and, while the inner graph still starts at the loading screen, resets it to the chosen
 * first tab. Deep links from the view model go through openLink.
 */
package ru.zalsavel.features.main.presentation

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.collection.forEach
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import navigation.DestinationChangedListener as BottomNavDestinationListener
import bottomnav.BottomNavListener
import cards.baranka.R
import coil.imageLoader
import coil.request.ImageRequest
import by.kirich1409.viewbindingdelegate.viewBinding
import base.BaseFragment
import deeplink.DeepLinkNavigation
import application.AppComponentImpl
import go.EventHelpers
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import mainscreen.RoleAccessorySlot
import menu.BottomMenuItem
import navigation.navigateTo as navigateCompat
import ru.zalsavel.databinding.FragmentMainBinding
import ru.selvotec.core.data.prefs.Prefs as AccessorySlot
import timber.log.Timber
import extensions.setupWindow
import update.UpdateManagerHolder

class MainFragment : BaseFragment<RoleAccessorySlot>(R.layout.fragment_main_wallet2) {

    private val viewBinding: FragmentMainBinding by viewBinding(FragmentMainBinding::bind)

    /**
     * These lateinit fields are filled by injectMainFragment in onViewCreated; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var updateManagerHolder: UpdateManagerHolder
    lateinit var sessionStore: AccessorySlot
    lateinit var deepLinkNavigation: DeepLinkNavigation
    override val viewModel: RoleAccessorySlot by viewModels()

    val childNavController: NavController by lazy { navHostFragment.navController }
    val rootNavController: NavController by lazy { findNavController() }
    private val navHostFragment: NavHostFragment by lazy {
        // first() throws NoSuchElementException if no NavHostFragment has been added as a child
        // fragment.
        childFragmentManager.fragments.filterIsInstance<NavHostFragment>().first()
    }

    override fun onStart() {
        super.onStart()
        val mainViewModel = viewModel
        EventHelpers.reset(mainViewModel.events)
        val startJob = mainViewModel.startJob
        // Returning to the foreground while the earlier job is still active does not start a
        // second menu load; a finished or cancelled job allows a new one.
        if (startJob != null && startJob.isActive) {
            return
        }
        mainViewModel.startJob = mainViewModel.viewModelScope.launch(mainViewModel.startJobContext) {
            mainViewModel.loadMenu()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ((requireActivity().application as providers.ComponentProvider).component() as AppComponentImpl).injectMainFragment(this)
        // Function references rather than values, so each nav controller is resolved only when a
        // link is handled.
        deepLinkNavigation.childNavControllerProvider = this::childNavController
        deepLinkNavigation.rootNavControllerProvider = this::rootNavController
        deepLinkNavigation.screenName = MainFragment::class.java.name
        bind()
    }

    private fun bind() {
        setupWindow(requireActivity())

        // Null lists are ignored. Because isFirstTime is false, the tab reset in bindMenuItems
        // runs only while the inner graph still starts at loadingFragment.
        viewModel.menuItems observe { items -> if (items != null) bindMenuItems(this, items, true, false) }
        observe(viewModel.selectedMenuItem) { }

        val navigationEvent = viewModel.navigationEvent
        val onNavigationEvent: (Any?) -> Unit = { }
        val owner = viewLifecycleOwner
        val eventSource = navigationEvent
        val eventObserver: (Any?) -> Unit = { value -> onNavigationEvent(value) }
        // The cast throws ClassCastException if the event source exposes a LiveData that is not a
        // MutableLiveData.
        val liveData = eventSource.liveData as MutableLiveData<Any?>
        liveData.observe(owner, Observer(eventObserver))

        collectFlow(viewModel.updateState) { }
        collectFlow(viewModel.events) { }
        collectFlow(viewModel.messages) { }
        collectFlow(viewModel.dialogs) { }
        collectFlow(viewModel.deepLinks) { link -> openLink(link) }

        viewBinding.navMain.apply {
            val navController = childNavController
            setOnItemReselectedListener(BottomNavListener(navController))
            setOnItemSelectedListener(BottomNavListener(navController))
            // The WeakReference keeps the nav controller's listener from holding the bottom view
            // alive after the view is destroyed.
            navController.addOnDestinationChangedListener(
                BottomNavDestinationListener(
                    WeakReference(this),
                    navController
                )
            )
        }

        lifecycleScope.launch {
        }
    }

    /** A link opens the destination of the inner or root graph that takes it, else the device's app for it. */
    private fun openLink(link: String) {
        val uri = android.net.Uri.parse(link)
        // The inner graph is tried first, so a link that both graphs accept opens in the inner
        // one. Returning the navigate call ends openLink there.
        listOf(childNavController, rootNavController).firstOrNull { it.graph.hasDeepLink(uri) }?.let { return it.navigate(uri) }
        try {
            startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, uri))
        } catch (e: android.content.ActivityNotFoundException) {
            // Reached when no installed app handles the link; the user sees a long toast instead
            // of a crash.
            android.widget.Toast.makeText(requireContext(), R.string.deeplink_error, android.widget.Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        fun bindMenuItems(
            fragment: MainFragment, items: List<BottomMenuItem>, appeared: Boolean, isFirstTime: Boolean
        ) = with(fragment) {
            // Items beyond the bar's capacity are dropped; seven items with a limit of five keep
            // the first five.
            val limitedItems = items.take(viewBinding.navMain.maxItemCount)

            // Clearing first means each new emission replaces the entries instead of adding
            // duplicates.
            viewBinding.navMain.menu.clear()

            limitedItems.forEach { item ->
                val menuItem =
                    viewBinding.navMain.menu.add(Menu.NONE, item.menuItem.id, Menu.NONE, item.title)
                // Load and set icon
                val iconRequest = item.icon.url
                    ?: ""
                val imageRequest = ImageRequest
                    .Builder(requireContext())
                    .data(iconRequest)
                    .build()
                // Each icon is set whenever its own load finishes, so icons may appear in any
                // order after the titles.
                lifecycleScope.launchWhenCreated {
                    menuItem.icon = requireContext().imageLoader.execute(imageRequest).drawable
                }
            }

            // Check if forced or if the graph still starts at the loading fragment
            if (isFirstTime || childNavController.graph.startDestinationId == R.id.loadingFragment) {
                // The item marked isFirst wins; otherwise the first kept item is used. first()
                // throws if the list is empty.
                val idForTheFirst =
                    limitedItems.find { menuItemsIsFirst -> menuItemsIsFirst.isFirst }?.menuItem?.id
                        ?: limitedItems.first().menuItem.id
                // Clear stack
                childNavController.popBackStack(R.id.nav_main_inner, false)

                // Select first item
                if (appeared) childNavController.navigateCompat(idForTheFirst, false)
                // Once the start destination is no longer loadingFragment, later emissions with
                // isFirstTime false skip this block.
                if (childNavController.graph.startDestinationId != idForTheFirst) {
                    childNavController.graph.setStartDestination(idForTheFirst)
                }

                // Clear saved back stacks of all destinations
                childNavController.graph.nodes.forEach { _, destination ->
                    try {
                        // A failure on one destination is logged and the loop moves on, so the
                        // rest still get cleared.
                        childNavController.clearBackStack(destination.id)
                    } catch (throwable: IllegalStateException) {
                        Timber.tag("NavigationExtensions").d(throwable)
                    }
                }
            }
        }
    }
}
