package more

import base.ToolbarState
import recycler.ListItem
import ru.zalsavel.core.presentation.model.LoadingState

/** The More tab: its rows, the company toolbar and whether it is refreshing. */
data class MoreState(val items: List<ListItem>, val toolbarState: ToolbarState, val loadingState: LoadingState)
