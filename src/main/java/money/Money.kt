package money

import java.math.BigDecimal

/** An amount as wallet2 shows it: in full, without the currency (wallet2 keeps none yet). */
fun BigDecimal.toCurrencyString(): String = toPlainString()
