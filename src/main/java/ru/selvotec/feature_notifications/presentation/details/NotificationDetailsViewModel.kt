package ru.selvotec.feature_notifications.presentation.details

import base.BaseOrbitViewModel
import java.time.format.DateTimeFormatter
import notificationsdata.LoadNotifications
import notificationsdata.NotificationsRepositoryImpl
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.RequestResult
import ru.selvotec.feature_notifications.domain.model.NotificationModel

/** A notification as its screen shows it. */
data class NotificationDetails(val title: String, val subtitle: String, val date: String)

/** The notification's screen: the notification, once had, and whether it is loading. */
data class NotificationDetailsState(val isLoading: Boolean, val notification: NotificationDetails?)

/** The notification [notificationId]: the one loaded with the list, else the server's list is asked for again. */
class NotificationDetailsViewModel(
    private val notificationId: String,
    private val repository: NotificationsRepositoryImpl,
) : BaseOrbitViewModel(), ContainerHost<NotificationDetailsState, Nothing> {

    /** Builds the ViewModel of one notification. */
    fun interface AssistedFactory {
        fun create(notificationId: String): NotificationDetailsViewModel
    }

    private val dateFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

    override val container = container<NotificationDetailsState, Nothing>(NotificationDetailsState(true, null)) { load(cached = true) }

    /** A pull: asked for again. */
    fun refresh() = intent { load(cached = false) }

    private suspend fun org.orbitmvi.orbit.syntax.simple.SimpleSyntax<NotificationDetailsState, Nothing>.load(cached: Boolean) {
        reduce { state.copy(isLoading = true) }
        val notification = repository.cached(notificationId)?.takeIf { cached }
            ?: (repository.safeApiCall(LoadNotifications(repository, false, null)) as? RequestResult.Success)
                ?.data?.firstOrNull { it.id == notificationId }
        reduce {
            NotificationDetailsState(false, notification?.let { NotificationDetails(it.title, it.message, dateFormat.format(it.date)) } ?: state.notification)
        }
    }
}
