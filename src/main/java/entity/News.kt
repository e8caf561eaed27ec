package entity

/** A news item of the list: its id, title, date (as the server writes it) and whether the user read it. */
data class News(val id: String, val title: String, val date: String, val isRead: Boolean)
