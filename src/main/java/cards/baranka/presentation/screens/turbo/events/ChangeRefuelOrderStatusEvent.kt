/*
 * Status change for one order by its ID; volume and cost default to zero when they are left out.
 */
package cards.baranka.presentation.screens.turbo.events

import java.math.BigDecimal

data class ChangeRefuelOrderStatusEvent(
    val id: Long,
    val status: String,
    val volume: BigDecimal = BigDecimal.ZERO,
    val cost: BigDecimal = BigDecimal.ZERO
)
