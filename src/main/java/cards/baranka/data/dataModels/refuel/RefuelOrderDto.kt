/*
 * Gson model for one entry in the order history list, carrying the same order fields as
 * OrderDetails except account.
 */
package cards.baranka.data.dataModels.refuel

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Only id is declared non-null. Gson builds the object without Kotlin's constructor checks, so a
 * missing id comes out as 0 rather than failing.
 */
data class RefuelOrderDto(
    val id: Long,
    val volume: BigDecimal?,
    @SerializedName("fuel_type")
    val fuelType: FuelTypeDto?,
    @SerializedName("cost_per_liter")
    val costPerLiter: BigDecimal?,
    val cost: BigDecimal?,
    @SerializedName("gas_station")
    val gasStation: GasStation?,
    @SerializedName("pump_name")
    val pumpName: String?,
    @SerializedName("created_at")
    val createdAt: String?,
    val status: String?
)
