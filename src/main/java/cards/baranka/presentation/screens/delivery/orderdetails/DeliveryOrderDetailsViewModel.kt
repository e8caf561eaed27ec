package cards.baranka.presentation.screens.delivery.orderdetails

/**
 * This holds the same text as DONE but is a separate constant, so editing one leaves the other
 * unchanged.
 */
const val DONE_STATUS = "done"
