/*
 * Drives the withdrawal screen with Orbit. When the container is created it loads the balance's
 * settings and the requisites. Each later intent changes a few private fields and then calls
 * render, which rebuilds the whole list and the button's state from those fields. A typed sum goes
 * through a local limit check and then a preview request, and the button waits on that preview. A
 * withdraw request ends in one of three ways: an info message whose closing posts Close, a refusal
 * shown as a message row, or, on the agreement event, the agreement fetched and opened.
 */
package ru.selvotec.feature_withdrawal_impl.presentation.withdrawal

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import cards.baranka.R
import com.squareup.moshi.Moshi
import diff.DiffItem
import listitems.ArrowItem
import model.SumItem
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import requisiteitems.RequisitePurposeItem
import requisitesdomain.RequisitesRepository
import requisitesmodel.RequisiteModel
import result.Result
import result.resultOf
import ru.selvotec.core.presentation.model.IconResource
import ru.selvotec.core.presentation.model.InfoMessageModel
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_driver_agreement_api.domain.model.WithdrawalAgreementModel
import ru.selvotec.feature_driver_agreement_impl.data.model.WithdrawalAgreementResp
import ru.zalsavel.feature_withdrawal_api.domain.model.LimitsModel
import ru.selvotec.feature_withdrawal_api.domain.model.WithdrawalSourceModel
import ru.selvotec.feature_withdrawal_impl.data.WithdrawalApi
import ru.selvotec.feature_withdrawal_impl.data.model.CommissionsResp
import ru.selvotec.feature_withdrawal_impl.data.model.LimitsResp
import ru.selvotec.feature_withdrawal_impl.data.model.WithdrawnResp
import ru.zalsavel.feature_withdrawal_impl.domain.model.AgreementsModel
import ru.zalsavel.feature_withdrawal_impl.domain.model.CommissionsModel
import ru.zalsavel.feature_withdrawal_impl.domain.model.WithdrawalPreviewModel
import ru.zalsavel.feature_withdrawal_impl.domain.model.WithdrawalSettingsModel
import ru.zalsavel.feature_withdrawal_impl.domain.model.WithdrawnModel
import java.math.BigDecimal
import withdrawalitems.CommissionItem
import withdrawalitems.SpaceItem
import withdrawalitems.WithdrawalBalanceItem
import withdrawalitems.WithdrawalConditionsItem
import withdrawalui.WithdrawalState

/**
 * The fragment handles these effects. ShowWithdrawalCondition carries either the preview or the
 * settings model, typed only as Parcelable. ShowDriverAgreement carries the balance id the
 * agreement was fetched for.
 */
sealed class WithdrawalEffect {
    object Close : WithdrawalEffect()
    object ShowRequisites : WithdrawalEffect()
    data class ShowDriverAgreement(val balanceId: Long, val withdrawalAgreement: WithdrawalAgreementModel) : WithdrawalEffect()
    data class ShowWithdrawalCondition(val withdrawalCondition: Parcelable) : WithdrawalEffect()
    data class ShowInfoMessage(val infoMessage: InfoMessageModel) : WithdrawalEffect()
}

/** The server's answer that asks for the driver agreement before a withdrawal (its error's `event`). */
const val WITHDRAWAL_AGREEMENT_EVENT = "withdrawal_agreement_required"

/**
 * The withdrawal from a balance (the fragment knows its ViewModel under this name): the balance's limits and
 * commissions, the sum (checked against them, its commission previewed by the server), the requisite paid to (the
 * default one first), then the withdrawal sent. A refusal is said; when the server asks for the driver agreement, it
 * opens to be signed.
 */
