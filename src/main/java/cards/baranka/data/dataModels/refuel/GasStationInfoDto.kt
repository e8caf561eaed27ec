/*
 * Full details of one gas station, adding its fuel types from fuel_types and its pumps; only
 * discountPercent is declared nullable.
 */
package cards.baranka.data.dataModels.refuel

import com.google.gson.annotations.SerializedName

data class GasStationInfoDto(
    val id: Long,
    val name: String,
    val brand: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    @SerializedName(value = "fuel_types")
    val fuelTypes: List<FuelTypeDto>,
    @SerializedName(value = "discount_percent")
    val discountPercent: Int?,
    val pumps: List<GasStationPumpDto>
)
