package mainscreen

import androidx.lifecycle.ViewModel
import core.BaseViewModel.MutableEvent
import core.BaseViewModel.MutableState
import kotlinx.coroutines.flow.MutableSharedFlow
import core.postValue
import kotlinx.coroutines.Job
import events.DeepLinkEvents
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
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
     * The screen's streams: where to go, the app update's state, events, messages, dialogs. Their sources (app update,
     * ...) are not part of wallet2's build yet, so nothing sends on them.
     */
    val navigationEvent = MutableEvent<Any?>()
    val updateState = MutableSharedFlow<Any>(replay = 1)
    val events = MutableSharedFlow<Any>(replay = 1)
    val messages = MutableSharedFlow<Any>()
    val dialogs = MutableSharedFlow<Any>()
    /** The links kept in DeepLinkEvents (a push tap, a screen's link), each taken once by the screen. */
    val deepLinks = DeepLinkEvents.link.asFlow().filterNotNull().onEach { DeepLinkEvents.link.value = null }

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
