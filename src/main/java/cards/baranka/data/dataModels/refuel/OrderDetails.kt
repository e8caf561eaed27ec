/*
 * Gson model for the details of one refuel order, with snake_case JSON keys mapped to camelCase
 * fields through SerializedName.
 */
package cards.baranka.data.dataModels.refuel

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Every field is nullable, so any key may be absent from the JSON. Cost, price per liter and
 * volume use BigDecimal, which keeps decimal amounts exact. createdAt stays an unparsed string.
 */
data class OrderDetails(
    val id: Long?,
    @SerializedName("pump_name")
    val pumpName: String?,
    @SerializedName("gas_station")
    val gasStation: GasStation?,
    @SerializedName("cost_per_liter")
    val costPerLiter: BigDecimal?,
    val cost: BigDecimal?,
    @SerializedName("fuel_type")
    val fuelType: FuelTypeDto?,
    val account: RefuelOrderAccountDto?,
    val volume: BigDecimal?,
    val status: String?,
    @SerializedName("created_at")
    val createdAt: String?
)
