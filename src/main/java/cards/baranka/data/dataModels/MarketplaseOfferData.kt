/*
 * Holds one marketplace offer as immutable values: the wrapper carries a single Item, which nests
 * its Location (with Coordinates and City) and Contacts, with no behavior beyond storage.
 */
package cards.baranka.data.dataModels

class MarketplaseOfferData (
    val item: Item
){
    data class Item(
        val id: Int,
        val name: String,
        val description: String,
        val cashbackPercent: Int,
        val cashbackBalance: Int,
        val location: Location,
        val contacts: Contacts,
        val branchPromoText: String,
        val branchDescription: String,
    )

    /**
     * Distance is a String, so any units or formatting arrive with the value.
     */
    data class Location(
        val address: String,
        val coordinates: Coordinates,
        val city: City,
        val distance: String,
    )

    data class Contacts(
        val email: String,
        val phone: String
    )

    /**
     * Used by both Location and City, giving an offer two coordinate pairs.
     */
    data class Coordinates(
        val lat: Double,
        val lon: Double
    )

    data class City(
        val id: Int,
        val name: String,
        val coordinates: Coordinates
    )

}
