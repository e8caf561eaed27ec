/*
 * Runs the refuel map screen. It inflates a layout with a Google map, fetches gas stations around
 * a location fix or a fixed fallback point, and draws them as markers. It then stacks refuel
 * fragments over the map according to a RefuelState. init must run once before show: it registers
 * this object on the default EventBus, fills the lateinit views and wires the map callbacks that
 * later calls use. Stations from the server collect in gasStationsList, and a marker tap searches
 * that list to set RefuelOrder.selectedGasStation and opens either an info panel or a too-far
 * warning. EventBus events reload stations and switch map scrolling on or off.
 */
package cards.baranka.presentation.screens.turbo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import cards.baranka.BuildConfig
import cards.baranka.R
import cards.baranka.data.GlobalData
import cards.baranka.data.callbacks.BaseCallback
import cards.baranka.data.dataModels.refuel.GasStation
import cards.baranka.data.dataModels.refuel.GasStationsWrapper
import cards.baranka.data.dataModels.refuel.OrdersHistoryDto
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.RefuelOrder
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.RefuelApi
import cards.baranka.extensions.visible
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.screens.taxi.CurrentLocationBehavior
import cards.baranka.presentation.screens.turbo.enums.RefuelState
import cards.baranka.presentation.screens.turbo.events.EnableMapScrollGesturesEvent
import cards.baranka.presentation.screens.turbo.events.RefuelRepeatLoadingEvent
import cards.baranka.utility.cameraAnimateTo
import cards.baranka.utility.cameraZoomMinus
import cards.baranka.utility.cameraZoomPlus
import cards.baranka.utility.clearFragmentContainer
import cards.baranka.utility.createMarkerFromLayout
import cards.baranka.utility.getHoursDiffFromNow

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MapStyleOptions

import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.nlopez.smartlocation.SmartLocation

import java.math.BigDecimal
import java.math.RoundingMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Built around the given MainActivity, which supplies the fragment manager, the layout inflater
 * and the permission callbacks used below; requestStartGps is inherited from
 * CurrentLocationBehavior.
 */
