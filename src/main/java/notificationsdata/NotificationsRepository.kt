package notificationsdata

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import homeitems.LocalDateTimeJson
import result.RequestResult
import result.requestResultOf
import ru.selvotec.core.data.entity.Items
import ru.selvotec.feature_notifications.data.NotificationsApi
import ru.selvotec.feature_notifications.data.model.NotificationResp
import ru.selvotec.feature_notifications.domain.model.NotificationModel

/** The user's notifications. */
interface NotificationsRepository {
    /** The one with [id] among those last loaded. */
    fun cached(id: String): NotificationModel?
}

/** Over the server; the last loaded notifications are kept. */
class NotificationsRepositoryImpl(private val api: NotificationsApi, moshi: Moshi) : NotificationsRepository {

    private val moshi = moshi.newBuilder().add(LocalDateTimeJson).build()
    private var notifications: List<NotificationModel>? = null

    /** Runs the call as a request whose failure is told as a RequestError. */
    suspend fun safeApiCall(call: LoadNotifications): RequestResult<List<NotificationModel>> = requestResultOf(moshi) { call.run() }

    /** The notifications: those kept when [cachedEnabled] and there are some, else the server's. */
    suspend fun loadNotifications(cachedEnabled: Boolean): List<NotificationModel> {
        notifications?.takeIf { cachedEnabled }?.let { return it }
        val type = Types.newParameterizedType(Items::class.java, NotificationResp::class.java)
        val response = api.getNotifications().use { moshi.adapter<Items<NotificationResp>>(type).fromJson(it.source()) }
        return response?.items.orEmpty().map { NotificationModel(it.id, it.title, it.message, it.date, it.image, it.status) }
            .also { notifications = it }
    }

    override fun cached(id: String): NotificationModel? = notifications?.firstOrNull { it.id == id }
}

/** Asks for the notifications ([cachedEnabled]: the kept ones will do; [filter]: of that kind only, when given). */
class LoadNotifications(private val repository: NotificationsRepositoryImpl, private val cachedEnabled: Boolean, private val filter: String?) {
    suspend fun run(): List<NotificationModel> = repository.loadNotifications(cachedEnabled).filter { filter == null || it.status.name.equals(filter, true) }
}
