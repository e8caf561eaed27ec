/*
 * Runs the driver's taxi map screen. It inflates the layout, hosts a Google MapView with pins for
 * pickup, destination and the driver's car, and switches the bottom controls between an
 * online/offline switch and order actions such as calling the client or cancelling. Orders and
 * locations arrive through EventBus subscribers and through the view model's channel. Actions from
 * the active-order panel go out as view-model calls, and a fullscreen progress view stays up until
 * the channel answers. setCurrentOrder is the hub: it stores the order, chooses the title and
 * controls, and pushes the state to the panel, which is why init must run first.
 */
package cards.baranka.presentation.screens.taxi

import android.content.ComponentCallbacks
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import cards.baranka.R
import cards.baranka.data.GlobalData
import cards.baranka.data.local.IsWorking
import cards.baranka.data.local.OrderState
import cards.baranka.data.local.UserInfo
import cards.baranka.framework.arch.logToCrashlytics
import cards.baranka.framework.onEmpty
import cards.baranka.framework.onError
import cards.baranka.framework.onSuccess
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.custom_views.FullscreenProgressView
import cards.baranka.presentation.services.ShareCurrentLocationService
import cards.baranka.presentation.utils.AppState

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import java.util.Locale

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.getKoin

import timber.log.Timber

/**
 * Almost every view is a lateinit field assigned in init, so show, setCurrentOrder and every
 * subscriber depend on init having run.
 */
class TaxiScreen(private val activity: MainActivity) : CurrentLocationBehavior(activity) {

    private val context = activity

    /**
     * The container this screen is put into by show and taken out of by hide; it is stored by
     * init.
     */
    private var parentViewGroup: ViewGroup? = null

    private lateinit var screen: FrameLayout
    private var mapView: MapView? = null
    private lateinit var constraintLayout: ConstraintLayout
    private lateinit var headerLinearLayout: LinearLayout
    private lateinit var menuImageView: ImageView
    private lateinit var titleTextView: TextView

    private lateinit var firstButtonHolderLayout: LinearLayout
    private lateinit var secondButtonHolderLayout: LinearLayout

    private lateinit var minusZoomButton: ImageButton
    private lateinit var plusZoomButton: ImageButton
    private lateinit var myLocationButton: ImageButton
    private lateinit var taxiPhoneClientLayout: LinearLayout


    private lateinit var activeOrderScreen: TaxiActiveOrderScreen

    private lateinit var finishOrderScreen: TaxiFinishOrderScreen //not null

    private lateinit var taxiCancelOrderLayout: LinearLayout

    private lateinit var isWorkingSwitchLayout: LinearLayout
    private lateinit var isWorkingSwitchTextView: TextView
    private lateinit var isWorkingSwitch: Switch

    private lateinit var taxiVewModel: TaxiViewModel // not null
    /**
     * Stays null until the getMapAsync callback in init runs, so any googleMap?.addMarker call
     * made earlier adds no pin and leaves the marker field null.
     */
    internal var googleMap: GoogleMap? = null
    /**
     * Pickup and destination pins; defaultUi removes them from the map and nulls both fields.
     */
    private var fromMarker: Marker? = null
    private var toMarker: Marker? = null
    /**
     * The car pin is created lazily, the first time a location arrives while the map is ready, and
     * is then only moved and rotated.
     */
    private var taxiMarker: Marker? = null

    /**
     * The last state asked for from the active-order panel. handleErrorUpdate uses it to pick the
     * error message, then resets it to NONE.
     */
    private var targetOrderState: OrderState = OrderState.NONE
    private lateinit var isWorkingSwitchListener: CompoundButton.OnCheckedChangeListener
    private var fullscreenProgressView: FullscreenProgressView? = null

    internal var currentOrder: Order? = null

    /**
     * The last location applied to the car pin, kept to skip repeated fixes and to compute the
     * heading of the next move.
     */
    private var previousLocation: Location? = null
    /**
     * The last work state applied by setIsWorking, so a repeated value does not restart the
     * location service or switch fragments again.
     */
    private var currentIsWorking: IsWorking? = null

    private lateinit var taxiCancelTextView: TextView

