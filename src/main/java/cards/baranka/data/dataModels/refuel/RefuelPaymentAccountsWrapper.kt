/*
 * Wraps a list of refuel payment accounts under a single items field.
 */
package cards.baranka.data.dataModels.refuel

data class RefuelPaymentAccountsWrapper(
        val items: List<RefuelPaymentAccount>
)
