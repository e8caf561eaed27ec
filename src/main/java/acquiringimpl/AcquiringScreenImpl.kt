package acquiringimpl

import acquiring.AcquiringPaymentData
import acquiring.AcquiringScreen
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions
import ru.tinkoff.acquiring.sdk.redesign.mainform.MainFormLauncher
import ru.tinkoff.acquiring.sdk.utils.Money

/** The acquiring SDK's payment form: the screen registers its launcher here ([acquiringResult]) before it starts. */
class AcquiringScreenImpl : AcquiringScreen {
    lateinit var acquiringResult: ActivityResultLauncher<MainFormLauncher.StartData>
}

/** The payment form's options: the terminal, the order (its id, amount, title) and the receipt's e-mail. */
class PaymentOptionsSetup(private val data: AcquiringPaymentData) : (PaymentOptions) -> Unit {
    override fun invoke(options: PaymentOptions) = with(options) {
        setTerminalParams(data.terminalKey, data.publicKey)
        orderOptions {
            orderId = data.orderId
            amount = Money.ofRubles(data.amount)
            title = data.title
        }
        customerOptions { email = data.email }
    }
}

/** The payment form's answer: a payment made goes to [onSucceed]; one not made (closed, failed) changes nothing. */
class AcquiringResultCallback(
    @Suppress("UNUSED_PARAMETER") screen: AcquiringScreenImpl,
    private val onSucceed: () -> Unit,
) : ActivityResultCallback<MainFormLauncher.Result> {
    override fun onActivityResult(result: MainFormLauncher.Result) {
        if (result is MainFormLauncher.Success) onSucceed()
    }
}
