package dateformat

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import ru.zalsavel.core.data.DateConversion

/** The moment written in [conversion]'s pattern. */
fun LocalDateTime.formatTo(conversion: DateConversion): String = format(DateTimeFormatter.ofPattern(conversion.format))
