/*
 * Base for analytics events: a name plus string parameters.
 */
package com.vk.push.common.analytics

internal abstract class BaseAnalyticsEvent(
    open val eventName: String
) {

    abstract val params: Map<String, String>
}
