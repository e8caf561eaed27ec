/*
 * Holds one refuel payment account with its id, display name and BigDecimal balance.
 */
package cards.baranka.data.dataModels.refuel

import java.math.BigDecimal

data class RefuelPaymentAccount(
        val id: Long,
        val balance: BigDecimal,
        val name: String
)
