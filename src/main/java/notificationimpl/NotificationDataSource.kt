/*
 * Asks the server for the pending notifications and hands back only their count, as a Result.
 */
package notificationimpl

import com.squareup.moshi.Moshi
import notification.NotificationRepository
import result.Result
import result.resultOf
import ru.selvotec.feature_main_impl.main.data.MainApi

/** How many notifications wait for the user (`GET api/v1/notifications/pending`). */
class NotificationDataSource(private val api: MainApi, private val moshi: Moshi) : NotificationRepository {

    /**
     * A failure is passed on unchanged. A success keeps only the response's count, which may be
     * null.
     */
    override suspend fun fetchPendingCount(): Result<Int?> = when (val result = resultOf(moshi) { api.getPendingNotifications() }) {
        is Result.Success -> Result.Success(result.data.count)
        is Result.Failure -> result
        Result.Loading -> Result.Loading
    }
}
