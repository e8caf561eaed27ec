/*
 * Holds one page of offers: the Item list comes with paging counters in Meta and page URLs in
 * Links, and each Item nests a Location built from Coordinates and a City.
 */
package cards.baranka.data.dataModels

/**
 * A plain class, unlike its nested data classes, so two instances compare by identity rather than
 * by content.
 */
class MarkerplaceOffers(
    val items: List<Item>,
    val meta: Meta,
    val links: Links
) {
    data class Item(
        val id: Int,
        val name: String,
        val description: String,
        val cashbackPercent: Int,
        val cashbackBalance: Int,
        val location: Location,
        val contacts: Contacts,
        val branchPromoText: String,
        val branchDescription: String
    )

    /**
     * from and to are strings while the other counters are Int, so any arithmetic on them needs
     * parsing first.
     */
    data class Meta(
        val total: Int,
        val from: String,
        val to: String,
        val perPage: Int,
        val currentPage: Int,
        val lastPage: Int
    )

    data class Links(
        val path: String,
        val firstPageUrl: String,
        val lastPageUrl: String,
        val nextPageUrl: String,
        val prevPageUrl: String
    )

    data class Location(
        val address: String,
        val coordinates: Coordinates,
        val city: City,
        val distance: String
    )

    data class Contacts(
        val email: String,
        val phone: String
    )

    data class Coordinates(
        val lat: Double,
        val lon: Double
    )

    /**
     * A City carries its own Coordinates, separate from the ones held in Location.
     */
    data class City(
        val id: Int,
        val name: String,
        val coordinates: Coordinates
    )
}
