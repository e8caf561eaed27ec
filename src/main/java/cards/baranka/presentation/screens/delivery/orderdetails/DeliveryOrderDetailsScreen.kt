package cards.baranka.presentation.screens.delivery.orderdetails

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import cards.baranka.R
import cards.baranka.data.GlobalData
import cards.baranka.data.dataModels.DeliveryOrderItemDetailed
import cards.baranka.data.dataModels.DeliveryOrders
import cards.baranka.data.local.UserInfo
import cards.baranka.extensions.visible
import cards.baranka.extensions.visibleAnimated
import cards.baranka.framework.onEmpty
import cards.baranka.framework.onLoading
import cards.baranka.framework.onSuccess
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.screens.Screen
import cards.baranka.presentation.screens.delivery.orderdetails.supportive.AddressRow
import cards.baranka.presentation.screens.delivery.orderdetails.supportive.AddressType
import cards.baranka.presentation.screens.delivery.orderdetails.supportive.AddresseReader
import cards.baranka.presentation.screens.delivery.troublereport.DeliveryTroubleReportScreen
import cards.baranka.presentation.utils.AppState
import cards.baranka.presentation.utils.currency

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.android.synthetic.main.fragment_orders_details_screen.*

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class DeliveryOrderDetailsScreen: Screen(), OnMapReadyCallback, AddresseReader {

    private lateinit var mBottomSheetBehaviorDetails: BottomSheetBehavior<NestedScrollView>
    private val orderId by lazy { arguments?.getInt(DELIVERY_ORDER_ID) }
    private val viewModel by lazy { getViewModel<DeliveryOrderDetailsViewModel> { parametersOf(orderId) } }
    private lateinit var addressType: String

    private lateinit var map: GoogleMap
    private var position: MarkerOptions? = null

    private lateinit var takeOrderClickListener: View.OnClickListener
    private lateinit var subTaskDoneClickListener: View.OnClickListener
    private lateinit var phoneClickListener: ((String) -> Unit)
    private lateinit var orderFinishedClickListener: (() -> Unit)
    private lateinit var troubleClickListener: (() -> Unit)

    companion object {
        fun getInstance(orderId: Int): DeliveryOrderDetailsScreen {
            val screen = DeliveryOrderDetailsScreen()
            val args = Bundle()
            args.putInt(DELIVERY_ORDER_ID, orderId)
            screen.arguments = args
            return screen
        }
        const val DELIVERY_ORDER_ID = "delivery_order_id"
        const val DELIVERY_ADDRESS_TYPE = "delivery_address_type"
    }

    override fun hide() {

    }

    override fun show() {
    }

    override fun isCurrentScreenVisible() = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        if (Build.VERSION.SDK_INT >= 20) {
            requireActivity().window.decorView.requestApplyInsets()
        }
        return inflater.inflate(R.layout.fragment_orders_details_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        executeWithDelay { GlobalData.START_DELIVERY_FROM_NOTIFICATION = null }
        nawDrawerBtn.setOnClickListener { (lifecycleActivity as? MainActivity)?.openNavDrawer() }

        val currentOrderId = UserInfo.currentDeliveryOrder
        if (currentOrderId.isNullOrBlank().not()) { viewModel.adjustServiceFromStart() }
        initFields()
        adjustViews()
        adjustToolbar()
        val mapViewBundle = savedInstanceState?.getBundle("map_view_bundle")
        mapView.onCreate(mapViewBundle)
        mapView.getMapAsync(this@DeliveryOrderDetailsScreen)

        viewModel.channel.observe(viewLifecycleOwner) {
            deliveryOrderDetails.onSuccess { showCurrentData(it) }
                    .onEmpty { showEmptyState() }
                    .onLoading { showLoading(true) }
            orderRefused.onSuccess {
                onBackPressed()
                UserInfo.currentDeliveryOrder = ""
                Toast.makeText(requireContext(), getString(R.string.order_refused), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun adjustViews() {
        hideShowImBn.setOnClickListener {
            when(mBottomSheetBehaviorDetails.state) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    hideShowImBn.setImageResource(R.drawable.hide_icon)
                    mapMyPositionBtn.visibleAnimated(false)
                    mapControlsCont.visibleAnimated(false)
                    mBottomSheetBehaviorDetails.state = BottomSheetBehavior.STATE_EXPANDED
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    hideShowImBn.setImageResource(R.drawable.show_icon)
                    mapMyPositionBtn.visibleAnimated(true)
                    mapControlsCont.visibleAnimated(true)
                    mBottomSheetBehaviorDetails.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
        mapZoomInBtn.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomIn(), 100, null) }

        mapZoomOutBtn.setOnClickListener { map.animateCamera(CameraUpdateFactory.zoomOut(), 100, null) }

        mapMyPositionBtn.setOnClickListener {
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
            if ((ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            ) {

                fusedLocationClient.lastLocation
                        .addOnSuccessListener { location : Location? ->
                            if (location != null) {
                                val markerOptions = MarkerOptions().position(LatLng(location.latitude, location.longitude))
                                        .icon(requireContext().bitmapDescriptorFromVector(R.drawable.ic_location_dot))
                                map.addMarker(markerOptions)
                                val builder = LatLngBounds.Builder()
                                builder.include(markerOptions.position)
                                builder.include(position?.position)
                                val bounds = builder.build()
                                val width = resources.displayMetrics.widthPixels
                                val height = resources.displayMetrics.heightPixels
                                val padding = (width * 0.1).toInt()
                                val cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)
                                map.animateCamera(cu)
                            }
                        }
            } else {
                return@setOnClickListener
            }
        }

        closeCrossIv.setOnClickListener { onBackPressed() }

        mBottomSheetBehaviorDetails.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                        hideShowImBn?.setImageResource(R.drawable.show_icon)
                    }
                    else -> hideShowImBn?.setImageResource(R.drawable.hide_icon)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }


    private fun showLoading(needLoading: Boolean) {
        if (needLoading) {
            detailsScvContent.visibility = View.INVISIBLE
        } else {
            detailsScvContent.visibility = View.VISIBLE
        }
    }

    private fun showBottomSheetLoading(needLoading: Boolean) {
        if (needLoading) {
            detailsScvProgress?.visible(true)
            detailsScvContent?.visibility = View.INVISIBLE
            detailsScvContent?.isClickable = false
        } else {
            detailsScvProgress?.visible(false)
            detailsScvContent?.visibility = View.VISIBLE
            detailsScvContent?.isClickable = true
        }
    }

    private fun initFields() {

        mBottomSheetBehaviorDetails = BottomSheetBehavior.from(detailsScv)

        takeOrderClickListener = View.OnClickListener {
            showBottomSheetLoading(true)
            viewModel.takeOrder()
        }

        phoneClickListener = { startPhoneCall(it) }

        orderFinishedClickListener = { (requireActivity() as MainActivity).setFragment(AppState.Delivery) }

        troubleClickListener = {
            lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let { fragmentTransaction ->
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_out_right, R.anim.slide_in_right)
                fragmentTransaction.replace(R.id.main_fragment_layout, DeliveryTroubleReportScreen.getInstance(orderId!!, addressType))
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
            }
        }

        subTaskDoneClickListener = View.OnClickListener {
            showBottomSheetLoading(true)
            viewModel.currentDeliverySubTaskDone()
        }

        deliverySmallLeftBtn.setOnClickListener { showCancelOrderDialog() }
        deliverySmallRightBtn.setOnClickListener (subTaskDoneClickListener)
    }

    fun showEmptyState() {
        errorPhTv.visible(true)
        mapView.visible(false)
        loadingPb.visible(false)
        detailsScv.visible(false)
    }

    private fun showExecutedState(data: DeliveryOrders.DeliveryOrderItem, status: String) {
        showBottomSheetLoading(false)
        detailsDelimiter.visibility = View.INVISIBLE
        mBottomSheetBehaviorDetails.peekHeight = 0
        mBottomSheetBehaviorDetails.setBottomSheetCallback( object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when(newState) {
                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> orderFinishedClickListener()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        hideShowImBn.visibility = View.GONE
        hideShowImBn.isClickable = false
        closeCrossIv.visibility = View.GONE
        closeCrossIv.isClickable = false
        deliveryBigBtn.visibility = View.GONE
        deliveryBigBtn.isClickable = false
        detailsHeader.visibility = View.GONE
        when(status) {
            "done" -> addressesView.setSuccessState(data.cost.value.toString(), orderFinishedClickListener)
            "partly_done" -> addressesView.setTaskPartlyDoneState(orderFinishedClickListener)
        }

    }

    fun showCurrentData(data: DeliveryOrderItemDetailed) {
        when(data.item.status.value) {
            "finding" -> showPreOrderState(data.item)
            "assigned" -> executeWithDelay { showExecutingState(data.item) }
            "partly_done" -> executeWithDelay { showExecutedState(data.item, "partly_done") }
            "done" -> executeWithDelay { showExecutedState(data.item, "done") }
        }
    }

    private fun executeWithDelay(function: () -> Unit) {
        Handler().postDelayed({ function.invoke() }, 400)
    }

    private fun showPreOrderState(deliveryData: DeliveryOrders.DeliveryOrderItem) {

        showBottomSheetLoading(false)
        val addresses = deliveryData.addresses.map {
            AddressRow(requireContext(), it.type, getStartAddress(it, requireContext()))
        }

        loadingPb?.visible(false)
        detailsScv?.visible(true)
        mapView?.visible(true)

        val comment = deliveryData.addresses.firstOrNull { it.type == AddressType.RECIPIENT.type }?.comment
        addressesView.setData(addresses, deliveryData.pickupDate, comment)

        deliveryBigBtn.text = getString(R.string.delivery_accept_order, deliveryData.cost.value.toString(), currency)
        deliveryBigBtn.setOnClickListener (takeOrderClickListener)
        mBottomSheetBehaviorDetails.state = BottomSheetBehavior.STATE_EXPANDED
        deliveryData.addresses.firstOrNull { it.id == deliveryData.nextAddress }?.let { address ->
            showLocation(LatLng(address.address.coordinates.lat, address.address.coordinates.lon), address.type)
        }
    }

    private fun showExecutingState(deliveryData: DeliveryOrders.DeliveryOrderItem) {
        loadingPb?.visible(false)
        detailsScv?.visible(true)
        mapView?.visible(true)
        showBottomSheetLoading(false)
        closeCrossIv?.isClickable = false
        closeCrossIv?.visibility = View.INVISIBLE
        val id = deliveryData.addresses.first().id
        val currentId = deliveryData.currentAddress
        when (currentId == id) {
            false -> {
                deliverySmallRightBtn?.visible(false)
                deliverySmallLeftBtn?.visible(false)
                deliveryBigBtn?.visible(true)
                deliveryBigBtn?.text = getString(R.string.passed_order)
                deliveryBigBtn?.setOnClickListener (subTaskDoneClickListener)
            }
            true -> {
                deliverySmallRightBtn?.visible(true)
                deliverySmallLeftBtn?.visible(true)
                deliveryBigBtn?.visible(false)
            }
        }
        deliveryData.addresses.firstOrNull { it.id == currentId }?.let { curAddresse ->
            position = null
            showLocation(LatLng(curAddresse.address.coordinates.lat, curAddresse.address.coordinates.lon), curAddresse.type)
            detailsHeader?.text = getDetailsHeaderText(curAddresse.type)
            addressType = curAddresse.type
            addressesView?.setAddressDetails(curAddresse, phoneClickListener, troubleClickListener)
        }
        mBottomSheetBehaviorDetails.state = BottomSheetBehavior.STATE_EXPANDED
    }


    override fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap != null) {
            map = googleMap
            context?.let { map.setMapStyle(MapStyleOptions.loadRawResourceStyle(it, R.raw.map_style)) }
            map.setOnMarkerClickListener { true }
        }
    }

    private fun getDetailsHeaderText(type: String): String {
        return when(type) {
            AddressType.SENDER.type -> getString(R.string.take_order_header)
            AddressType.RECIPIENT.type -> getString(R.string.deliver_order_header)
            else -> getString(R.string.order_details_label)
        }
    }

    private fun getIcon(type: String): BitmapDescriptor {
        val icon = when(type) {
            AddressType.SENDER.type -> R.drawable.map_sender_icon_vector
            AddressType.RECIPIENT.type -> R.drawable.map_recipient_icon_vector
            else -> R.drawable.bg_stroke_cross
        }
        return requireContext().bitmapDescriptorFromVector(icon)
    }

    private fun showLocation(markerPosition: LatLng, type: String) {
        if (position == null && context != null) {
            position = getMarkerOptions(markerPosition, type)
            map.clear()
            map.addMarker(position)
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, 15f))
            updateCameraPosition(markerPosition, true)
        }
    }

    private fun getMarkerOptions(markerPosition: LatLng, type: String): MarkerOptions {
        return MarkerOptions().position(markerPosition).icon(getIcon(type))
    }

    private fun updateCameraPosition(markerPosition: LatLng, detailsIsShown: Boolean) {
        map.animateCamera(CameraUpdateFactory.newLatLng(getTargetPosition(markerPosition, detailsIsShown)), 600, null)
    }

    private fun Context.bitmapDescriptorFromVector(vectorResId: Int): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(this, vectorResId)
        vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun getTargetPosition(markerPosition: LatLng, detailsIsShown: Boolean): LatLng {
        val proj = map.projection
        val p = proj.toScreenLocation(markerPosition)
        return proj.fromScreenLocation(if (detailsIsShown) Point(p.x, p.y + (detailsScv?.height ?: 0)/2) else Point(p.x, p.y))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        var mapViewBundle = outState.getBundle("map_view_bundle")
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle("map_view_bundle", mapViewBundle)
        }
        mapView?.onSaveInstanceState(mapViewBundle)
    }

    private fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    private fun adjustToolbar() {
        val params = artificialToolbar.layoutParams as CoordinatorLayout.LayoutParams
        params.topMargin = getStatusBarHeight()
        artificialToolbar.layoutParams = params
    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    private fun showCancelOrderDialog(){
        val dialog = androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.refuse_order_title))
                .setMessage(getString(R.string.refuse_order_text))
                .setPositiveButton(R.string.refuse_order_btn_positive){ dialog, _ ->
                    viewModel.refuseOrder()
                }
                .setNegativeButton(R.string.refuse_order_btn_negative){ dialog, _ ->
                    dialog.dismiss()
                }
                .create()
        val color = if (Build.VERSION.SDK_INT >= 23) requireContext().getColor(R.color.delivery_btn_color) else requireContext().resources.getColor(R.color.delivery_btn_color)
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        mapView.onStop()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }
}

const val MAP_VIEW_BUNDLE_KEY = "map_view_bundle"

const val MAP_ICON_SIDE = 55

/**
 * An empty string stands for the current order id here. Any check against it must compare with
 * this constant.
 */
const val EMPTY_CURRENT_ORDER_ID = ""

/**
 * Status strings are compared as raw text, so spelling and case must match exactly.
 */
const val FINDING = "finding"

const val ASSIGNED = "assigned"

const val DONE = "done"

const val PARTLY_DONE = "partly_done"
