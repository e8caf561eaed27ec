package `as`

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.moshi.Moshi
import java.math.BigDecimal
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.zalsavel.feature_acquiring_api.presentation.model.AcquiringResultModel
import ru.zalsavel.feature_acquiring_impl.data.AcquiringApi
import ru.zalsavel.feature_acquiring_impl.data.model.AcquiringInitPaymentReq
import ru.zalsavel.feature_acquiring_impl.presentation.AcquiringFragment

/** The payment page to show (null until the server gives it). */
data class AcquiringState(val url: String? = null)

sealed class AcquiringEffect {
    /** The payment could not start: [message] is said and the page closes unpaid. */
    data class ShowError(val message: String?) : AcquiringEffect()
}

/** The state's page. */
object UrlSelector : (Any) -> Any? {
    override fun invoke(state: Any) = (state as AcquiringState).url
}

/**
 * A card payment of [amount] into the balance [balanceId]: the acquiring's terminal (`GET api/v1/acquiring/terminal`),
 * then the payment's page (`POST api/v1/acquiring/payments` → `{"payment_url"}`), shown in the sheet's web view.
 */
class AcquiringViewModel(
    private val balanceId: Long,
    private val amount: BigDecimal,
    private val api: AcquiringApi,
    private val moshi: Moshi,
) : ViewModel(), ContainerHost<AcquiringState, AcquiringEffect> {

    override val container = container<AcquiringState, AcquiringEffect>(AcquiringState()) {
        val page = when (val terminal = resultOf(moshi) { api.getTerminalInfo() }) {
            is Result.Success -> resultOf(moshi) { api.initPayment(AcquiringInitPaymentReq(terminal.data.terminalId, balanceId, amount)) }
            else -> terminal
        }
        when (page) {
            is Result.Success<*> -> reduce { AcquiringState((page.data as ru.zalsavel.feature_acquiring_impl.data.model.AcquiringInitPaymentResp).paymentUrl) }
            is Result.Failure -> postSideEffect(AcquiringEffect.ShowError((page.error as? apiresult.ApiResult.ValidationFailure)?.model?.title))
            Result.Loading -> Unit
        }
    }
}

/** A sheet over the screen with its layout and view model; a failure it is told of is said and the sheet closes unpaid. */
abstract class MviFragment(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    abstract fun getViewModel(): ViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    protected fun handleSideEffect(effect: AcquiringEffect) = when (effect) {
        is AcquiringEffect.ShowError -> {
            Toast.makeText(requireContext(), effect.message ?: getString(cards.baranka.R.string.acquiring_error), Toast.LENGTH_LONG).show()
            dialog?.cancel()
        }
    }
}

/** The sheet opens whole (the payment page needs the screen's height) and is not dragged down half-way. */
class AcquiringDialogListener(private val dialog: BottomSheetDialog, @Suppress("UNUSED_PARAMETER") fragment: AcquiringFragment) :
    android.content.DialogInterface.OnShowListener {
    override fun onShow(shown: android.content.DialogInterface?) {
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

/**
 * The payment page's way back: the acquiring sends the payer to its success page (a path ending in `/success`) or its
 * failure page (`/fail`); either closes the sheet with that result.
 */
class AcquiringWebViewClient(private val fragment: AcquiringFragment) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        val path = url?.let { Uri.parse(it).path }.orEmpty().trimEnd('/')
        val result = when {
            path.endsWith("/success") -> AcquiringResultModel.SUCCESS
            path.endsWith("/fail") -> AcquiringResultModel.FAILED
            else -> return
        }
        fragment.sendResult(result)
        fragment.dismiss()
    }
}
