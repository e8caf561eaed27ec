package ru.selvotec.core.data.prefs

import v4.e_2

/**
 * A singleton: one shared code and symbol pair per process.
 */
object CurrencyPref : e_2() {
    var code by c()
    var symbol by c()
}
