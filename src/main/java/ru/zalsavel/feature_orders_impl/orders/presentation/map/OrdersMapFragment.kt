/*
 * Shows orders on a map whose map comes from an injected factory: either a Google
 * SupportMapFragment is added as a child, or a message dialog is shown when no map service is
 * available. Once the map is ready, its controller is stored and the view model's state starts
 * flowing into a model watcher. That watcher draws the orders, the selected order, the user
 * location and the camera position. The toolbar and the zoom and location buttons forward to the
 * view model, and a reopening result from the order details screen calls reopeningCallback.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.map

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import cards.baranka.R
import clicks.onClick
import com.bumptech.glide.c_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.maps.SupportMapFragment
import contracts.StartForResultContract
import dialogs.MessageDialog
import googlemaps.MapServiceFactory
import javax.inject.Inject
import location.LocationHelper
import mapasync.MapReadyCallback
import mapcore.MapController
import mapservice.SupportMapFragmentFactory
import mapservice.UnavailableMapServiceFactory
import observation.observe
import ordersbase.BaseOrdersFragment
import ordersmap.OrdersMapViewModel
import reopening.ReopeningCallback
import routing.MapRouter
import ru.zalsavel.feature_orders_impl.databinding.FragmentOrdersMapBinding
import theme.resolveColorAttr
import watcher.ModelWatcher
import watcher.modelWatcher

class OrdersMapFragment : BaseOrdersFragment(1) {

    override val viewModel: OrdersMapViewModel by viewModels()

    @Inject
    lateinit var mapRouter: MapRouter

    @Inject
    lateinit var supportMapFragmentFactory: SupportMapFragmentFactory

    @Inject
    lateinit var locationHelper: LocationHelper

    private val binding by c_2.f0(this, FragmentOrdersMapBinding::bind)

    private val shouldHandleBack = true

    /**
     * Kept across view recreation, so the child map fragment is created and added only on the
     * first onViewCreated; it stays null when no map service exists.
     */
    private var mapHolder: j4_2? = null
    /**
     * Set by the map-ready callback; until then requireMap throws.
     */
    private var map: MapController? = null
    private val reopeningCallback = ReopeningCallback(2, this)
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED; the result lambda ignores what comes back.
     */
    private val resultLauncher = registerForActivityResult(StartForResultContract(6)) { }
    private lateinit var modelWatcher: ModelWatcher<OrdersMapState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is delivered through the activity's fragment manager, not the parent one
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "ORDER_DETAILS_REOPENING_RESULT_KEY",
            this
        ) { _, _ -> reopeningCallback() }
    }

    override fun onStart() {
        super.onStart()
        // Notifies the view model each time the fragment becomes visible again, not only on first
        // creation.
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.apply {
            setNavigationOnClickListener { onBackPressed() }
            // Tints the navigation icon with the color resolved from the theme's
            // colorOnBackground2 attribute.
            navigationIcon?.setTint(resolveColorAttr(requireContext(), R.attr.colorOnBackground2))
        }
        binding.fabs.apply {
            first.onClick { viewModel.onZoomIn() }
            second.onClick { viewModel.onZoomOut() }
            third.onClick(viewModel::onUserLocationClicked)
        }

        if (mapHolder == null) {
            mapHolder = when (val factory = supportMapFragmentFactory) {
                is MapServiceFactory -> {
                    val mapFragment = SupportMapFragment()
                    // The map fragment is attached to the fcv_orders_map container, and the
                    // factory's config goes into the holder.
                    j4_2(mapFragment, 22, factory.config).also {
                        childFragmentManager.commit {
                            add(R.id.fcv_orders_map, mapFragment, null)
                        }
                    }
                }
                is UnavailableMapServiceFactory -> {
                    // Without a map service the holder stays null, so no ready callback is
                    // registered, the watcher is never observed and requireMap is never reached;
                    // the dialog appears again on each new view.
                    MessageDialog.show(
                        requireActivity(),
                        getString(R.string.core_map_service_not_found),
                        false,
                        null
                    )
                    null
                }
            }
        }

        // The map is set only once the async callback fires; before that requireMap throws, so the
        // state reaches the watcher from then on, tied to the view lifecycle.
        mapHolder?.let { holder ->
            (holder.b as SupportMapFragment).getMapAsync(MapReadyCallback(holder) {
                map = it
                // Observing starts here so that no state arrives before the map exists;
                // modelWatcher must already be assigned by the time this callback runs.
                viewModel.observe(viewLifecycleOwner, modelWatcher::invoke)
            })
        }

        // Links state fields to map calls; the orders and selectedOrder block reads both values
        // from the full state, so showOrders receives them as a pair.
        modelWatcher = modelWatcher<OrdersMapState> {
            (OrdersMapState::orders or OrdersMapState::selectedOrder) { state ->
                requireMap().showOrders(state.orders, state.selectedOrder)
            }
            OrdersMapState::userLocation { location -> requireMap().showUserLocation(location) }
            OrdersMapState::cameraPosition { position -> requireMap().moveCamera(position) }
        }
    }

    /**
     * Throws until the ready callback has stored the controller.
     */
    fun requireMap(): MapController = map ?: throw IllegalStateException("map can not be null")

    /**
     * Reports true to the base class, unlike the schedule screen.
     */
    override fun shouldHandleBack(): Boolean = shouldHandleBack
}
