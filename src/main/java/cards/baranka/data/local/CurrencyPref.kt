package cards.baranka.data.local

import com.chibatching.kotpref.KotprefModel

/**
 * The company's currency as getAppCompanySettings last reported it.
 */
object CurrencyPref : KotprefModel() {
    var code by stringPref()
    var symbol by stringPref()
}