    private val PREF_NAME = "jumper"

    private var firstTimeVisible = true

    companion object {
        private const val TAG = "TAXI_SCREEN"
        /**
         * Every cameraAnimateTo call zooms to this level, whatever the current zoom is.
         */
        private const val MAP_ZOOM_MAX_DEFAULT = 18f
        private const val MAP_ZOOM_MIN_DEFAULT = 3f
        private const val MAP_ZOOM_DIF = 1f
        /**
         * The default step of the zoom buttons: a tap on plus moves zoom 15.0 to 15.1.
         */
        private const val MAP_ZOOM_DIF_10 = 0.1f
    }

    fun init(parentViewGroup: ViewGroup) {
        this.parentViewGroup = parentViewGroup

        // Inflated without attaching to the parent; show adds it later and hide removes it.
        screen = context.layoutInflater.inflate(R.layout.taxi_screen, this.parentViewGroup, false) as FrameLayout
        mapView = screen.findViewById(R.id.taxi_screen_map_view)
        constraintLayout = screen.findViewById(R.id.taxi_screen_constraint_layout)
        headerLinearLayout = screen.findViewById(R.id.taxi_screen_header_layout)
        menuImageView = screen.findViewById(R.id.taxi_screen_menu)
        titleTextView = screen.findViewById(R.id.taxi_screen_title_text_view)
        firstButtonHolderLayout = screen.findViewById(R.id.taxi_screen_first_button_holder_layout)
        secondButtonHolderLayout = screen.findViewById(R.id.taxi_screen_second_button_holder_Layout)
        // The view model comes from the Koin container, reached through the activity cast to
        // ComponentCallbacks.
        taxiVewModel = (context as ComponentCallbacks).getKoin().get()

        isWorkingSwitchLayout = screen.findViewById(R.id.taxi_is_working_switch_layout)
        isWorkingSwitchTextView = isWorkingSwitchLayout.findViewById(R.id.is_working_switch_text_view)
        isWorkingSwitch = isWorkingSwitchLayout.findViewById(R.id.is_working_switch)
        // Stored in a field so setIsWorkingWithoutListener can detach it and attach it again. A
        // user toggle to on calls startWorking and a toggle to off calls stopWorking.
        isWorkingSwitchListener = CompoundButton.OnCheckedChangeListener { _, isWorking ->
            if (isWorking) startWorking()
            else stopWorking()
        }
        taxiCancelOrderLayout = screen.findViewById(R.id.taxi_cancel_order_layout)
        taxiCancelTextView = screen.findViewById(R.id.taxi_cancel_text_view)

        taxiPhoneClientLayout = screen.findViewById(R.id.taxi_call_client_layout)

        plusZoomButton = screen.findViewById(R.id.taxi_screen_plus_button)
        minusZoomButton = screen.findViewById(R.id.taxi_screen_minus_button)
        myLocationButton = screen.findViewById(R.id.taxi_screen_my_location_button)

        val activeOrderParent = screen.findViewById<LinearLayout>(R.id.taxi_screen_active_order_layout)
        activeOrderScreen = TaxiActiveOrderScreen(activeOrderParent)

        finishOrderScreen = TaxiFinishOrderScreen(screen.findViewById(R.id.taxi_finish_order))

        // The map is created and resumed right away. googleMap stays null until getMapAsync
        // delivers it, so earlier googleMap?.addMarker calls add nothing; the callback then adds
        // the pins of any current order.
        mapView?.run {
            onCreate(null)
            onResume()
            getMapAsync { map ->
                googleMap = map
                // Only an order whose state is active gets pins here. The null checks keep a
                // single pickup pin and a single destination pin.
                currentOrder?.takeIf { it.state.active }?.let { order ->
                    if (fromMarker == null) fromMarker = map.addMarker(createFromMarkerOptions(order.fromAddress.location))
                    if (toMarker == null) toMarker = map.addMarker(createToMarkerOptions(order.toAddress.location))
                }
                // The zoom and location buttons are wired only inside this callback, so until the
                // map arrives, taps on them do nothing.
                plusZoomButton.setOnClickListener { cameraZoomPlus(map) }
                minusZoomButton.setOnClickListener { cameraZoomMinus(map) }
                myLocationButton.setOnClickListener { cameraCurrentLocation() }
            }
        }


        menuImageView.setOnClickListener {
            (activity as? MainActivity)?.openNavDrawer()
        }

        // Each emission may carry a work-state result, an order-update result and a finish result.
        // Every outcome hides the progress view, and failed order changes are reported through
        // handleErrorUpdate.
        taxiVewModel.channel.observe(activity) {
            isWorking
                .onSuccess { setIsWorking(it); hideLoading() }
                .onError { hideLoading() }
                .onEmpty { hideLoading() }

            updateOrderState
                .onSuccess {
                    setCurrentOrder(it)
                    hideLoading()
                }
                .onError {
                    handleErrorUpdate()
                    hideLoading()
                }

            // The finish screen receives the order while currentOrder still holds it.
            // setCurrentOrder(null) clears currentOrder on the next line.
            finishedOrder
                .onSuccess {
                    finishOrderScreen.setOrder(currentOrder!!, it)
                    setCurrentOrder(null)
                    hideLoading()
                }
                .onError {
                    handleErrorUpdate()
                    hideLoading()
                }
        }

        // States that need the server show loading and call the view model, and the channel
        // observer above completes them. NONE and CANCEL_ACCEPT only clear the order locally.
        // TO_CLIENT is ignored here because setCurrentOrder already turns an accepted order into
        // TO_CLIENT.
        activeOrderScreen.onUpdateOrderStateListener = { orderState ->
            targetOrderState = orderState
            when (orderState) {
                OrderState.ACCEPT_ORDER -> {
                    showLoading()
                    taxiVewModel.updateOrder(currentOrder!!, orderState)
                }
                OrderState.TO_CLIENT -> {
                } // do nothing
                OrderState.NONE, OrderState.CANCEL_ACCEPT -> {
                    targetOrderState = OrderState.NONE
                    setCurrentOrder(null)
                }
                OrderState.WAITING_CLIENT -> {
                    showLoading()
                    taxiVewModel.updateOrder(currentOrder!!, orderState)
                }
                OrderState.WITH_CLIENT -> {
                    showLoading()
                    taxiVewModel.updateOrder(currentOrder!!, orderState)
                }
                OrderState.FINISHED -> {
                    showLoading()
                    taxiVewModel.finishOrder(currentOrder!!)
                }
                OrderState.CANCELLED_BY_DRIVER -> {
                    showLoading()
                    taxiVewModel.updateOrder(currentOrder!!, orderState)

                }
                else -> {
                }
            }
        }


        // Restores an order saved in UserInfo. The map is usually not ready yet, so these pins are
        // often null, and the getMapAsync callback adds them later from currentOrder.
        val activeOrder = UserInfo.activerOrder
        if (activeOrder == null) {
            defaultUi()
        } else {
            fromMarker = googleMap?.addMarker(createFromMarkerOptions(activeOrder.fromAddress.location))
            toMarker = googleMap?.addMarker(createToMarkerOptions(activeOrder.toAddress.location))
            activeOrderScreen.initOrder(activeOrder)
            setCurrentOrder(activeOrder)
        }

        // Added as the last child of the FrameLayout, so it is drawn on top and covers the whole
        // screen while it is visible.
        val fpv = FullscreenProgressView(context)
        fpv.visibility = View.GONE
        screen.addView(fpv, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        fullscreenProgressView = fpv
        Timber.tag(TAG).e("is working - " + UserInfo.isWorking)
    }


    /**
     * An offered order is only stored in currentOrder, not passed through setCurrentOrder, so
     * UserInfo.activerOrder keeps its old value until the server confirms a state. The dial button
     * is bound to this order's number, and the cancel mode needs no server call.
     */
    @Suppress("UNUSED_PARAMETER", "UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewOrder(order: Order) {
        Timber.tag(TAG).e("new order: $order")
        currentOrder = order
        hidePhone()
        showFullCancel()
        fromMarker = googleMap?.addMarker(createFromMarkerOptions(order.fromAddress.location))
        toMarker = googleMap?.addMarker(createToMarkerOptions(order.toAddress.location))
        firstButtonHolderLayout.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:${order.clientNumber}")
            context.startActivity(intent)
        }

        activeOrderScreen.newOrder(order)
    }


