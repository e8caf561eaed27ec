/*
 * Paging metadata for the order history list; the total_pages and per_page keys are renamed
 * through SerializedName.
 */
package cards.baranka.data.dataModels.refuel

import com.google.gson.annotations.SerializedName

data class OrdersHistoryPaginationDto(
	val page: Long,
	@SerializedName("total_pages")
	val totalPages: Long,
	val count: Long,
	val total: Long,
	@SerializedName("per_page")
	val perPage: Long
)
