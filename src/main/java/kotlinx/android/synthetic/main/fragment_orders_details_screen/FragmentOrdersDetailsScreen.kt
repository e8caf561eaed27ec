// The synthetic view properties of layout fragment_orders_details_screen, as the Android build generated them.
package kotlinx.android.synthetic.main.fragment_orders_details_screen

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import cards.baranka.R
import cards.baranka.presentation.screens.delivery.orderdetails.supportive.OrderDetailsView
import com.google.android.gms.maps.MapView
import kotlinx.android.synthetic.main.SyntheticViews

/**
 * This is a Fragment extension and differs from the View extension of the same name in the
 * offers-screen package; the import decides which one applies.
 */
val Fragment.nawDrawerBtn get() = SyntheticViews.find<ImageButton>(this, R.id.nawDrawerBtn)
/**
 * Only finds the MapView. A MapView needs its lifecycle methods forwarded, and this lookup does
 * none of that.
 */
val Fragment.mapView get() = SyntheticViews.find<MapView>(this, R.id.mapView)
val Fragment.hideShowImBn get() = SyntheticViews.find<ImageButton>(this, R.id.hideShowImBn)
val Fragment.mapMyPositionBtn get() = SyntheticViews.find<ImageButton>(this, R.id.mapMyPositionBtn)
/**
 * mapControlsCont, detailsScvContent, detailsDelimiter and artificialToolbar are typed as plain
 * View.
 */
val Fragment.mapControlsCont get() = SyntheticViews.find<View>(this, R.id.mapControlsCont)
val Fragment.mapZoomInBtn get() = SyntheticViews.find<Button>(this, R.id.mapZoomInBtn)
val Fragment.mapZoomOutBtn get() = SyntheticViews.find<Button>(this, R.id.mapZoomOutBtn)
val Fragment.closeCrossIv get() = SyntheticViews.find<ImageView>(this, R.id.closeCrossIv)
/**
 * Each read repeats the search, so a reference is better held in a local when it is used many
 * times in one pass.
 */
val Fragment.detailsScv get() = SyntheticViews.find<NestedScrollView>(this, R.id.detailsScv)
val Fragment.detailsScvContent get() = SyntheticViews.find<View>(this, R.id.detailsScvContent)
val Fragment.detailsScvProgress get() = SyntheticViews.find<ProgressBar>(this, R.id.detailsScvProgress)
val Fragment.deliverySmallLeftBtn get() = SyntheticViews.find<Button>(this, R.id.deliverySmallLeftBtn)
val Fragment.deliverySmallRightBtn get() = SyntheticViews.find<Button>(this, R.id.deliverySmallRightBtn)
val Fragment.deliveryBigBtn get() = SyntheticViews.find<Button>(this, R.id.deliveryBigBtn)
val Fragment.errorPhTv get() = SyntheticViews.find<TextView>(this, R.id.errorPhTv)
val Fragment.loadingPb get() = SyntheticViews.find<ProgressBar>(this, R.id.loadingPb)
val Fragment.detailsDelimiter get() = SyntheticViews.find<View>(this, R.id.detailsDelimiter)
val Fragment.detailsHeader get() = SyntheticViews.find<TextView>(this, R.id.detailsHeader)
/**
 * Typed as the app's OrderDetailsView; the type argument is not checked against the layout.
 */
val Fragment.addressesView get() = SyntheticViews.find<OrderDetailsView>(this, R.id.addressesView)
/**
 * Like every property here, it is null when the fragment has no view.
 */
val Fragment.artificialToolbar get() = SyntheticViews.find<View>(this, R.id.artificialToolbar)
