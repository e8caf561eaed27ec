package cards.baranka.presentation.screens.delivery.orderdetails

const val MAP_VIEW_BUNDLE_KEY = "map_view_bundle"

const val MAP_ICON_SIDE = 55

/**
 * An empty string stands for the current order id here. Any check against it must compare with
 * this constant.
 */
const val EMPTY_CURRENT_ORDER_ID = ""

/**
 * Status strings are compared as raw text, so spelling and case must match exactly.
 */
const val FINDING = "finding"

const val ASSIGNED = "assigned"

const val DONE = "done"

const val PARTLY_DONE = "partly_done"
