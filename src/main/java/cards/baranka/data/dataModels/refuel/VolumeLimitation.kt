/*
 * Holds optional minimum and maximum volume bounds, either of which may be null.
 */
package cards.baranka.data.dataModels.refuel

import java.math.BigDecimal

data class VolumeLimitation(
        val min: BigDecimal?,
        val max: BigDecimal?
)
