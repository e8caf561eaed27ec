package ru.selvotec.feature_notifications.presentation.list

import recycler.ListItem

/** A notification's row: its title. */
data class NotificationItem(val id: String, val title: String) : ListItem

/** What the notifications screen asks its view to do. */
sealed class NotificationsEffect {
    data class OpenDetails(val notificationId: String) : NotificationsEffect()
    object Close : NotificationsEffect()
}

/** The ViewModel's name for the same effects. */
typealias NotificationsSideEffect = NotificationsEffect
