package pushmapping

import ru.zalsavel.core_push_api.PushServiceType
import ru.zalsavel.core_push_impl.analytics.`PushAnalytics$PushService`

/** Push service names for analytics: the program's service type, then statist's wire name. */
internal object PushServiceMapper {
    fun toAnalyticsService(type: PushServiceType): `PushAnalytics$PushService` = when (type) {
        PushServiceType.FIREBASE -> `PushAnalytics$PushService`.FIREBASE
        PushServiceType.HUAWEI -> `PushAnalytics$PushService`.HUAWEI
        PushServiceType.RU_STORE -> `PushAnalytics$PushService`.RU_STORE
    }

    fun toStatistService(service: `PushAnalytics$PushService`): String = service.name.lowercase()
}
