package cards.baranka.presentation.screens.taxi

/**
 * How the passenger pays for a finished order.
 */
enum class PaymentType {
    CASH,
    CARD
}
