// Stand-in for the Tinkoff acquiring SDK's payment options (ru.tinkoff.acquiring:ui, not served here): the terminal,
// the order and the customer the payment form is opened for. Only the members the code calls.
package ru.tinkoff.acquiring.sdk.models.options.screen

import ru.tinkoff.acquiring.sdk.models.options.CustomerOptions
import ru.tinkoff.acquiring.sdk.models.options.OrderOptions

class PaymentOptions {
    var terminalKey: String = ""
        private set
    var publicKey: String = ""
        private set
    var order: OrderOptions = OrderOptions()
        private set
    var customer: CustomerOptions = CustomerOptions()
        private set

    fun setOptions(options: PaymentOptions.() -> Unit): PaymentOptions = apply(options)

    fun setTerminalParams(terminalKey: String, publicKey: String) {
        this.terminalKey = terminalKey
        this.publicKey = publicKey
    }

    fun orderOptions(options: OrderOptions.() -> Unit) {
        order = OrderOptions().apply(options)
    }

    fun customerOptions(options: CustomerOptions.() -> Unit) {
        customer = CustomerOptions().apply(options)
    }
}
