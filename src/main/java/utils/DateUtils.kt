package utils

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import ru.selvotec.core.data.DateConversion

/** A day given in epoch milliseconds (UTC, as the calendar gives it). */
fun Long.toLocalDate(): LocalDate = Instant.ofEpochMilli(this).atZone(ZoneOffset.UTC).toLocalDate()

/** The day written in [conversion]'s pattern. */
fun LocalDate.toFormattedString(conversion: DateConversion): String = format(DateTimeFormatter.ofPattern(conversion.format))

/** The time in this device's zone. */
fun java.time.ZonedDateTime.toLocalZone(): java.time.ZonedDateTime = withZoneSameInstant(java.time.ZoneId.systemDefault())

/** The time written in [conversion]'s pattern. */
fun java.time.ZonedDateTime.toFormattedString(conversion: DateConversion): String = format(DateTimeFormatter.ofPattern(conversion.format))
