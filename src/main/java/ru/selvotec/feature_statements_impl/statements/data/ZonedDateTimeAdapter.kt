package ru.selvotec.feature_statements_impl.statements.data

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** Dates with their zone as the server writes them (ISO 8601, e.g. 2024-03-01T10:15:00+03:00). */
object ZonedDateTimeAdapter {
    @FromJson
    fun fromJson(value: String): ZonedDateTime = ZonedDateTime.parse(value, DateTimeFormatter.ISO_DATE_TIME)

    @ToJson
    fun toJson(value: ZonedDateTime): String = value.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}
