package cards.baranka.data.dataModels

/**
 * The last known position of the device, as the text the marketplace requests send.
 */
object Coordinates {
    var latitude: String? = null
    var longitude: String? = null
}
