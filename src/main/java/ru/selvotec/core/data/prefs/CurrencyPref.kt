/*
 * Kotpref singleton that stores the currency code and symbol as two string preferences.
 */
package ru.selvotec.core.data.prefs

import com.chibatching.kotpref.KotprefModel

object CurrencyPref : KotprefModel() {
    var code by stringPref()
    var symbol by stringPref()
}
