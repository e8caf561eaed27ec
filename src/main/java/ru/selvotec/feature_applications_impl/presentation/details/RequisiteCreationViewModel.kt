/*
 * Drives the application details screen through an Orbit container whose state starts from the
 * application's receipt. A receipt click posts the receipt's url to be opened. An annul click
 * first loads the cancel reasons and posts them for the user to pick from. Picking a reason sends
 * its code and replaces the receipt in the state with an updated copy. The state's loading and
 * error flags are set around both requests.
 */
package ru.selvotec.feature_applications_impl.presentation.details

import androidx.lifecycle.ViewModel
import applicationdetails.ApplicationDetailsState
import com.squareup.moshi.Moshi
import org.json.JSONArray
import org.json.JSONObject
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel
import ru.selvotec.feature_applications_impl.data.ReceiptsApi

/** A reason the user may give for annulling a receipt. */
data class CancelReason(val code: String, val title: String)

/**
 * One-shot events for the view: the list of reasons to choose from, or a url to open.
 */
sealed class ApplicationDetailsEffect {
    data class ShowCancelReasons(val reasons: List<CancelReason>) : ApplicationDetailsEffect()
    data class OpenUrl(val url: String) : ApplicationDetailsEffect()
}

/**
 * An application's details (the fragment knows it under this name): its receipt opens in the browser; the receipt is
 * annulled with a reason the server gives (`GET api/v1/receipts/cancel-reasons`, `POST api/v1/receipts/<key>/cancel`).
 */
class RequisiteCreationViewModel(
    application: ApplicationModel,
    private val api: ReceiptsApi,
    private val moshi: Moshi,
) : ViewModel(), ContainerHost<ApplicationDetailsState, ApplicationDetailsEffect> {

    fun interface Factory {
        fun create(application: ApplicationModel): RequisiteCreationViewModel
    }

    /**
     * The receipt may be null, and then both the receipt click and the reason click do nothing.
     */
    override val container = container<ApplicationDetailsState, ApplicationDetailsEffect>(ApplicationDetailsState(application.receipt))

    fun onReceiptClick() = intent {
        state.receipt?.let { postSideEffect(ApplicationDetailsEffect.OpenUrl(it.url)) }
    }

    fun onAnnulReceiptClick() = intent {
        reduce { state.copy(isLoading = true, error = false) }
        val result = resultOf(moshi) {
            // The body is read once and closed by use, and each element must have string code and
            // title keys; for [{"code":"a","title":"A"}] the result is one CancelReason("a", "A").
            val items = api.getCancelReasons().use { JSONArray(it.string()) }
            (0 until items.length()).map { items.getJSONObject(it) }.map { CancelReason(it.getString("code"), it.getString("title")) }
        }
        // Loading is cleared before the outcome is looked at, so it ends on both paths; only a
        // Success posts the reasons, and anything else only raises the error flag.
        reduce { state.copy(isLoading = false) }
        when (result) {
            is Result.Success -> postSideEffect(ApplicationDetailsEffect.ShowCancelReasons(result.data))
            else -> reduce { state.copy(error = true) }
        }
    }

    fun onReasonClick(reason: CancelReason) = intent {
        val receipt = state.receipt ?: return@intent
        reduce { state.copy(isLoading = true, error = false) }
        val result = resultOf(moshi) {
            val body = api.cancelReceipt(receipt.key, mapOf("reason" to reason.code)).use { JSONObject(it.string()) }
            // Only the status is taken from the answer: "active" keeps the receipt active and any
            // other status makes it inactive, while its key and url stay as they were.
            receipt.copy(isActive = body.optString("status") == "active")
        }
        // One reduce both clears loading and either swaps in the updated receipt or raises the
        // error flag, so the old receipt stays shown on failure.
        reduce {
            when (result) {
                is Result.Success -> state.copy(isLoading = false, receipt = result.data)
                else -> state.copy(isLoading = false, error = true)
            }
        }
    }
}