    /**
     * Sticky subscriptions also receive the last event of that type posted before registration. A
     * rejected order clears the current order and resets the UI.
     */
    @Suppress("UNUSED_PARAMETER", "UNUSED")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRejectOrder(order: RejectOrder) {
        val text = screen.resources.getString(R.string.taxi_order_canclled)
        shortToast(text)
        setCurrentOrder(null)
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onCancelByUserOrder(order: ClientCancelOrder) {
        val text = screen.resources.getString(R.string.taxi_order_canclled)
        shortToast(text)
        setCurrentOrder(null)
    }

    @Suppress("UNUSED_PARAMETER", "UNUSED")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUpdateLocation(loc: Location) {
        // Skips a fix at exactly the same point. When previousLocation is null, the comparisons
        // with null are false, so the first fix always passes.
        if (previousLocation?.latitude == loc.latitude &&
            previousLocation?.longitude == loc.longitude
        ) {
            return
        }

        googleMap?.let { cameraAnimateTo(it, loc.latitude, loc.longitude) }

        if (taxiMarker == null) {
            taxiMarker = googleMap?.addMarker(createTaxiMarkerOptions(loc))
        }

        taxiMarker?.position = LatLng(loc.latitude, loc.longitude)
        // A heading needs two points, so the first fix only places the car and does not rotate it.
        if (previousLocation != null) {
            val angle = angleFromCoordinate(
                previousLocation!!.latitude, previousLocation!!.longitude,
                loc.latitude, loc.longitude
            )
            taxiMarker?.rotation = angle.toFloat()
        }
        previousLocation = loc
    }

    /**
     * Computes the initial great-circle bearing from point 1 to point 2, then mirrors it. At the
     * equator a move due east gives atan2(sin dLon, 0) = 90, which becomes 360 - 90 = 270. A move
     * due north gives 0, which becomes 360 and is the same rotation as 0.
     */
    private fun angleFromCoordinate(lat1: Double, long1: Double, lat2: Double, long2: Double): Double {
        val dLon = Math.toRadians(long2 - long1)
        val rLat1 = Math.toRadians(lat1)
        val rLat2 = Math.toRadians(lat2)
        val y = sin(dLon) * cos(rLat2)
        val x = cos(rLat1) * sin(rLat2) - sin(rLat1) * cos(rLat2) * cos(dLon)
        var brng = atan2(y, x)
        brng = Math.toDegrees(brng)
        // Brings atan2's range of -180 to 180 into 0 to 360, so -90 becomes 270.
        brng = (brng + 360) % 360
        brng = 360 - brng // count degrees counter-clockwise

        return brng
    }

    /**
     * Lets callers outside the screen drive the switch logic. Any value other than ONLINE or
     * OFFLINE is ignored.
     */
    fun switchWorking(isWorking: IsWorking) {
        when (isWorking) {
            IsWorking.ONLINE -> startWorking()
            IsWorking.OFFLINE -> stopWorking()
            else -> return
        }
    }

    /**
     * Shows the Taxi fragment first, then asks for the location permission. If it is granted, a
     * location is fetched before the view model is told to start. If it is denied, loading is
     * hidden and the switch is put back to offline without firing its listener, and a dialog is
     * shown.
     */
    private fun startWorking() {
        activity.setFragment(AppState.Taxi)
        showLoading()

        requestGeolocationPermission(
            { currentLocation { taxiVewModel.startWorking() } }, {
                hideLoading()
                setIsWorkingWithoutListener(IsWorking.OFFLINE)
                AlertDialog.Builder(screen.context).apply {
                    this.setMessage(screen.context.getString(R.string.taxi_error_gps_permission))
                    setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                    show()
                }
            }
        )
    }

    /**
     * The switch and the UI change only when the view model's isWorking result arrives through the
     * channel.
     */
    private fun stopWorking() {
        showLoading()
        taxiVewModel.stopWorking()
    }

    private fun showLoading() {
        fullscreenProgressView?.visibility = View.VISIBLE
    }

    internal fun hideLoading() {
        fullscreenProgressView?.visibility = View.GONE
    }

    /**
     * The JVM name keeps this function apart from the setter generated for the currentOrder
     * property, which would otherwise have the same JVM signature.
     */
    @JvmName("showCurrentOrder") internal fun setCurrentOrder(order: Order?) {
        //orderState behavior
        if (order?.state == OrderState.ACCEPT_ORDER) {
            return setCurrentOrder(order?.copy(state = OrderState.TO_CLIENT))
        }

        // Only the three in-progress states get a title; no order and all other states leave it
        // blank.
        titleTextView.text = when (order?.state) {
            OrderState.WITH_CLIENT -> "C \u043a\u043b\u0438\u0435\u043d\u0442\u043e\u043c"
            OrderState.WAITING_CLIENT -> "Ожидает"
            OrderState.TO_CLIENT -> "В пути"
            else -> ""
        }

        currentOrder = order
        UserInfo.activerOrder = order
        // An inactive or missing order restores the switch layout and removes the pins. An active
        // order shows the call button and the confirm-only cancel.
        if (order == null || !order.state.active) {
            defaultUi()
        } else {
            showPhone()
            showShortCancel()
        }

        val orderState = order?.state ?: OrderState.NONE
        // Once the client is on board, the call button that showPhone just showed is hidden again.
        if (orderState == OrderState.WITH_CLIENT) {
            hidePhone()
        }

        activeOrderScreen.currentOrder = order
        activeOrderScreen.updateOrderState(orderState, false)
    }

    /**
     * Shows a message that depends on which change was asked for: accept-type failures get one
     * text and status changes get another. Any other target shows nothing. The target is cleared
     * in every case.
     */
    internal fun handleErrorUpdate() {
        val error = when (targetOrderState) {
            OrderState.ACCEPT_ORDER,
            OrderState.TO_CLIENT -> screen.resources.getString(R.string.text_error_accept_new_order)
            OrderState.WAITING_CLIENT,
            OrderState.WITH_CLIENT,
            OrderState.FINISHED,
            OrderState.CANCELLED_BY_DRIVER -> screen.resources.getString(R.string.text_error_change_order_status)
            else -> null
        }
        error?.let { shortToast(it) }
        targetOrderState = OrderState.NONE
    }

    private fun shortToast(msg: String) {
        Toast.makeText(screen.context, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs only when the state actually changes. It updates the switch, passes the API state id to
     * ShareCurrentLocationService on every change, and moves between fragments: ONLINE opens Taxi
     * and centres on the car, and OFFLINE goes back to the last app state or Start.
     */
    internal fun setIsWorking(isWorking: IsWorking) {
        if (currentIsWorking == isWorking) return
        currentIsWorking = isWorking

        setIsWorkingWithoutListener(isWorking)
        isWorkingSwitchTextView.text = screen.resources.getString(isWorking.stringId)
        val intent = Intent(screen.context, ShareCurrentLocationService::class.java)
        intent.putExtra("card.baranka.working_status", isWorking.apiStateId)
        screen.context.startService(intent)

        when (isWorking) {
            IsWorking.ONLINE -> {
                activity.setFragment(AppState.Taxi)
                cameraCurrentLocation()
            }
            IsWorking.OFFLINE -> {
                activity.setFragment(GlobalData.lastAppState ?: AppState.Start)
            }
            IsWorking.ACTIVE_ORDER -> {}
        }
    }

    /**
     * Restores the idle layout. The switch is visible and the second button toggles it, the cancel
     * area is hidden, the pins are removed, and the panel is reset to NONE.
     */
    private fun defaultUi() {
        firstButtonHolderLayout.visibility = View.GONE
        secondButtonHolderLayout.visibility = View.VISIBLE
        isWorkingSwitchLayout.visibility = View.VISIBLE
        taxiCancelOrderLayout.visibility = View.GONE

        // The second button is shared. defaultUi, showFullCancel and showShortCancel each replace
        // its click listener with the one for their mode.
        secondButtonHolderLayout.setOnClickListener { isWorkingSwitch.toggle() }
        isWorkingSwitch.setOnCheckedChangeListener(isWorkingSwitchListener)

        fromMarker?.remove()
        fromMarker = null
        toMarker?.remove()
        toMarker = null
        activeOrderScreen.updateOrderState(OrderState.NONE, false)
    }

    /**
     * The listener is detached while the switch is set in code, so startWorking and stopWorking do
     * not run again. Every state other than OFFLINE counts as checked, including ACTIVE_ORDER.
     */
    internal fun setIsWorkingWithoutListener(isWorking: IsWorking) {
        val checked = isWorking != IsWorking.OFFLINE
        isWorkingSwitch.setOnCheckedChangeListener(null)
        isWorkingSwitch.isChecked = checked
        isWorkingSwitchTextView.text = screen.resources.getString(isWorking.stringId)
        isWorkingSwitch.setOnCheckedChangeListener(isWorkingSwitchListener)
        // The checked value is saved under KEY_IS_ONLINE, and the screen is kept on while checked.
        // Any failure here is logged to Crashlytics and not rethrown.
        try {
            context.getSharedPreferences(PREF_NAME, 0)
                ?.edit()
                ?.putBoolean("KEY_IS_ONLINE", checked)
                ?.apply()
            if (checked) {
                activity.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (e: java.lang.Exception) {
            logToCrashlytics(Log.ERROR, TAG, "Failed to set key KEY_IS_ONLINE to preferences, cause: ${e.message}")
        }
    }

    private fun showPhone() {
        isWorkingSwitchLayout.visibility = View.GONE
        taxiCancelOrderLayout.visibility = View.VISIBLE
        taxiCancelTextView.visibility = View.VISIBLE

        firstButtonHolderLayout.visibility = View.VISIBLE
        // The number is read from currentOrder when the button is tapped. If there is no order,
        // the dial screen opens with an empty number.
        firstButtonHolderLayout.setOnClickListener {
            Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:" + (currentOrder?.clientNumber ?: ""))
                screen.context.startActivity(this)
            }
        }
    }

    private fun hidePhone() {
        firstButtonHolderLayout.visibility = View.GONE
    }

    /**
     * Used for an offered order that has not been accepted yet. Cancel resets the panel and the
     * layout locally, with no server call.
     */
    private fun showFullCancel() {
        isWorkingSwitchLayout.visibility = View.GONE
        taxiCancelOrderLayout.visibility = View.VISIBLE
        taxiCancelTextView.visibility = View.VISIBLE

        secondButtonHolderLayout.setOnClickListener {
            activeOrderScreen.updateOrderState(OrderState.NONE)
            taxiCancelOrderLayout.visibility = View.GONE
            defaultUi()
        }
    }

    /**
     * Used for an accepted order. Cancel asks for confirmation first, and only "yes" passes
     * CANCELLED_BY_DRIVER to the panel.
     */
    private fun showShortCancel() {
        isWorkingSwitchLayout.visibility = View.GONE
        taxiCancelOrderLayout.visibility = View.VISIBLE
        taxiCancelTextView.visibility = View.GONE

        secondButtonHolderLayout.setOnClickListener {
            AlertDialog.Builder(screen.context).apply {
                setTitle(this.context.getString(R.string.taxi_cancel_order_title))
                setMessage(this.context.getString(R.string.taxi_cancel_order_text))
                val yes = this.context.getString(R.string.yes).uppercase(Locale.getDefault())
                setPositiveButton(yes) { _, _ ->
                    activeOrderScreen.updateOrderState(OrderState.CANCELLED_BY_DRIVER)
                }
                val no = this.context.getString(R.string.no).uppercase(Locale.getDefault())
                setNegativeButton(no) { dialog, _ -> dialog.dismiss() }
                show()
            }
        }
    }

    /**
     * Does nothing if no location is available. Otherwise it creates the car pin if needed and
     * animates to the location, but only once the map exists.
     */
    internal fun cameraCurrentLocation() {
        currentLocation {
            if (it == null) {
                return@currentLocation
            }
            if (taxiMarker == null) {
                val options = createTaxiMarkerOptions(it)
                taxiMarker = googleMap?.addMarker(options)
            }
            googleMap?.let { map -> cameraAnimateTo(map, it.latitude, it.longitude) }
        }
    }

    /**
     * The callback only forwards onFinish to onFinished. A cancelled animation is ignored.
     */
    private fun cameraAnimateTo(
        map: GoogleMap, lat: Double, lng: Double,
        onFinished: () -> Unit = {}
    ) {
        map.animateCamera(
            CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), MAP_ZOOM_MAX_DEFAULT),
            object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                    onFinished()
                }

                override fun onCancel() {
                }
            }
        )
    }

