package ru.selvotec.feature_orders_impl.orders.presentation.schedule

import androidx.annotation.StringRes
import diff.DiffItem

/** The schedule's rows, whether it is being loaded or saved, whether it can be saved. */
data class OrdersScheduleState(
    val items: List<DiffItem>,
    val isLoading: Boolean,
    val isApplyEnabled: Boolean,
)

/** What the schedule asks its screen to do. */
sealed class OrdersScheduleEffect {
    /** A choice the schedule needs is not made: the dialog names it. */
    data class ShowFieldNotSelectedDialog(@StringRes val fieldNameResId: Int) : OrdersScheduleEffect()

    /** Saved: the orders are loaded again and the schedule closes. */
    object SettingsSaved : OrdersScheduleEffect()

    /** The professions to choose from ([titles], their [ids]), the chosen ones ticked. */
    data class ChooseProfessions(val ids: List<String>, val titles: List<String>, val checked: Set<String>) : OrdersScheduleEffect()

    /** The address is picked on the location selection. */
    object OpenLocationSelection : OrdersScheduleEffect()
}

/** The same effects, as the view model names them. */
typealias OrdersScheduleSideEffect = OrdersScheduleEffect
