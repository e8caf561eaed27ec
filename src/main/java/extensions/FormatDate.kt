package extensions

import java.time.LocalDate
import ru.selvotec.core.data.DateConversion
import utils.toFormattedString

/** The date as [conversion] writes it. */
fun formatDate(date: LocalDate, conversion: DateConversion): String = date.toFormattedString(conversion)
