/*
 * Declares an enum naming two action kinds, schedule and profession.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.schedule.model

class OrdersScheduleTitleItem {

    enum class OrdersScheduleActionType {
        SCHEDULE,
        PROFESSION,
    }
}
