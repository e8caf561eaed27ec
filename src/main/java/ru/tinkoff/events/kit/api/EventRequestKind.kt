/*
 * Moshi reads and writes these as "event" and "userProperties".
 */
package ru.tinkoff.events.kit.api

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
internal enum class EventRequestKind {
    @Json(name = "event")
    EVENT,

    @Json(name = "userProperties")
    PROPERTY
}
