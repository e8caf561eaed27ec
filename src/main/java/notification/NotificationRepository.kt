package notification

import result.Result

/** How many of the user's notifications wait for them. */
interface NotificationRepository {
    suspend fun fetchPendingCount(): Result<Int?>
}
