package money

import ru.selvotec.core.data.prefs.CurrencyPref
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/** A sum as the wallet shows it: groups of three digits, kopecks when there are any, the company's currency symbol. */
object MoneyFormatter {
    fun format(amount: BigDecimal): String {
        val symbols = DecimalFormatSymbols().apply { groupingSeparator = ' '; decimalSeparator = '.' }
        val number = DecimalFormat("#,##0.##", symbols).apply { roundingMode = RoundingMode.HALF_UP }.format(amount)
        return listOfNotNull(number, CurrencyPref.symbol?.takeIf { it.isNotEmpty() }).joinToString(" ")
    }
}
