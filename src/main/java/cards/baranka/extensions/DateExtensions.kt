package cards.baranka.extensions

import android.content.Context
import cards.baranka.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val SERVER_DATE_PATTERNS = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm")

/**
 * A delivery pickup time as shown to the driver: R.string.now for "now" or a time already
 * passed, otherwise day, month and time, e.g. "5 марта, 14:30". Text in no known form is shown
 * as it came.
 */
fun Context.toDeliveryDate(time: String): String {
    if (time.equals("now", ignoreCase = true)) return getString(R.string.now)
    val date = SERVER_DATE_PATTERNS.firstNotNullOfOrNull { pattern ->
        try {
            SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(time)
        } catch (e: ParseException) {
            null
        }
    } ?: return time
    if (!date.after(Date())) return getString(R.string.now)
    return SimpleDateFormat("d MMMM, HH:mm", Locale("ru")).format(date)
}
