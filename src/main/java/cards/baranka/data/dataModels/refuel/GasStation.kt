/*
 * Summary of one gas station: name, brand, address, coordinates and the discount_percent value,
 * with every field nullable.
 */
package cards.baranka.data.dataModels.refuel

import com.google.gson.annotations.SerializedName

data class GasStation(
    val id: Long?,
    val name: String?,
    val brand: String?,
    val address: String?,
    val latitude: Double?,
    val longitude: Double?,
    @SerializedName(value = "discount_percent")
    val discountPercent: Int?
)
