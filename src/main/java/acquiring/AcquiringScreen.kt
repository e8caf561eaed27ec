package acquiring

import java.math.BigDecimal

/** Where a screen opens the acquiring's payment form (a card payment): the program gives it ([acquiringimpl.AcquiringScreenImpl]). */
interface AcquiringScreen

/** What the payment form is opened for: the terminal ([terminalKey], [publicKey]), the order and its amount, the receipt's e-mail. */
data class AcquiringPaymentData(
    val terminalKey: String,
    val publicKey: String,
    val orderId: String,
    val amount: BigDecimal,
    val title: String,
    val email: String?,
)
