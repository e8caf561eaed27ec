package settings

import menu.MenuItemModel
import result.RequestResult

/** The current company's settings, fetched again from the server on demand. */
interface SettingsRepository {
    suspend fun refreshSettings()

    /** The settings: those last fetched unless [forceUpdate] or none yet. */
    suspend fun getSettings(forceUpdate: Boolean): RequestResult<SettingsModel>
}

/** The company's settings as its screens read them: its menu. */
data class SettingsModel(val menu: List<MenuItemModel>)
