/*
 * Carries only the id of a rejected order, which defaults to 0.
 */
package cards.baranka.presentation.screens.taxi

data class RejectOrder(
    val id: Long = 0
)
