package cards.baranka.presentation.utils

/**
 * The main sections MainActivity can show; servers name them by these exact constant names.
 */
enum class AppState {
    Start,
    Main,
    Taxi,
    Delivery
}
