package moremenu

import recycler.ListItem

/** A row of the More tab: its title, what it says beside it, the link it opens (if any), and its module's type. */
data class MenuItem(val title: String, val subtitle: String?, val link: String?, val type: String) : ListItem
