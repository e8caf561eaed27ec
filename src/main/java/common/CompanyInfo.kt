package common

/** The company toolbar's content: the company's name and type, whether another can be chosen, unread notifications. */
data class CompanyInfo(val name: String, val subtitle: String, val isChooserEnabled: Boolean, val hasNotifications: Boolean)
