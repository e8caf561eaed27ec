package moresections

import moremenu.MenuItem

/** A section of the More tab: the rows of one module. */
data class MoreSectionItem(val type: String, val items: List<MenuItem>)
