/*
 * Describes one fuel offered at a station: its price, the discount price read from discount_price,
 * the hold amount and the volume limit.
 */
package cards.baranka.data.dataModels.refuel

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

data class FuelTypeDto(
    val id: Long?,
    val name: String?,
    val price: BigDecimal?,
    val extraHold: Long?,
    val volume: VolumeLimitation?,
    @SerializedName(value = "discount_price")
    val discountPrice: BigDecimal?,
    var type: String?
)
