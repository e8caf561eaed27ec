package cards.baranka.presentation.screens.marketplace.offerdetails

/**
 * Event parameter key and event name; the key contains a space.
 */
const val EVENT_KEY = "offer id"
const val EVENT_TYPE = "MP_cashback_pressed"
