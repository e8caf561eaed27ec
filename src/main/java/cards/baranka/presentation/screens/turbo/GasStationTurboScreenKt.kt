/*
 * Holds shared map defaults: a fallback latitude and longitude, and a zoom constant for marker
 * text.
 */
package cards.baranka.presentation.screens.turbo

/** Координаты по умолчанию. */
const val DEFAULT_COORDINATE_LAT = 55.778391
const val DEFAULT_COORDINATE_LNG = 37.606434
const val ZOOM_TO_SHOW_MARKER_TEXT = 12f
private const val PACKAGE_URI_SCHEME = "package"
private const val TAG = "GasStationTurboScreen"
