package contacts

import recycler.ListItem

/** The contacts' heading: whose contacts they are. */
data class ContactsHeaderItem(val name: String) : ListItem

/** A section of the contacts. */
data class ContactsSectionItem(val title: String) : ListItem

/** A way to get in touch: its title and the link that opens it. */
data class ContactItem(val title: String, val link: String) : ListItem

/** There are no contacts. */
object ContactsEmptyItem : ListItem
