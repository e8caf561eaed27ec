package formatting

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import ru.selvotec.core.data.prefs.CurrencyPref

/** An amount with two decimals, thousands spaced, and the company's currency ([withSign]: a plus before a gain). */
fun formatMoney(value: BigDecimal, withSign: Boolean): String {
    val format = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.ROOT).apply { groupingSeparator = ' ' })
    val sign = if (withSign && value.signum() > 0) "+" else ""
    return "$sign${format.format(value)} ${CurrencyPref.symbol}".trim()
}
