package cards.baranka.data

import cards.baranka.presentation.screens.turbo.enums.RefuelState
import cards.baranka.presentation.utils.AppState

/**
 * State shared by the screens for the life of the process; nothing here is saved.
 */
object GlobalData {
    var havePermissionLocation: Boolean = false

    var refuelState: RefuelState = RefuelState.NEW

    /** The section shown before the current one, if any. */
    @JvmField var lastAppState: AppState? = null

    /** The section the app is asked to switch to. */
    var changeAppState: AppState = AppState.Start

    /** Id of the delivery order a notification opened, until its screen has shown it. */
    var START_DELIVERY_FROM_NOTIFICATION: String? = null
}
