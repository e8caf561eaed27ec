/*
 * Gson model of a gas station pump, mapping the JSON key fuel_types_ids onto a list of fuel type
 * IDs.
 */
package cards.baranka.data.dataModels.refuel

import com.google.gson.annotations.SerializedName

data class GasStationPumpDto(
    val id: Long,
    val name: String,
    val active: Boolean,
    @SerializedName("fuel_types_ids")
    val fuelTypeIds: List<Long>
)
