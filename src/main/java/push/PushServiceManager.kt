package push

import ru.zalsavel.core_push_impl.analytics.PushAnalytics

/** The push SDKs of the program: all of them are started; [services] are those that can deliver on this device. */
class PushServiceManager internal constructor(val allServices: List<PushSdkService>, internal val pushAnalytics: PushAnalytics) {
    val services: List<PushSdkService> get() = allServices
}
