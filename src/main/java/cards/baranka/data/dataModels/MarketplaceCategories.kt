/*
 * Describes one page of marketplace categories: a possibly null item list with normal and active
 * icons, plus pagination counts in Meta and page URLs in Links.
 */
package cards.baranka.data.dataModels

/**
 * Callers must handle items being null, not just empty.
 */
data class MarketplaceCategories(
    val items: List<Items>?,
    val meta: Meta,
    val links: Links
) {
    data class Items(
        val id:	Int,
        val name: String,
        val icon: Icon
    )
    data class Icon(
        val normal:	String,
        val active:	String
    )
    data class Meta(
        val total:	Int,
        val from:	String,
        val to:	String,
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
}
