/*
 * Builds Google Maps camera moves and marker options. Gas station markers get icons rendered from
 * an inflated layout: createMarkerFromLayout picks the discount or plain layout,
 * getMarkerIconWithLabel fills it and renders it with an IconGenerator, and the marker takes the
 * station id as its title. Zoom helpers shift relative to the current camera zoom and either
 * animate or jump.
 */
package cards.baranka.utility

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import cards.baranka.R
import cards.baranka.data.dataModels.refuel.GasStation
import cards.baranka.extensions.visible
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator

/**
 * Zooms to level 18 at the point. onFinished runs only when the animation completes; an
 * interrupted animation calls nothing.
 */
fun cameraAnimateTo(map: GoogleMap, lat: Double, lng: Double, onFinished: () -> Unit = {}) {
    map.animateCamera(
        CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 18f),
        object : GoogleMap.CancelableCallback {
            override fun onFinish() {
                onFinished.invoke()
            }

            override fun onCancel() {}
        }
    )
}

/**
 * The step is relative to the zoom read now, so at zoom 15 with the default step the target is
 * 14.9.
 */
fun cameraZoomMinus(map: GoogleMap, zoomDif: Float = 0.1f, animate: Boolean = true) {
    cameraZoomUpdate(map, map.cameraPosition.zoom - zoomDif, animate)
}

fun cameraZoomPlus(map: GoogleMap, zoomDif: Float = 0.1f, animate: Boolean = true) {
    cameraZoomUpdate(map, map.cameraPosition.zoom + zoomDif, animate)
}

fun cameraZoomUpdate(map: GoogleMap, zoom: Float, animate: Boolean = true) {
    if (animate) {
        map.animateCamera(CameraUpdateFactory.zoomTo(zoom))
    } else {
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom))
    }
}

fun createMarkerByLocationWithIcon(loc: Location, icon: Int) = MarkerOptions()
    .position(LatLng(loc.latitude, loc.longitude))
    .icon(getBitmapFromResources(icon))

fun createMarkerByCoordinatesWithIcon(lat: Double, lng: Double, icon: Int) = MarkerOptions()
    .position(LatLng(lat, lng))
    .icon(getBitmapFromResources(icon))

fun createMarkerByCoordinates(lat: Double, lng: Double) = MarkerOptions()
    .position(LatLng(lat, lng))

/**
 * A null station yields a marker at 0,0 titled "null" with the plain layout, since every field
 * falls back through the safe calls.
 */
fun createMarkerFromLayout(context: Context, gasStation: GasStation?, withText: Boolean): MarkerOptions {
   val iconGen = IconGenerator(context)
    // A discount means a percent above zero; a missing station or percent counts as none.
    var isDiscount = gasStation?.discountPercent?.let { it>0 } ?: false
   // The anchor reads iconGen.anchorV after the icon call in the same chain has already run
   // makeIcon. The horizontal anchor 0 pins the icon's left edge to the point.
   return MarkerOptions()
       .position(
           LatLng(
               gasStation?.latitude ?: 0.0,
               gasStation?.longitude ?: 0.0
           )
       )
       .icon(BitmapDescriptorFactory.fromBitmap(
           getMarkerIconWithLabel(
               context,
               gasStation?.brand,
               gasStation?.name,
               isDiscount,
               iconGen, withText
           )
       ))
       .title(gasStation?.id.toString())
       .anchor(0f, iconGen.anchorV)
}

fun getMarkerIconWithLabel(
    context: Context,
    brand: String?,
    name: String?,
    isDiscount: Boolean,
    iconGenerator: IconGenerator,
    withText: Boolean
): Bitmap? {
    val layout = when(isDiscount) {
        true -> R.layout.lay_marker_discount
        else -> R.layout.lay_marker
    }

    val labelView: View = LayoutInflater.from(context).inflate(layout, null, false)
    val tvBrandLabel = labelView.findViewById<TextView>(R.id.tv_brand_label)
    val tvNameLabel = labelView.findViewById<TextView>(R.id.tv_name_label)

    // Label text is set whatever withText is; only the value passed to visible changes.
    tvBrandLabel.visible(withText)
    tvNameLabel.visible(withText)

    tvBrandLabel.text = brand
    tvNameLabel.text = name

    iconGenerator.setContentView(labelView)
    // With no bubble background and zero padding, the bitmap holds just the inflated layout.
    iconGenerator.setBackground(null)
    iconGenerator.setContentPadding(0,0,0,0)
    return iconGenerator.makeIcon(name)
}

fun getBitmapFromResources(res : Int) : BitmapDescriptor = BitmapDescriptorFactory.fromResource(res)
