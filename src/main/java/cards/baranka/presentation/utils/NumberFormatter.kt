package cards.baranka.presentation.utils

import cards.baranka.data.local.CurrencyPref
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/** Shown when the company settings have not told the currency yet. */
private const val DEFAULT_CURRENCY = "₽"

/** The company's currency symbol, as getAppCompanySettings stored it. */
fun getCurrency(): String = CurrencyPref.symbol.ifEmpty { DEFAULT_CURRENCY }

val currency: String
    @JvmName("currencySymbol") get() = getCurrency()

/**
 * Amounts are shown grouped by thousands with a space and at most two decimals after a point,
 * e.g. 1234.5 becomes "1 234.5"; toBigDecimalSafe reads that form back.
 */
private fun amountFormat() = DecimalFormat("#,##0.##", DecimalFormatSymbols().apply {
    groupingSeparator = ' '
    decimalSeparator = '.'
})

/** The amount with the suffix (the currency unless told otherwise) after a space; "" for null. */
fun BigDecimal?.formatAmount(suffix: String? = currency): String {
    if (this == null) return ""
    val number = formatWithDecimalFormat(this, amountFormat())
    return if (suffix.isNullOrEmpty()) number else "$number $suffix"
}

@JvmName("formatAmountOf")
fun formatAmount(amount: BigDecimal?, suffix: String? = currency): String = amount.formatAmount(suffix)

fun formatWithDecimalFormat(value: BigDecimal, decimalFormat: DecimalFormat): String = decimalFormat.format(value)

/** Reads an amount typed or formatted as above; null when the text is no number. */
fun String?.toBigDecimalSafe(): BigDecimal? =
    this?.replace(" ", "")?.replace('\u00A0'.toString(), "")?.replace(',', '.')?.toBigDecimalOrNull()

@JvmName("toBigDecimalSafeOf")
fun toBigDecimalSafe(value: String?): BigDecimal? = value.toBigDecimalSafe()
