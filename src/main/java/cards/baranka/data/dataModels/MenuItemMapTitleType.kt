package cards.baranka.data.dataModels

/**
 * Titles of the side menu items, keyed by page type, as last received from the server.
 */
data class MenuItemMapTitleType(val titles: Map<String, String>)
