package formatting

import java.math.BigDecimal
import ru.selvotec.core.data.prefs.CurrencyPref

/** The applications' total as their list's heading, in the company's currency. */
fun BigDecimal.toHeaderText(): String = "${toPlainString()} ${CurrencyPref.symbol}".trim()
