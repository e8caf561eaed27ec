package cards.baranka.presentation.screens.marketplace.offersscreen

/**
 * Changing this value changes the key wherever this constant is used.
 */
const val OFFER_CATEGORY_ID = "offer_category_id"
const val NEGATIVE_VAL = -1
