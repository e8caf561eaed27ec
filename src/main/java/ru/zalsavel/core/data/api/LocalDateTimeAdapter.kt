package ru.zalsavel.core.data.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.OffsetDateTime

/** Dates cross JSON as ISO-8601 strings; one with an offset is read as the local time it names. */
object LocalDateTimeAdapter {

    @ToJson
    fun toJson(value: LocalDateTime): String = value.toString()

    @FromJson
    fun fromJson(string: String): LocalDateTime =
        runCatching { LocalDateTime.parse(string) }.getOrElse { OffsetDateTime.parse(string).toLocalDateTime() }
}
