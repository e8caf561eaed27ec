/*
 * Turns timestamps in the yyyy-MM-dd'T'HH:mm:ss.SSS pattern into display text: a today or
 * yesterday label or a day and month, an hour and minute, or the whole hours elapsed. Every parse
 * goes through one file-level formatter shared by all functions here.
 */
package cards.baranka.utility

import cards.baranka.presentation.RUSSIAN_LOCALE
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.concurrent.TimeUnit

private const val TODAY_KEY = "Сегодня"

private const val YESTERDAY_KEY = "Вчера"

private val inputDateTimeFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", RUSSIAN_LOCALE)

private val outputTimeFormatter = SimpleDateFormat("HH:mm", RUSSIAN_LOCALE)

private val outputDateFormatter = SimpleDateFormat("dd MMM", RUSSIAN_LOCALE)

fun getFormattedDate(stringDate: String) : String {
    val date = parseInput(inputDateTimeFormatter,stringDate)

    val currentTime = currentDateFromMillis()

    val diff = currentTime.time-date.time

    // Counted in calendar days in the device zone: any time on the previous date gives 1.
    val dateDiff = ChronoUnit.DAYS.between(
        date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
        currentTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    )

    return when {
        dateDiff < 1 -> TODAY_KEY

        // This branch is only reached when dateDiff is 1 or more, and the range dateDiff..1 holds
        // 1 only when dateDiff is 1. For 3, the range 3..1 is empty, so the date is formatted
        // instead.
        1 in dateDiff..1 -> YESTERDAY_KEY

        else -> outputDateFormatter.format(date)
    }

}

fun parseInput(formatter: SimpleDateFormat, stringDate: String): Date = formatter.parse(stringDate)

fun currentDateFromMillis() : Date = Date(System.currentTimeMillis())

fun getFormattedTime(stringDate: String) = outputTimeFormatter.format(inputDateTimeFormatter.parse(stringDate)).toString()

/**
 * The operation time is read in the device zone but compared with the Moscow wall clock.
 * HOURS.between truncates, so 10:30 to 12:10 gives 1.
 */
fun getHoursDiffFromNow(stringDate: String) : Long {
    val operationTime = parseInput(inputDateTimeFormatter,stringDate)

    val currentDate = currentDateTimeAtMoscowTimezone()

    return ChronoUnit.HOURS.between(operationTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime(),currentDate)
}

fun currentDateTimeAtMoscowTimezone(): LocalDateTime {
    return ZonedDateTime.now(ZoneId.of("Europe/Moscow")).toLocalDateTime()
}
