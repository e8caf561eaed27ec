/*
 * Shows orders as map markers and forwards what the user does to OrdersMapViewModel, whose Orbit
 * side effects drive markers, camera moves, permission prompts and navigation. onViewCreated wires
 * the toolbar and map buttons, attaches a child map fragment from the injected factory, builds a
 * ModelWatcher for order, empty and progress state, and fills the category tabs. The map
 * controller arrives later through the holder's listener, and map-dependent effects are skipped
 * until it does. Tab picks, resumes, the permission result and a fragment result from order
 * details all go to the view model.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.map

import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

import mapcore.MapConfig
import mapcore.MapController
import mapcore.MapFragmentHolder
import mapfactory.SupportMapFragmentFactory
import modelwatcher.DefaultModelAccessor
import modelwatcher.ModelDiff
import com.badoo.mvicore.ByValueDiff as ModelDiffBase
import com.badoo.mvicore.ModelWatcher
import org.orbitmvi.orbit.viewmodel.observe
import xw.MoveToCoordinates
import xw.PublishOrdersEffect
import ordersmap.BaseMapFragment
import ordersmap.EmptyItemAccessor
import ordersmap.EmptyItemBinder
import ordersmap.OrderItemBinder
import ordersmap.OrdersMapItem
import ordersmap.ProgressItemAccessor
import ordersmap.SameOrderContent
import ordersmap.SameOrderItem
import snackbars.snackbar
import viewext.resolveThemeColor
import viewext.setSafeOnClickListener

import ru.zalsavel.feature_orders_api.domain.model.OrdersCategory
import ru.selvotec.feature_orders_impl.databinding.FragmentOrdersMapBinding

internal class OrdersMapFragment :
    BaseMapFragment(R.layout.fragment_orders_map) {

    private var map: MapController? = null
    /**
     * Throws IllegalStateException if called before the holder's listener has delivered a
     * controller, or when the map service was unavailable.
     */
    fun getMap(): MapController = map ?: throw IllegalStateException("map can not be null")

    override val viewModel: OrdersMapViewModel by viewModels()
    private val binding by viewBinding(FragmentOrdersMapBinding::bind)
    private var adapter: ModelWatcher<OrdersMapItem>? = null
    private var snackbar: Snackbar? = null
    /**
     * Each tab's tag is set in onViewCreated to its category's ordinal, so the lookup turns it
     * back into an OrdersCategory. A tag that matches no ordinal makes first throw
     * NoSuchElementException.
     */
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab) {
            snackbar?.dismiss()

            val categoryId = tab.tag as Int
            viewModel.selectCategory(OrdersCategory.values().first { it.ordinal == categoryId })
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
    }

    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { }
    private var mapFragment: MapFragmentHolder? = null

    @Inject
    internal lateinit var supportMapFragmentFactory: SupportMapFragmentFactory

    @Inject
    internal lateinit var mapConfig: MapConfig

    override val isPersistent: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.tbOrdersMap) {
            setNavigationOnClickListener { findNavController().popBackStack() }
            navigationIcon?.setTint(requireContext().resolveThemeColor(R.attr.colorOnBackground2))
        }

        with(binding.layoutOrdersMapControls) {
            fabOrdersMapZoomIn.setSafeOnClickListener { map?.zoomIn() }
            fabOrdersMapZoomOut.setSafeOnClickListener { map?.zoomOut() }
            fabOrdersMapUserLocation.setSafeOnClickListener(viewModel::onUserLocationClicked)
        }



        // The holder is a fragment field, not a view field, so it outlives the view and the child
        // fragment is added only once; later views only set the listener again.
        if (mapFragment == null)
            mapFragment = when (val supportMapFragmentFactory = supportMapFragmentFactory) {
                is SupportMapFragmentFactory.Available -> {
                    val holder = supportMapFragmentFactory.create()

                    childFragmentManager.commit {
                        add(
                            R.id.fcv_orders_map,
                            holder.fragment
                        )
                    }
                    holder
                }
                is SupportMapFragmentFactory.Unavailable -> {
                    // With no map service the user sees a red snackbar for four seconds and
                    // mapFragment stays null, so the factory is asked again on the next view
                    // creation; map stays null and the zoom buttons do nothing.
                    requireActivity().snackbar {
                        msg(getString(R.string.core_map_service_not_found))
                        bgColor(R.color.coralRed)
                        textColor(R.color.white)
                        durationMillis = 4000L
                    }
                    null
                }
            }
        // The controller is stored before onMapReady is called, so effects the view model emits in
        // response already see isMapReady as true.
        mapFragment?.setListener { mapController ->
            map = mapController
            viewModel.onMapReady()
        }

        // Three watchers each read their own part of OrdersMapItem and rebind only when their diff
        // reports a change. Orders are compared with SameOrderItem and SameOrderContent, the empty
        // and progress parts by value.
        adapter =
            ModelWatcher<OrdersMapItem>(
                arrayListOf(
                    ModelWatcher.Watcher(
                        DefaultModelAccessor,
                        OrderItemBinder(this),
                        ModelDiff(SameOrderItem, SameOrderContent)
                    ),
                    ModelWatcher.Watcher(EmptyItemAccessor, EmptyItemBinder(this), ModelDiffBase),
                    ModelWatcher.Watcher(ProgressItemAccessor, ProgressItemBinder(this), ModelDiffBase)
                ),
                HashMap()
            )

        // The categories' tabs, each tagged with its category's ordinal.
        with(binding.tlOrdersMap) {
            // Clearing first leaves exactly the two listed categories, in that order, whatever the
            // layout already held.
            removeAllTabs()
            listOf(OrdersCategory.SUITABLE to R.string.orders_category_suitable, OrdersCategory.OTHER to R.string.orders_category_other)
                .forEach { (category, title) -> addTab(newTab().setText(title).setTag(category.ordinal)) }
            addOnTabSelectedListener(tabSelectedListener)
        }
        // Side effects are collected against the view's lifecycle, so handleAction runs only while
        // a view exists.
        viewModel.observe(viewLifecycleOwner, sideEffect = ::handleAction)
    }

    /** Whether the map has come. */
    val isMapReady get() = map != null

    /**
     * A grant repeats the user-location click so the view model can go on. A denial does nothing.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) viewModel.onUserLocationClicked()
    }

    private fun handleAction(action: OrdersMapAction) {
        // The empty flag needs an empty list and no load in progress. For example, zero orders
        // while loading gives empty false and progress true, and zero orders after loading gives
        // empty true and progress false.
        when (action) {
            // Before the map comes, markers and moves wait: the view model sends them again once it is ready.
            is PublishOrdersEffect -> if (isMapReady) adapter?.invoke(
                OrdersMapItem(action.orders, action.orders.isEmpty() && !viewModel.isLoading(), viewModel.isLoading())
            )
            is MoveToCoordinates -> map?.let {
                // This always passes false as the third argument, while MoveCamera passes its own
                // centerOnly. Without a map, neither the move nor onCameraMoved happens.
                it.moveTo(action.coordinates.lat, action.coordinates.lon, false)
                viewModel.onCameraMoved(action.coordinates.lat, action.coordinates.lon)
            }
            is OrdersMapAction.MoveCamera -> map?.let {
                it.moveTo(action.lat, action.lon, action.centerOnly)
                viewModel.onCameraMoved(action.lat, action.lon)
            }
            // The answer comes back in permissionLauncher's callback.
            OrdersMapAction.RequestLocationPermission -> permissionLauncher.launch(android.Manifest.permission.ACCESS_FINE_LOCATION)
            // No duration is set here, so the snackbar's default applies, unlike the four seconds
            // used for the missing map service.
            OrdersMapAction.RequestLocationAccess -> requireActivity().snackbar {
                msg(getString(R.string.core_location_provider_not_found))
                bgColor(R.color.coralRed)
                textColor(R.color.white)
            }
            is OrdersMapAction.OpenOrder -> findNavController().navigate(
                R.id.orderDetailsFragment, bundleOf("order" to action.order, "requestKey" to "ORDERS_MAP_ORDER_DETAILS_REQUEST_KEY")
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, including the return from order details.
        viewModel.onScreenResumed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener is bound to this fragment's lifecycle, so results under this key arrive
        // only while it is at least STARTED, and the listener is dropped when it is destroyed.
        // Registering in onCreate gives one registration per fragment instance, not one per view.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "ORDER_DETAILS_REOPENING_RESULT_KEY",
            this
        ) { _, _ ->
            viewModel.onOrderDetailsReopeningResult()
        }
    }
}
