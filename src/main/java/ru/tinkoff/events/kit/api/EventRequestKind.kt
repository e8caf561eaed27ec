package ru.tinkoff.events.kit.api

import androidx.annotation.Keep
import json.JsonName

@Keep
internal enum class EventRequestKind {
    @JsonName("event")
    EVENT,

    /**
     * The wire name "userProperties" differs from the constant name PROPERTY.
     */
    @JsonName("userProperties")
    PROPERTY
}
