// Stand-in for the Tinkoff acquiring SDK's order and customer options (ru.tinkoff.acquiring:ui, not served here).
package ru.tinkoff.acquiring.sdk.models.options

import ru.tinkoff.acquiring.sdk.utils.Money

/** The order paid: its id at the merchant, its amount, what the form says of it. */
class OrderOptions {
    var orderId: String = ""
    var amount: Money = Money.ofRubles(java.math.BigDecimal.ZERO)
    var title: String? = null
    var description: String? = null
}

/** Who pays: the e-mail the receipt goes to. */
class CustomerOptions {
    var email: String? = null
}