    /**
     * The step is added to the map's live zoom, so repeated taps build up: 15.0 becomes 15.1 and
     * then 15.2.
     */
    private fun cameraZoomPlus(map: GoogleMap, zoomDif: Float = MAP_ZOOM_DIF_10, animate: Boolean = true) {
        val zoom = map.cameraPosition.zoom + zoomDif
        cameraZoomUpdate(zoom, animate)
    }

    private fun cameraZoomMinus(map: GoogleMap, zoomDif: Float = MAP_ZOOM_DIF_10, animate: Boolean = true) {
        val zoom = map.cameraPosition.zoom - zoomDif
        cameraZoomUpdate(zoom, animate)
    }

    /**
     * Uses the googleMap field, not the map passed to the callers. The only callers are the zoom
     * buttons, which are wired inside getMapAsync after the field has been set.
     */
    private fun cameraZoomUpdate(zoom: Float, animate: Boolean = true) {
        if (animate) googleMap!!.animateCamera(CameraUpdateFactory.zoomTo(zoom))
        else googleMap!!.moveCamera(CameraUpdateFactory.zoomTo(zoom))
    }

    private fun createTaxiMarkerOptions(loc: Location): MarkerOptions {
        return createMarkerOptions(loc, R.drawable.ic_car_taxi)
    }

