/*
 * Drives the top-up screen from private fields that each intent edits and that render turns into
 * the list state. On creation, load reads the acquiring terminal and the other balances and picks
 * a default source. Typing a sum or picking a source reruns the transfer checks and renders again.
 * Replenish either makes the transfer or asks the server for an order and posts the payment form.
 * The form's success is reported back to the server, and the screen closes only after the result
 * message is closed.
 */
package ru.selvotec.feature_replenishment_impl.presentation.replenishment

import acquiring.AcquiringPaymentData
import androidx.lifecycle.ViewModel
import balances.BalanceRepository
import cards.baranka.R
import com.squareup.moshi.Moshi
import diff.DiffItem
import fields.EmailItem
import fields.TextItem
import java.math.BigDecimal
import model.SumItem
import money.MoneyFormatter
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import replenishment.ReplenishmentState
import result.Result
import result.resultOf
import ru.selvotec.core.presentation.model.IconResource
import ru.selvotec.core.presentation.model.InfoMessageModel
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_acquiring_impl.data.AcquiringApi
import ru.selvotec.feature_acquiring_impl.data.model.AcquiringInitPaymentReq
import ru.selvotec.feature_acquiring_impl.data.model.AcquiringTerminalInfoResp
import ru.selvotec.feature_acquiring_impl.data.model.AcquiringUpdatePaymentStatusReq
import ru.selvotec.feature_balances_api.domain.model.BalanceModel
import ru.selvotec.feature_replenishment_impl.data.ReplenishmentApi
import ru.selvotec.feature_replenishment_impl.domain.model.ReplenishmentSource
import ru.selvotec.feature_replenishment_impl.presentation.replenishment.delegate.model.ReplenishmentSideItem
import withdrawalitems.SpaceItem

sealed class ReplenishmentEffect {
    data class ShowInfoMessage(val infoMessage: InfoMessageModel, val popUpToReplenishment: Boolean) : ReplenishmentEffect()
    /**
     * Carries the target's id, for the sources screen to leave out, and whether a bank card may be
     * offered.
     */
    data class OpenReplenishmentSources(val exclusiveBalanceId: Long, val isAcquiringAvailable: Boolean) : ReplenishmentEffect()
    object Close : ReplenishmentEffect()
    data class OpenAcquiring(val paymentData: AcquiringPaymentData) : ReplenishmentEffect()
}

/**
 * The top-up of a balance (argument `targetBalance`): where the money comes from (another balance that allows
 * transfers, or a bank card when the acquiring has a terminal), the sum, then either the transfer (previewed by the
 * server, then made) or the card payment (an order from the server, the acquiring's payment form, its answer told to
 * the server). Done, the result message says so and the screen closes.
 */
