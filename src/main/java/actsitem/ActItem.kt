package actsitem

import recycler.ListItem

/** An act's row: its name; a tap opens it. */
data class ActItem(val id: String, val name: String) : ListItem
