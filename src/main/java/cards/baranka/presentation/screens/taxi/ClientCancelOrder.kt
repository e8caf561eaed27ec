/*
 * Holds the identifier of an order the client cancels, defaulting to zero.
 */
package cards.baranka.presentation.screens.taxi

data class ClientCancelOrder(
        val id: Long = 0
)