class ReplenishmentViewModel internal constructor(
    private val target: BalanceModel,
    private val api: ReplenishmentApi,
    private val acquiringApi: AcquiringApi,
    private val balances: BalanceRepository,
    private val moshi: Moshi,
    private val texts: (Int, Array<out Any>) -> String,
) : ViewModel(), ContainerHost<ReplenishmentState, ReplenishmentEffect> {

    fun interface Factory {
        fun create(): ReplenishmentViewModel
    }

    /**
     * These fields hold the screen's data between intents; render reads them all, so a change
     * shows only after the next render.
     */
    private var terminal: AcquiringTerminalInfoResp? = null
    private var source: ReplenishmentSource? = null
    private var amount: BigDecimal? = null
    private var sumError: String? = null
    private var preview: BigDecimal? = null
    private var email: String? = null
    private var message: String? = null
    /**
     * Set by a successful order request and needed later to report the card payment.
     */
    private var orderId: String? = null

    override val container = container<ReplenishmentState, ReplenishmentEffect>(ReplenishmentState()) { load() }

    private fun text(id: Int, vararg args: Any) = texts(id, args)

    private suspend fun SimpleSyntax<ReplenishmentState, ReplenishmentEffect>.load() {
        // Any result but success leaves the terminal null. That hides the bank card both as the
        // default source and on the sources screen.
        terminal = (resultOf(moshi) { acquiringApi.getTerminalInfo() } as? Result.Success)?.data
        val others = (balances.loadBalances() as? Result.Success)?.data.orEmpty().filter { it.id != target.id && it.isTransferAllowed }
        // The first other balance is the default source. With none, the bank card is used if a
        // terminal exists; otherwise the source is null and shown as a prompt to choose.
        source = others.firstOrNull()?.let { ReplenishmentSource.Balance(it) } ?: ReplenishmentSource.BankCard.takeIf { terminal != null }
        render()
    }

    private suspend fun SimpleSyntax<ReplenishmentState, ReplenishmentEffect>.render(loading: Boolean = false) {
        val from = when (val current = source) {
            is ReplenishmentSource.Balance -> current.balance.title to MoneyFormatter.format(current.balance.balance)
            ReplenishmentSource.BankCard -> text(R.string.replenishment_bank_card) to ""
            null -> text(R.string.replenishment_choose_source) to ""
        }
        val rows = mutableListOf<DiffItem>(
            SpaceItem(true),
            ReplenishmentSideItem(ReplenishmentSideItem.Side.SOURCE, text(R.string.replenishment_from), from.first, from.second),
            ReplenishmentSideItem(ReplenishmentSideItem.Side.TARGET, text(R.string.replenishment_to), target.title, MoneyFormatter.format(target.balance)),
            SumItem(SUM_KEY, text(R.string.replenishment_sum), amount, error = sumError),
        )
        preview?.let { rows += TextItem(text(R.string.replenishment_receives, MoneyFormatter.format(it))) }
        // The e-mail row appears only for a card payment; its text goes to the payment form.
        if (source == ReplenishmentSource.BankCard) rows += EmailItem(EMAIL_KEY, text(R.string.replenishment_email), email)
        message?.let { rows += TextItem(it, isError = true) }
        rows += SpaceItem(false)
        // Replenish needs a positive sum without error, plus a preview for a balance source or a
        // terminal for the card. While loading, the button stays off whatever this gives.
        val ready = amount != null && sumError == null && when (source) {
            is ReplenishmentSource.Balance -> preview != null
            ReplenishmentSource.BankCard -> terminal != null
            null -> false
        }
        reduce { state.copy(items = rows, isLoading = loading, isReplenishEnabled = ready && !loading) }
    }

    /** The typed sum: over what the source balance holds it is said; from a balance, the server previews the transfer. */
    fun onSumChanged(sum: String) = intent {
        // A comma is read as a decimal point, so "12,50" gives 12.50. Text that does not parse,
        // zero and negatives all give null, which keeps the button off.
        amount = sum.replace(",", ".").toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
        previewTransfer()
        render()
    }

    /**
     * Each call first drops the old preview and message so none outlives a changed sum or source,
     * then checks the sum before asking the server.
     */
    private suspend fun previewTransfer() {
        preview = null
        message = null
        val value = amount
        val from = source as? ReplenishmentSource.Balance
        // Only a balance source is checked: with 100 on it, a sum of 150 gets the over-balance
        // text and no request is sent. A card source clears the error.
        sumError = if (value != null && from != null && value > from.balance.balance) text(R.string.replenishment_over_balance) else null
        if (value == null || from == null || sumError != null) return
        // The server's answer fills the preview row. A failure becomes the sum's error, falling
        // back to the generic text, and keeps Replenish off.
        when (val result = resultOf(moshi) { api.getPreview(from.balance.id, transferBody(value)) }) {
            is Result.Success -> preview = result.data.amount
            is Result.Failure -> sumError = result.error.message() ?: text(R.string.replenishment_error)
            Result.Loading -> Unit
        }
    }

    private fun transferBody(value: BigDecimal) = mapOf<String, Any>("amount" to value, "target_balance_id" to target.id)

    /** The source row opens the sources to choose from (the target balance left out); the target is the one given. */
    fun onSideSelected(side: ReplenishmentSideItem.Side) = intent {
        if (side == ReplenishmentSideItem.Side.SOURCE) {
            postSideEffect(ReplenishmentEffect.OpenReplenishmentSources(target.id, terminal != null))
        }
    }

    fun onReplenishmentSourceSelected(source: ReplenishmentSource) = intent {
        this@ReplenishmentViewModel.source = source
        // Changing the source reruns the checks, so a switch to the card clears the preview and
        // the over-balance error.
        previewTransfer()
        render()
    }

    fun onEmailChanged(email: String) {
        // Only the field changes, with blank input stored as null; it is read when the next render
        // or a card payment needs it.
        this.email = email.trim().ifEmpty { null }
    }

    /** From a balance: the transfer is made; by card: the server makes an order and the payment form opens for it. */
    fun onReplenishClicked() = intent {
        // Without a sum nothing happens. Otherwise the list is rendered with loading on first,
        // which also turns the button off during the request.
        val value = amount ?: return@intent
        render(loading = true)
        when (val from = source) {
            is ReplenishmentSource.Balance -> when (val result = resultOf(moshi) { api.transfer(from.balance.id, transferBody(value)) }) {
                is Result.Success -> done(result.data.message)
                is Result.Failure -> message = result.error.message() ?: text(R.string.replenishment_error)
                Result.Loading -> Unit
            }
            ReplenishmentSource.BankCard -> {
                // A missing terminal just renders again and stops; that render clears the loading
                // flag.
                val current = terminal ?: return@intent render()
                when (val result = resultOf(moshi) { acquiringApi.initPayment(AcquiringInitPaymentReq(current.terminalId, target.id)) }) {
                    is Result.Success -> {
                        // The order id is kept because onBankCardPaymentSucceed needs it after the
                        // payment form returns.
                        orderId = result.data.orderId
                        postSideEffect(
                            ReplenishmentEffect.OpenAcquiring(
                                AcquiringPaymentData(current.terminalKey, current.publicKey, result.data.orderId, value, target.title, email),
                            ),
                        )
                    }
                    is Result.Failure -> message = result.error.message() ?: text(R.string.replenishment_error)
                    Result.Loading -> Unit
                }
            }
            null -> Unit
        }
        render()
    }

    /** The payment form says the card payment is made: the server is told, and its word is said. */
    fun onBankCardPaymentSucceed() = intent {
        val order = orderId ?: return@intent
        render(loading = true)
        val result = resultOf(moshi) { acquiringApi.updatePaymentStatus(AcquiringUpdatePaymentStatusReq(order, PAYMENT_SUCCESS)) }
        render()
        // The result message is posted whatever the status update returns; only a success adds the
        // server's text to it.
        done((result as? Result.Success)?.data?.message)
    }

    /**
     * Success icon, title, done text, the optional server text and a got-it button; the screen
     * closes only after onInfoMessageClosed.
     */
    private suspend fun SimpleSyntax<ReplenishmentState, ReplenishmentEffect>.done(serverMessage: String?) = postSideEffect(
        ReplenishmentEffect.ShowInfoMessage(
            InfoMessageModel(
                IconResource.IntDrawableSource(R.drawable.ic_success), 0, R.string.replenishment_title.toStringResource(),
                R.string.replenishment_done.toStringResource(), serverMessage?.toStringResource(),
                R.string.core_got_it.toStringResource(), false,
            ),
            popUpToReplenishment = false,
        ),
    )

    /** The result message was closed: the top-up is done, the screen closes. */
    fun onInfoMessageClosed() = intent { postSideEffect(ReplenishmentEffect.Close) }

    /**
     * A validation failure gives its detail, else its title, else the first message of its first
     * field. A lost connection gives the no-connection text. Any other failure gives null, and
     * callers fall back to the generic error.
     */
    private fun apiresult.ApiResult.message(): String? = when (this) {
        is apiresult.ApiResult.ValidationFailure -> model.detail ?: model.title ?: model.fields?.firstOrNull()?.messages?.firstOrNull()
        apiresult.ApiResult.NetworkFailure -> text(R.string.requisites_no_connection)
        else -> null
    }

    companion object {
        /**
         * The sum and e-mail keys name those rows in the list; PAYMENT_SUCCESS is the status sent
         * once the form reports a payment.
         */
        const val SUM_KEY = "replenishmentSum"
        const val EMAIL_KEY = "replenishmentEmail"
        const val PAYMENT_SUCCESS = "success"
    }
}
