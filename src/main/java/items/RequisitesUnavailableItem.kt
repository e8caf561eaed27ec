package items

import recycler.ListItem

/** The requisites may not be changed now: the server's reason. */
data class RequisitesUnavailableItem(val text: String) : ListItem
