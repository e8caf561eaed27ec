package mainscreen

import androidx.lifecycle.ViewModel
import core.BaseViewModel.MutableEvent
import core.BaseViewModel.MutableState
import kotlinx.coroutines.flow.MutableSharedFlow
import core.postValue
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import menu.BottomMenuItem
import ru.selvotec.core.domain.entity.IconModel
import ru.zalsavel.core.domain.entity.MenuItemType
import settingsimpl.SettingsDataSource

/**
 * wallet2's main screen: the current company's menu (its settings), whose active items of a known [MenuItemType], in
 * the server's order, become the bottom tabs ([menuItems]; null until the settings came).
 */
class RoleAccessorySlot(private val settingsDataSource: SettingsDataSource) : ViewModel() {

    val menuItems = MutableState<List<BottomMenuItem>?>(null)

    /** The tab chosen first (the menu's home item, else its first). */
    val selectedMenuItem = MutableState<BottomMenuItem?>(null)

    /**
     * The screen's streams: where to go, the app update's state, events, messages, dialogs and deep links. Their
     * sources (push, app update, deep-link store) are not part of wallet2's build yet, so nothing sends on them.
     */
    val navigationEvent = MutableEvent<Any?>()
    val updateState = MutableSharedFlow<Any>(replay = 1)
    val events = MutableSharedFlow<Any>(replay = 1)
    val messages = MutableSharedFlow<Any>()
    val dialogs = MutableSharedFlow<Any>()
    val deepLinks = MutableSharedFlow<String>()

    /** The screen's start loading, while it runs. */
    var startJob: Job? = null
    val startJobContext: CoroutineContext = EmptyCoroutineContext

    suspend fun loadMenu() {
        settingsDataSource.refreshSettings()
        val menu = settingsDataSource.settings?.menu ?: return
        val items = menu.filter { it.isActive }.mapNotNull { item ->
            val type = MenuItemType.entries.firstOrNull { it.value == item.type && it != MenuItemType.UNKNOWN }
            type?.let { BottomMenuItem(it, item.title, IconModel(item.icon.url, item.icon.overlay), item.isHome) }
        }
        if (items.isNotEmpty()) {
            menuItems.postValue(items)
            selectedMenuItem.postValue(items.firstOrNull { it.isFirst } ?: items.first())
        }
    }
}