internal class RequisiteCreationViewModel(
    private val source: WithdrawalSourceModel,
    private val api: WithdrawalApi,
    private val requisitesRepository: RequisitesRepository,
    private val moshi: Moshi,
    private val texts: (Int, Array<out Any>) -> String,
) : ViewModel(), ContainerHost<WithdrawalState, WithdrawalEffect> {

    fun interface Factory {
        fun create(): RequisiteCreationViewModel
    }

    /**
     * A source without a balance id falls back to 0, and every request below uses this value.
     */
    private val balanceId get() = source.balanceId ?: 0L
    /**
     * The screen's state lives in these fields, not in WithdrawalState, which only holds what
     * render derives from them. A change reaches the view only after render() is called.
     */
    private var settings: WithdrawalSettingsModel? = null
    private var preview: WithdrawalPreviewModel? = null
    private var requisites: List<RequisiteModel> = emptyList()
    /**
     * Stays null until load or onRequisitesResult picks a requisite. While it is null the button
     * stays disabled and the row shows a prompt.
     */
    private var requisite: RequisiteModel? = null
    private var amount: BigDecimal? = null
    /**
     * Set either by limitError or by a failed preview. A non-null value disables the button and is
     * shown under the sum.
     */
    private var sumError: String? = null
    /**
     * Shown as an extra row, and cleared each time a new sum is typed.
     */
    private var message: String? = null

    /**
     * load is the container's on-create step, so settings and requisites are fetched once for this
     * ViewModel.
     */
    override val container = container<WithdrawalState, WithdrawalEffect>(WithdrawalState()) { load() }

    /**
     * Wraps the varargs into the array the injected texts function takes; for example, text(id,
     * "100", "5000") passes arrayOf("100", "5000").
     */
    private fun text(id: Int, vararg args: Any) = texts(id, args)

    private suspend fun SimpleSyntax<WithdrawalState, WithdrawalEffect>.load() {
        // A settings failure leaves settings null, which keeps the button disabled and skips
        // limitError's checks. Its error text, possibly null, goes to message.
        when (val result = resultOf(moshi) { api.getSettings(balanceId) }) {
            is Result.Success -> settings = WithdrawalSettingsModel(
                result.data.commissions.toModel(), result.data.limits.toModel(), result.data.withdrawn.toModel(), AgreementsModel(true, true),
            )
            is Result.Failure -> message = result.error.message()
            Result.Loading -> Unit
        }
        // Any non-success result leaves requisites empty and requisite null.
        when (val result = requisitesRepository.getRequisites(false)) {
            is en.Result.Success -> {
                requisites = result.value.items
                // Picks the first requisite that is both default and available, else the first
                // available one. For example, [A default but unavailable, B available, C available
                // default] picks C, and a list with nothing available picks none.
                requisite = requisites.firstOrNull { it.isDefault && it.isAvailable } ?: requisites.firstOrNull { it.isAvailable }
            }
            else -> Unit
        }
        render()
    }

    /**
     * Rebuilds every row in a fixed order: top space, balance, the sum with its limits hint and
     * any error, the commission when both a preview and a sum exist, the requisite row, the
     * message row if any, the conditions row, then bottom space.
     */
    private suspend fun SimpleSyntax<WithdrawalState, WithdrawalEffect>.render(loading: Boolean = false) {
        val limits = settings?.limits
        val rows = mutableListOf<DiffItem>(SpaceItem(true), WithdrawalBalanceItem(source.name, source.balance))
        rows += SumItem(
            key = SUM_KEY,
            title = text(R.string.withdrawal_sum),
            value = amount,
            hint = limits?.let { text(R.string.withdrawal_limits, it.minRequest.toPlainString(), it.maxRequest.toPlainString()) },
            error = sumError,
        )
        preview?.takeIf { amount != null }?.let { rows += CommissionItem(it.commission, it.amountWithCommission) }
        rows += ArrowItem(REQUISITE_ROW_ID, requisite?.title ?: text(R.string.withdrawal_choose_requisite), requisite?.description.orEmpty())
        message?.let { rows += RequisitePurposeItem(it) }
        rows += WithdrawalConditionsItem
        rows += SpaceItem(false)
        // The button needs settings, a sum without error, a requisite and a preview, and it is off
        // while a request runs. For example, a typed sum whose preview is still loading leaves
        // preview null, so the button stays off.
        val enabled = !loading && settings != null && amount != null && sumError == null && requisite != null && preview != null
        reduce { state.copy(items = rows, isWithdrawEnabled = enabled, isWithdrawLoading = loading) }
    }

    /** The typed sum is checked against the balance's limits, then its commission is asked of the server. */
    fun onSumEntered(sum: String) = intent {
        // Commas become dots and only positive numbers count. "150,5" gives 150.5, while "0",
        // "-3", "" or "1 500" give null, which clears the sum and its error without asking the
        // server.
        val value = sum.replace(",", ".").toBigDecimalOrNull()?.takeIf { it.signum() > 0 }
        amount = value
        // The old preview and message are dropped first, so a sum that fails the limits or the
        // request never shows a stale commission.
        preview = null
        message = null
        sumError = value?.let { limitError(it) }
        if (value != null && sumError == null) {
            val result = resultOf(moshi) { api.getPreview(balanceId, mapOf("amount" to value)) }
            // The request suspends, so another sum may be typed meanwhile; if amount no longer
            // equals this value, the answer is dropped. BigDecimal equality also compares scale,
            // so 5 and 5.0 differ here.
            if (amount != value) return@intent
            when (result) {
                is Result.Success -> preview = result.data.let { p ->
                    val s = settings
                    // Parts missing from the preview are taken from the settings. If a part is
                    // missing from both, the let returns null, preview stays null and the button
                    // stays off.
                    WithdrawalPreviewModel(
                        p.commission, p.amount, p.amountWithCommission,
                        p.commissions?.toModel() ?: s?.commissions ?: return@let null,
                        p.limits?.toModel() ?: s?.limits ?: return@let null,
                        p.withdrawn?.toModel() ?: s?.withdrawn ?: return@let null,
                    )
                }
                is Result.Failure -> sumError = result.error.message() ?: text(R.string.withdrawal_error)
                Result.Loading -> Unit
            }
        }
        render()
    }

    /** What is wrong with [value] by the limits: below the least request, over the most, over what may be withdrawn now. */
    private fun limitError(value: BigDecimal): String? {
        // Without settings there are no limits to check, so any positive sum passes and goes
        // straight to the preview.
        val current = settings ?: return null
        // Only the first failing check is reported, in this order. With a minimum of 100, a
        // maximum of 5000, 3000 allowed and a balance of 2000: 4000 reports over allowed, 2500
        // reports over balance, and 50 reports below limit.
        return when {
            value < current.limits.minRequest -> text(R.string.withdrawal_below_limit, current.limits.minRequest.toPlainString())
            value > current.limits.maxRequest -> text(R.string.withdrawal_over_limit, current.limits.maxRequest.toPlainString())
            value > current.withdrawn.allow -> text(R.string.withdrawal_over_allowed, current.withdrawn.allow.toPlainString())
            value > source.balance -> text(R.string.withdrawal_over_balance)
            else -> null
        }
    }

    /**
     * Only asks the fragment to show the list; the chosen id comes back through
     * onRequisitesResult.
     */
    fun onRequisitesClicked() = intent { postSideEffect(WithdrawalEffect.ShowRequisites) }

    /** The requisite chosen (or created) in the requisites' pop-up. */
    fun onRequisitesResult(requisiteId: Long) = intent {
        // The list is fetched again so that a requisite created in the pop-up can be found. If the
        // fetch fails, the old list is searched instead.
        when (val result = requisitesRepository.getRequisites(true)) {
            is en.Result.Success -> requisites = result.value.items
            else -> Unit
        }
        // An id that is not in the list leaves the current requisite as it was.
        requisites.firstOrNull { it.id == requisiteId }?.let { requisite = it }
        render()
    }

    /** The driver agreement opens to be read and signed. */
    fun onAgreementClicked() = intent { openAgreement() }

    /**
     * Prefers the preview, whose commissions, limits and withdrawn amounts were filled for the
     * current sum, over the settings. If neither is loaded, nothing opens.
     */
    fun onConditionClicked() = intent {
        (preview ?: settings)?.let { postSideEffect(WithdrawalEffect.ShowWithdrawalCondition(it)) }
    }

    /**
     * Called both from the agreement click and from a withdraw refusal. A failure shows as a
     * message row instead of opening anything.
     */
    private suspend fun SimpleSyntax<WithdrawalState, WithdrawalEffect>.openAgreement() {
        when (val result = resultOf(moshi) { api.getAgreement(balanceId) }) {
            is Result.Success -> postSideEffect(WithdrawalEffect.ShowDriverAgreement(balanceId, result.data.toModel()))
            is Result.Failure -> { message = result.error.message() ?: text(R.string.withdrawal_error); render() }
            Result.Loading -> Unit
        }
    }

    /** The withdrawal is sent: done, it is said and the screen closes; refused, the refusal is said. */
    fun onWithdrawClicked() = intent {
        // Returns silently without a sum or a requisite. The sum error, preview and settings are
        // not checked again here.
        val sum = amount ?: return@intent
        val target = requisite ?: return@intent
        // Renders with loading first, so the button is disabled while the request runs.
        render(loading = true)
        val result = resultOf(moshi) { api.withdraw(balanceId, mapOf("amount" to sum, "requisite_id" to target.id)) }
        when (result) {
            is Result.Success -> {
                // render() clears loading. The screen closes only when the info message's result
                // arrives in onInfoMessageResult.
                render()
                postSideEffect(
                    WithdrawalEffect.ShowInfoMessage(
                        InfoMessageModel(
                            IconResource.IntDrawableSource(R.drawable.ic_success), 0, R.string.withdrawal_title.toStringResource(),
                            R.string.withdrawal_done.toStringResource(), result.data.message?.toStringResource(),
                            R.string.core_got_it.toStringResource(), false,
                        ),
                    ),
                )
            }
            is Result.Failure -> {
                // Only a validation failure carries the server's event; any other error leaves
                // refusal null.
                val refusal = (result.error as? apiresult.ApiResult.ValidationFailure)?.model
                // The agreement event opens the agreement instead of showing an error. Nothing
                // here resends the withdrawal afterwards.
                if (refusal?.event == WITHDRAWAL_AGREEMENT_EVENT) {
                    render()
                    openAgreement()
                } else {
                    // Other failures go to the message row, using the generic error when message()
                    // finds no text.
                    message = result.error.message() ?: text(R.string.withdrawal_error)
                    render()
                }
            }
            Result.Loading -> Unit
        }
    }

    /** The result message was closed: the withdrawal is done, the screen closes. */
    fun onInfoMessageResult(wasAction: Boolean) = intent { postSideEffect(WithdrawalEffect.Close) }

    /**
     * Takes the server's detail, else its title, else the first message of the first field. A
     * network failure gives the no-connection text, and any other error gives null, which most
     * callers replace with the generic error.
     */
    private fun apiresult.ApiResult.message(): String? = when (this) {
        is apiresult.ApiResult.ValidationFailure -> model.detail ?: model.title ?: model.fields?.firstOrNull()?.messages?.firstOrNull()
        apiresult.ApiResult.NetworkFailure -> text(R.string.requisites_no_connection)
        else -> null
    }

    private fun CommissionsResp.toModel() =
        CommissionsModel(firstDayValue, firstMonthValue, firstWeekValue, fixedValue, isInclude, minValue, percentValue, additional)

    private fun LimitsResp.toModel() = LimitsModel(maxDay, maxRequest, minBalance, minRequest)

    private fun WithdrawnResp.toModel() = WithdrawnModel(allow, inProgress, success, total, min, max)

    /**
     * A field type matching no entry's value maps to UNKNOWN instead of failing.
     */
    private fun WithdrawalAgreementResp.toModel() = WithdrawalAgreementModel(
        agreementLink,
        fields.map { field ->
            WithdrawalAgreementModel.FieldModel(
                field.name, field.title,
                WithdrawalAgreementModel.FieldModel.Type.entries.firstOrNull { it.value == field.type } ?: WithdrawalAgreementModel.FieldModel.Type.UNKNOWN,
                field.value, field.isReadOnly, field.isRequired,
            )
        },
    )

    companion object {
        // These keys identify the sum row and the requisite row in the list.
        const val SUM_KEY = "withdrawalSum"
        const val REQUISITE_ROW_ID = 1L
    }
}
