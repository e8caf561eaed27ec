package formatting

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Writes an amount as an amount field shows it: thousands apart by a non-breaking space, at most two decimals after
 * a comma, then the currency after a non-breaking space ("1 250,5 ₽"); reads such a text back.
 */
class CurrencyFormatter(private val currency: String) {
    private val format = DecimalFormat("#,##0.##", DecimalFormatSymbols().apply { groupingSeparator = '\u00A0'; decimalSeparator = ',' })
        .apply { roundingMode = RoundingMode.DOWN }

    fun format(value: BigDecimal): String = format.format(value) + if (currency.isEmpty()) "" else "\u00A0$currency"

    /** The amount a typed text holds (its digits and first separator), or null when it holds no digit. */
    fun parse(text: String): BigDecimal? {
        val number = text.removeSuffix(currency).filter { it.isDigit() || it == ',' || it == '.' }.replace('.', ',')
        val whole = number.substringBefore(',')
        val fraction = number.substringAfter(',', "").filter { it.isDigit() }.take(2)
        if (whole.isEmpty() && fraction.isEmpty()) return null
        return BigDecimal("${whole.ifEmpty { "0" }}.${fraction.ifEmpty { "0" }}")
    }
}

/** The formatter of amounts in this currency. */
val String.currencyFormatter: CurrencyFormatter get() = CurrencyFormatter(this)
