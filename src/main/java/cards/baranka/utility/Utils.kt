package cards.baranka.utility

import android.os.Build
import cards.baranka.presentation.utils.currency
import cards.baranka.presentation.utils.formatAmount
import java.math.BigDecimal
import java.util.Locale

/** Maker and model of this device, e.g. "Samsung SM-G991B"; the model alone when it names the maker. */
fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER.orEmpty()
    val model = Build.MODEL.orEmpty()
    val name = if (model.lowercase(Locale.ROOT).startsWith(manufacturer.lowercase(Locale.ROOT))) model else "$manufacturer $model"
    return name.replaceFirstChar { it.titlecase(Locale.ROOT) }
}

/** The amount as shown to the user, with the currency when withCurrency. */
fun BigDecimal.moneyFormat(withCurrency: Boolean): String = formatAmount(if (withCurrency) currency else null)
