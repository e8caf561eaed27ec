// Stand-in for the Tinkoff acquiring SDK's Money (ru.tinkoff.acquiring:ui, not served here): an amount in coins.
package ru.tinkoff.acquiring.sdk.utils

import java.math.BigDecimal

class Money private constructor(val coins: Long) {
    /** The amount in roubles. */
    fun toBigDecimal(): BigDecimal = BigDecimal.valueOf(coins, 2)

    override fun toString(): String = toBigDecimal().toPlainString()

    companion object {
        fun ofRubles(rubles: BigDecimal): Money = Money(rubles.movePointRight(2).toLong())
    }
}
