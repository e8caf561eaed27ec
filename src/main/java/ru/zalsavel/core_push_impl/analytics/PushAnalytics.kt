/*
 * Builds statist events for push handling and passes them to the injected EventSender, each tagged
 * with the push project under __project. Errors and openings share that sender; openings go
 * through the statistEvents instance.
 */
package ru.zalsavel.core_push_impl.analytics

import events.EventParams
import events.EventSender
import events.StatistEvent
import ru.tinkoff.statist.events.zalsavel.application.push.ErrorType

/** Push analytics, sent through statist: failed push steps and opened pushes. */
internal class PushAnalytics(private val eventSender: EventSender) {

    val statistEvents = StatistEvents()

    fun sendError(service: `PushAnalytics$PushService`, errorType: `PushAnalytics$ErrorType`, message: String) {
        val event = StatistEvent("push.error", null, LinkedHashMap())
        EventParams.putParam(event, "__project", PROJECT)
        // A service constant named ABC is sent as abc.
        EventParams.putParam(event, "service", service.name.lowercase())
        // Maps by constant name onto the statist ErrorType; a name that ErrorType lacks makes
        // valueOf throw IllegalArgumentException.
        EventParams.putParam(event, "errorType", ErrorType.valueOf(errorType.name).toString())
        EventParams.putParam(event, "message", message)
        eventSender(event)
    }

    inner class StatistEvents {
        fun pushOpened(service: String, data: String) {
            val event = StatistEvent("push.opened", null, LinkedHashMap())
            EventParams.putParam(event, "__project", PROJECT)
            EventParams.putParam(event, "service", service)
            EventParams.putParam(event, "data", data)
            eventSender(event)
        }
    }

    private companion object {
        const val PROJECT = "zalsavel.application.push"
    }
}
