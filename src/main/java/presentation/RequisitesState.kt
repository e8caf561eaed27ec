package presentation

import delegates.RequisiteItem
import items.RequisitesUnavailableItem
import recycler.ListItem
import requisitesmodel.Requisites

/** The requisites list: its rows, whether loading or refreshing, whether there are none. */
data class RequisitesState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val items: List<ListItem> = emptyList(),
    val isEmpty: Boolean = false,
)

/** The state with [requisites] loaded: the server's reason first when they may not be changed, then each requisite. */
fun RequisitesState.of(requisites: Requisites?): RequisitesState {
    if (requisites == null) return copy(isLoading = false, isRefreshing = false)
    val rows = buildList<ListItem> {
        if (!requisites.editing.isAllowed && requisites.editing.text.isNotEmpty()) add(RequisitesUnavailableItem(requisites.editing.text))
        requisites.items.forEach { add(RequisiteItem(it.id, it.title, it.description, it.isDefault, it.isAvailable)) }
    }
    return copy(isLoading = false, isRefreshing = false, items = rows, isEmpty = requisites.items.isEmpty())
}