class GasStationTurboScreen(
    private val activity: MainActivity
) : CurrentLocationBehavior(activity) {

    private val context: MainActivity = activity
    /**
     * One client serves every server call here; each request sends the phone, device id and
     * customer id from UserInfo and DeviceInfo.
     */
    private val refuelApi: RefuelApi = RefuelApi()
    /**
     * Stays null until onMapReady delivers the map, so each map use below goes through a null
     * check and does nothing before then.
     */
    internal var googleMap: GoogleMap? = null
    internal var mapView: MapView? = null

    internal lateinit var gasStationFragmentContainer: ViewGroup
    internal lateinit var locationSettingsLayout: ViewGroup
    internal lateinit var locationSettingsButton: Button

    internal lateinit var plusZoomButton: ImageButton
    internal lateinit var minusZoomButton: ImageButton
    internal lateinit var myLocationButton: ImageButton
    internal lateinit var gasHistoryButton: ImageButton
    internal lateinit var mapControlsLayout: ViewGroup
    internal lateinit var helpButton: ImageButton

    private lateinit var latestOrderLayout: LinearLayout
    /**
     * Kept between show calls so that the three order-creation states reuse one fragment instance
     * instead of making a new one each time.
     */
    private var createOrderFragment: RefuelCreateOrderFragment? = null
    private lateinit var tvSelectGasStation: TextView
    private lateinit var menuImageButton: ImageView

    /**
     * Set only by the one-shot fix in addGasStationsOnMap; while it is null,
     * checkDistanceToLocation measures from the fallback point.
     */
    private var lastLocation: Location? = null
    /**
     * Last camera target for which stations were requested; the idle listener compares against it
     * and skips a request when the camera stops where it already was.
     */
    internal var currentCameraPosition: LatLng? = null
    private lateinit var thisScreen: FrameLayout
    private var parentViewGroup: ViewGroup? = null
    /**
     * Set to the newest order's id when that order is at most two hours old; otherwise it keeps
     * its previous value.
     */
    private var lastOrderId: Long? = null

    fun init(parentViewGroup: ViewGroup) {
        EventBus.getDefault().register(this)

        initElements(parentViewGroup)
        bindListeners()
    }

    fun show(refuelState: RefuelState){
        // May only store permission callbacks on the activity, so the camera move can finish after
        // the rest of show.
        cameraCurrentLocation()

        // Empties the parent and then adds this screen, so calling show again re-attaches the same
        // inflated layout.
        this.parentViewGroup?.removeAllViews()
        this.parentViewGroup?.addView(thisScreen)
        thisScreen.visibility = View.VISIBLE

        // Both requests are asynchronous; markers and the latest-order banner update when their
        // callbacks return.
        addGasStationsOnMap()
        checkLastRefuelOrderTime()

        // Each state adds its fragment over the container through startFragment; CONFIGURE_ORDER,
        // REFUEL_IN_PROCESS and REFUEL_FINISHED build a new fragment each time.
        when (refuelState) {
            RefuelState.CONFIGURE_ORDER -> {
                startFragment(RefuelOrderFragment())
            }


            // If the stored fragment is already added, nothing starts. If adding it throws, a
            // fresh instance is stored in createOrderFragment and added instead. CREATED_ORDER and
            // PREPARE_SENDING_DATA follow the same steps.
            RefuelState.SENDING_DATA -> {
                val fragment = createOrderFragment ?: RefuelCreateOrderFragment()
                createOrderFragment = fragment

                if(fragment.isAdded)
                    return

                try {
                    startFragment(fragment)
                }catch (exception: Exception){
                    val newFragment = RefuelCreateOrderFragment()
                    createOrderFragment = newFragment
                    startFragment(newFragment)
                }
            }

            RefuelState.CREATED_ORDER -> {
                val fragment = createOrderFragment ?: RefuelCreateOrderFragment()
                createOrderFragment = fragment

                if(fragment.isAdded)
                    return

                try {
                    startFragment(fragment)
                }catch (exception: Exception){
                    val newFragment = RefuelCreateOrderFragment()
                    createOrderFragment = newFragment
                    startFragment(newFragment)
                }
            }

            RefuelState.REFUEL_IN_PROCESS -> {
                startFragment(OrderActiveFragment())
            }

            RefuelState.PREPARE_SENDING_DATA -> {
                val fragment = createOrderFragment ?: RefuelCreateOrderFragment()
                createOrderFragment = fragment

                if(fragment.isAdded)
                    return

                try {
                    startFragment(fragment)
                }catch (exception: Exception){
                    val newFragment = RefuelCreateOrderFragment()
                    createOrderFragment = newFragment
                    startFragment(newFragment)
                }
            }

            RefuelState.REFUEL_FINISHED -> {
                startFragment(OrderSuccessFragment())
            }

            else -> {}
        }

    }

    private fun checkLastRefuelOrderTime() {
        refuelApi.getOrdersHistory(
            UserInfo.phone,
            DeviceInfo.deviceId,
            UserInfo.customerId,
            1L,
            object : BaseCallback<OrdersHistoryDto>() {
                override fun success(data: OrdersHistoryDto) {
                    // The newest order is the one with the largest id, not the latest date; an
                    // empty list gives null.
                    val latestOrder = data.items.maxByOrNull { it.id }

                    // A missing order or createdAt becomes Long.MAX_VALUE, which hides the banner.
                    // For example, an order created 1 hour ago gives 1 <= 2 and shows the banner;
                    // one created 3 hours ago hides it.
                    if ((latestOrder?.createdAt?.let { getHoursDiffFromNow(it) } ?: Long.MAX_VALUE) <= 2) {
                        latestOrderLayout.visibility = View.VISIBLE
                        lastOrderId = latestOrder?.id
                    } else {
                        latestOrderLayout.visibility = View.GONE
                    }
                }

                // Failures are only logged, and the banner keeps whatever visibility it had.
                override fun fail(error: String?) {
                    Timber.tag("GasStationTurboScreen").e("Error occurred when fetch orders history from server: $error")

                }

                override fun error(throwable: Throwable?) {
                    Timber.tag("GasStationTurboScreen")
                        .e("Error occurred when fetch " +
                                "orders history from server: ${throwable?.message}")
                }

            })
    }

    /**
     * add with addToBackStack puts the fragment over anything already in the container, and Back
     * pops it off again.
     */
    private fun startFragment(fragment: BaseRefuelFragment) {
        context.supportFragmentManager.beginTransaction().add(
            R.id.gas_station_fragment_container,
            fragment
        ).addToBackStack(null).commit()
    }

    /**
     * With a provider on and the permission flag set, stations are loaded around one location fix;
     * otherwise the fixed fallback point is used.
     */
    private fun addGasStationsOnMap() {
        val locationControl = SmartLocation.with(context).location()
        if (locationControl.state().isAnyProviderAvailable && GlobalData.havePermissionLocation) {
            locationControl.oneFix().start(object : OnLocationUpdatedListener {
                override fun onLocationUpdated(location: Location) {
                    lastLocation = location
                    getGasStations(location.latitude, location.longitude)
                }
            })
        } else {
            // Once a map exists, stations are not requested here. Moving the camera to the
            // fallback point fires the idle listener, which fetches them. If the camera already
            // sits there, no move and no request happen.
            googleMap?.let { map ->
                if (map.cameraPosition.target.latitude != 55.778391 || map.cameraPosition.target.longitude != 37.606434) {
                    cameraAnimateTo(map, 55.778391, 37.606434)
                }
            } ?: run {
                // Before the map is ready, stations are fetched directly: the list fills, but
                // addMarkersOnMap returns without drawing.
                getGasStations(55.778391, 37.606434)
            }
        }
    }

    private fun initElements(parentViewGroup: ViewGroup) {
        this.parentViewGroup = parentViewGroup
        // Inflated with attachToRoot false; show adds it to the parent later.
        thisScreen = context.layoutInflater.inflate(
            R.layout.gas_station_screen,
            parentViewGroup,
            false
        ) as FrameLayout

        menuImageButton = thisScreen.findViewById(R.id.menu_button)

        mapView = thisScreen.findViewById(R.id.gas_station_map_view)
        plusZoomButton = thisScreen.findViewById(R.id.gas_station_scale_button)
        minusZoomButton = thisScreen.findViewById(R.id.gas_station_unscale_button)
        myLocationButton = thisScreen.findViewById(R.id.gas_station_my_location_button)
        gasHistoryButton = thisScreen.findViewById(R.id.gas_history_button)
        tvSelectGasStation = thisScreen.findViewById(R.id.tv_select_gas_station)
        latestOrderLayout = thisScreen.findViewById(R.id.latest_order_layout)
        helpButton = thisScreen.findViewById(R.id.help_button)
        locationSettingsButton = thisScreen.findViewById(R.id.settings_button)
        locationSettingsLayout = thisScreen.findViewById(R.id.location_denied_layout)
        mapControlsLayout = thisScreen.findViewById(R.id.gas_station_buttons_layout)
        gasStationFragmentContainer = thisScreen.findViewById(R.id.gas_station_fragment_container)
    }

    private fun bindListeners() {
        menuImageButton.setOnClickListener { activity.openNavDrawer() }

        // init map view
        mapView!!.let { googleMapView ->
            googleMapView.onCreate(null)
            // The MapView lifecycle is driven here directly: onCreate with no saved state just
            // above, then onResume, once, before the map is requested.
            googleMapView.onResume()

            googleMapView.getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(googleMap: GoogleMap?) {
                    googleMap?.let { map ->
                        this@GasStationTurboScreen.googleMap = map

                        map.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(
                                googleMapView.context,
                                R.raw.map_style_without_labels
                            )
                        )

                        // The my-location layer turns on only if both fine and coarse permissions
                        // are granted when the map becomes ready.
                        if (ActivityCompat.checkSelfPermission(
                                googleMapView.context,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(
                                googleMapView.context,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            map.isMyLocationEnabled = true
                        }

                        with(map.uiSettings) {
                            isTiltGesturesEnabled = false
                            isRotateGesturesEnabled = false
                            isIndoorLevelPickerEnabled = false
                            isScrollGesturesEnabled = true
                            // The built-in location button stays hidden; myLocationButton calls
                            // cameraCurrentLocation instead.
                            isMyLocationButtonEnabled = false
                        }

                        // Each time the camera settles at a new target, stations around it are
                        // requested, so panning loads more stations.
                        map.setOnCameraIdleListener {
                            val position = map.cameraPosition.target
                            if (position != currentCameraPosition) {
                                currentCameraPosition = position
                                getGasStations(position.latitude, position.longitude)
                            }
                        }

                        // Zoom is held between 10 and 18; level 12 is the threshold
                        // addMarkersOnMap uses to decide whether to clear markers.
                        map.setMinZoomPreference(10.0F)
                        map.setMaxZoomPreference(18.0F)
                    }

                    this@GasStationTurboScreen.googleMap?.setOnMarkerClickListener(onMarkerClickListener)

                    // Zoom buttons step by one level. Their listeners are bound only once the map
                    // exists, so taps before then do nothing.
                    googleMap?.let { map ->
                        minusZoomButton.setOnClickListener { cameraZoomMinus(map, 1.0F) }
                        plusZoomButton.setOnClickListener { cameraZoomPlus(map, 1.0F) }
                        myLocationButton.setOnClickListener { cameraCurrentLocation() }
                    }
                }
            })
        }

        gasHistoryButton.setOnClickListener(onHistoryIconClickListener)

        // Opens the details of lastOrderId, or of id 0 when no recent order has been found.
        latestOrderLayout.setOnClickListener {
            startFragmentForLastOrder(lastOrderId)
        }

        // replace removes the fragments now in the container before showing the rules page.
        helpButton.setOnClickListener {
            context.supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.gas_station_fragment_container,
                    RefuelOrderRulesFragment.newInstance(0)
                ).addToBackStack(null)
                .commit()
        }

        // At first this asks for fine location; cameraCurrentLocation swaps in a handler that
        // opens app settings after a permanent denial.
        locationSettingsButton.setOnClickListener {
            ActivityCompat.requestPermissions(
                this@GasStationTurboScreen.activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                21
            )
        }
    }

    /**
     * Added to the whole screen layout instead of the fragment container, so the details cover the
     * map as well.
     */
    private fun startFragmentForLastOrder(lastOrderId: Long?) {
        context.supportFragmentManager.beginTransaction().add(
            R.id.gas_station_screen,
            OrderDetailsFragment.instance(lastOrderId ?: 0L)
        ).addToBackStack(null).commit()
    }

    /**
     * When permission is granted, this shows the map and controls, hides the denied panel, and
     * animates to a GPS location when one arrives; a null location leaves the camera where it is.
     */
    internal fun cameraCurrentLocation() {
        checkLocationPermission(onOk = {
            locationSettingsLayout.visible(false)
            mapView?.visible(true)

            helpButton.visible(true)
            gasHistoryButton.visible(true)
            mapControlsLayout.visible(true)
            gasStationFragmentContainer.visible(true)

            requestStartGps({ location: Location? ->
                if (location != null)
                    googleMap?.let { map -> cameraAnimateTo(map, location.latitude, location.longitude) }
            }, {})
        }, onCancelForever = {
            locationSettingsButton.setOnClickListener {
                // After a permanent denial the system permission dialog no longer appears, so the
                // button sends the user to the app's settings page.
                openAppSettings()
            }
        })
    }

    /**
     * Never asks for permission itself. When fine location is missing, it stores the callbacks on
     * MainActivity for later; only when permission is already granted does onOk run at once.
     */
    private fun checkLocationPermission(
        onOk: (() -> Unit) = {},
        onCancel: (() -> Unit) = {},
        onCancelForever: (() -> Unit) = {}
    ) {
        if (ActivityCompat.checkSelfPermission(
                activity, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            activity.setOnSuccessGeolocationPermission(onOk)
            activity.setOnLocationPermissionForeverDenied(onCancel)
            activity.setOnLocationPermissionForeverDenied(onCancelForever)
        } else onOk.invoke()
    }

    /**
     * The search radius comes from BuildConfig. A fail result puts the maintenance fragment in the
     * container, while an error puts the not-available fragment there; both use replace.
     */
    internal fun getGasStations(latitude: Double, longitude: Double) {
        refuelApi.getGasStations(
            UserInfo.phone,
            DeviceInfo.deviceId,
            UserInfo.customerId,
            latitude,
            longitude,
            BuildConfig.GAS_STATION_SEARCH_RADIUS,
            object : BaseCallback<GasStationsWrapper>() {
                override fun success(data: GasStationsWrapper) {
                    gasStationsList.addAll(data.items!!)
                    addMarkersOnMap(data.items)
                }

                override fun fail(error: String?) {
                    Timber.tag(this::class.java.simpleName).e("Fail get gas stations request: $error")
                    context.supportFragmentManager.beginTransaction().replace(
                        R.id.gas_station_fragment_container,
                        ServiceOnMaintenanceFragment()
                    ).addToBackStack(null).commit()
                }

                override fun error(throwable: Throwable?) {
                    Timber.tag(this::class.java.simpleName).e("Fail get gas stations request: $throwable")
                    context.supportFragmentManager.beginTransaction().replace(
                        R.id.gas_station_fragment_container,
                        ServiceNotAvailableFragment()
                    ).addToBackStack(null).commit()
                }

            }
        )
    }

    private fun addMarkersOnMap(items: List<GasStation>?) {
        val map = googleMap ?: return
        // Below zoom 12 the map is cleared first, so only this batch is shown. At 12 or above,
        // markers build up and createMarkerFromLayout gets true as its third argument. For
        // example, zoom 11.5 clears the map, while zoom 14 keeps the older markers.
        val isUpdateMarkers = map.cameraPosition.zoom < 12

        if (isUpdateMarkers) map.clear()

        items?.forEach {
            googleMap?.addMarker(createMarkerFromLayout(context, it, !isUpdateMarkers))
        }
    }

    /**
     * Grows with every successful request and is never cleared, so a marker drawn earlier can
     * still be found; a station returned twice is matched by its first copy.
     */
    private val gasStationsList = mutableListOf<GasStation>()

    /**
     * Linear search comparing the marker title with each station id as text; returns the first
     * match, or null.
     */
    private fun findById(id: String?): GasStation?{
        for (gasStation in gasStationsList){
            if (gasStation.id.toString() == id)
                return gasStation
        }
        return null
    }

    /**
     * Closes the container's fragments, locks panning and opens the info or warning panel for the
     * tapped station. Returning true consumes the tap, so the map's default marker handling does
     * not run.
     */
    internal val onMarkerClickListener = object : GoogleMap.OnMarkerClickListener {
        override fun onMarkerClick(marker: Marker): Boolean {
            context.supportFragmentManager.clearFragmentContainer(0)

            googleMap?.let {
                if (it.uiSettings != null) {
                    // Scrolling stays off until an EnableMapScrollGesturesEvent turns it back on.
                    it.uiSettings.isScrollGesturesEnabled = false
                }
            }

            checkDistanceToLocation(
                lastLocation, marker
            )

            return true
        }
    }

    private val onHistoryIconClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Replaces at screen level, so the history covers the map.
            context.supportFragmentManager.beginTransaction().replace(
                R.id.gas_station_screen,
                OrderHistoryFragment()
            ).addToBackStack(null).commit()
        }
    }

    /**
     * Delivered on the main thread because it touches location and map state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRepeatLoadDataEvent(event: RefuelRepeatLoadingEvent){
        addGasStationsOnMap()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnableMapScrollGestureEvent(event: EnableMapScrollGesturesEvent){
        googleMap?.uiSettings?.isScrollGesturesEnabled = event.enabled
    }

    /**
     * Picks the panel for a tapped marker by comparing the straight-line distance from the user
     * with GAS_STATION_MAX_DISTANCE from BuildConfig.
     */
    private fun checkDistanceToLocation(
        location: Location?,
        marker: Marker
    ) {

        // fallback point when the current location is unknown
        val currentLocation = location ?: Location("").apply {
            latitude = 55.778391
            longitude = 37.606434
        }

        // Set before any panel opens. A title with no matching station leaves the selection null,
        // and the distance is then measured to 0.0, 0.0.
        RefuelOrder.selectedGasStation = findById(marker.title)

        // distanceBetween writes the distance in metres into results[0].
        val results = floatArrayOf(0f)
        Location.distanceBetween(
            currentLocation.latitude,
            currentLocation.longitude,
            RefuelOrder.selectedGasStation?.latitude ?: 0.0,
            RefuelOrder.selectedGasStation?.longitude ?: 0.0,
            results
        )


        // The float goes through its string form, so BigDecimal takes the printed decimal instead
        // of the float's binary value. For example, 2345.6 m over the limit shows the message "2
        // км".
        if (BigDecimal(results[0].toString()) > BigDecimal(BuildConfig.GAS_STATION_MAX_DISTANCE)) {
            showTooFarWarningFragment(
                getDistanceValue(BigDecimal(results[0].toString()))
                        + " " + getDistanceDimension(BigDecimal(results[0].toString()))
            )
        } else {
            context.supportFragmentManager.beginTransaction()
                .add(R.id.gas_station_fragment_container, GasStationInfoFragment())
                .addToBackStack(null).commit()
        }
    }

    /**
     * Uses replace without addToBackStack, so Back does not bring back the panel that was in the
     * container before.
     */
    private fun showTooFarWarningFragment(warningMessage: String) {
        context.supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.gas_station_fragment_container,
                RefuelWarningFragment.instance(warningMessage)
            ).commit()
    }

    /**
     * Returns the kilometre suffix from 1000 m up and the metre suffix below that; the threshold
     * must match getDistanceValue so the number and the unit agree.
     */
    private fun getDistanceDimension(distance: BigDecimal?): String {
        return when {
            distance?.compareTo(BigDecimal(1000))!! >= 0 -> "км"
            else -> "м"
        }
    }

    /**
     * Both branches floor the value. For example, 2345.6 divided by 1000 is 2.3456, which gives
     * "2"; 999.9 stays in metres and gives "999".
     */
    private fun getDistanceValue(distance: BigDecimal): String {
        return when {
            distance.compareTo(BigDecimal(1000)) >= 0 -> {
                distance.divide(BigDecimal(1000))
                    .setScale(0, RoundingMode.FLOOR).toString()
            }
            else -> distance.setScale(
                0, RoundingMode.FLOOR
            ).toString()
        }
    }

    /**
     * Opens the system details page for this app's package, where the user can grant location by
     * hand.
     */
    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", activity.packageName, null)
        intent.setData(uri)
        activity.startActivity(intent)
    }

}
