package cards.baranka.presentation.screens.taxi

/**
 * How an order's price was set: fix is final, any other value is an estimate.
 */
enum class PriceType {
    fix,
    estimate
}
