// Stand-in for the Tinkoff acquiring SDK's payment form (ru.tinkoff.acquiring:ui, not served here; a payment
// service). The form (MainFormStandInActivity) shows what would be paid and makes no payment: it answers only as a
// payment that was not made (Canceled). A result the caller's activity gets with RESULT_OK and a payment id (only a
// test's own call gives one) is read as a payment made (Success).
package ru.tinkoff.acquiring.sdk.redesign.mainform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions

object MainFormLauncher {

    class StartData(val paymentOptions: PaymentOptions, val savedCardsOptions: Any? = null)

    sealed class Result
    class Success(val paymentId: Long, val cardId: String?, val rebillId: String?) : Result()
    object Canceled : Result()
    class Error(val error: Throwable, val errorCode: Int?) : Result()

    const val EXTRA_PAYMENT_ID = "extra_payment_id"
    const val EXTRA_CARD_ID = "extra_card_id"
    const val EXTRA_ERROR = "extra_error"

    object Contract : ActivityResultContract<StartData, Result>() {
        override fun createIntent(context: Context, input: StartData): Intent {
            val options = input.paymentOptions
            return Intent(context, MainFormStandInActivity::class.java)
                .putExtra("terminalKey", options.terminalKey)
                .putExtra("orderId", options.order.orderId)
                .putExtra("amount", options.order.amount.toString())
                .putExtra("title", options.order.title)
                .putExtra("email", options.customer.email)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result = when {
            resultCode == Activity.RESULT_OK && intent?.hasExtra(EXTRA_PAYMENT_ID) == true ->
                Success(intent.getLongExtra(EXTRA_PAYMENT_ID, 0), intent.getStringExtra(EXTRA_CARD_ID), null)
            resultCode == Activity.RESULT_FIRST_USER ->
                Error(IllegalStateException(intent?.getStringExtra(EXTRA_ERROR) ?: "payment failed"), null)
            else -> Canceled
        }
    }
}

/** The payment form: the order, its amount and a way back; no card is asked for and nothing is paid. */
class MainFormStandInActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        val lines = listOfNotNull(
            "Payment form (stand-in): no payment is made",
            intent.getStringExtra("title"),
            "Order ${intent.getStringExtra("orderId")}",
            "Amount ${intent.getStringExtra("amount")}",
            intent.getStringExtra("email"),
        )
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            lines.forEach { line -> addView(TextView(context).apply { text = line }) }
            addView(Button(context).apply {
                text = "Close"
                setOnClickListener { finish() }
            })
        })
    }
}
