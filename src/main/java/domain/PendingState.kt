package domain

import recycler.ListItem

/** The contacts as last received: the rows they make. */
data class PendingState(val items: List<ListItem>)
