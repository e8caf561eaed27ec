package formatting

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** How the orders screens write an order's time. */
class Formatter {
    private val dateTime = DateTimeFormatter.ofPattern("dd.MM HH:mm")
    private val time = DateTimeFormatter.ofPattern("HH:mm")

    fun period(start: ZonedDateTime, end: ZonedDateTime): String = "${dateTime.format(start)}–${time.format(end)}"
}