    private fun createFromMarkerOptions(loc: Location): MarkerOptions {
        return createMarkerOptions(loc, R.drawable.ic_pin_from_taxi)
    }

    private fun createToMarkerOptions(loc: Location): MarkerOptions {
        return createMarkerOptions(loc, R.drawable.ic_pin_to_taxi)
    }

    /**
     * Every pin is built the same way; only the drawable resource differs between car, pickup and
     * destination.
     */
    private fun createMarkerOptions(loc: Location, @DrawableRes icon: Int): MarkerOptions {
        return MarkerOptions()
            .position(LatLng(loc.latitude, loc.longitude))
            .icon(bitmap(icon))
    }

    private fun bitmap(@DrawableRes res: Int): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(res)
    }

    /**
     * A failure in MapView.onResume is caught and logged. onPause and onDestroy pass their call to
     * the map without a try.
     */
    fun onResume() {
        Timber.e("onResume")
        try {
            mapView?.onResume()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun onPause() {
        Timber.e("onPause")
        mapView?.onPause()
    }

    fun onDestroy() {
        Timber.e("onDestroy")
        mapView?.onDestroy()
    }

    fun show() {
        // firstTimeVisible is cleared only after a location arrives with the map ready, so the
        // initial centring is retried on the next show() until it succeeds.
        if (firstTimeVisible) {
            currentLocation {
                val map = googleMap
                if (it != null && map != null) {
                    cameraAnimateTo(map, it.latitude, it.longitude)
                    firstTimeVisible = false
                }
            }
        }
        // Removes every other view from the parent, so this screen becomes its only child.
        parentViewGroup?.removeAllViews()
        parentViewGroup?.addView(screen)
        screen.visibility = View.VISIBLE
    }

    /**
     * Detaches the screen only if it is attached to the same parent that show uses.
     */
    fun hide() {
        if (screen?.parent == parentViewGroup) parentViewGroup?.removeView(screen)
        screen?.visibility = View.GONE
    }

    /**
     * Reports only the screen's visibility flag, which show sets to VISIBLE and hide sets to GONE.
     */
    fun isCurrentScreenVisible(): Boolean {
        return screen.visibility == View.VISIBLE
    }
}
