/*
 * A new device's sign-in is shown from info, with the login date formatted once when the container
 * is built. Approve and reject share answer, which marks the pending answer in loadingState, sends
 * it, and on success tells the screen to finish. A failure clears loadingState so either button
 * can be pressed again, and the screen gets a dialog or a short message.
 */
package ru.zalsavel.feature_devices_impl.presentation.trusting

import androidx.lifecycle.ViewModel
import apiresult.ApiResult
import com.squareup.moshi.Moshi
import java.time.format.DateTimeFormatter
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.zalsavel.core.data.DateConversion
import ru.zalsavel.feature_devices_api.presentation.model.DeviceTrustingInfo
import ru.zalsavel.feature_devices_impl.data.DevicesApi
import ru.zalsavel.feature_devices_impl.data.model.DeviceTrustingReq

/** What the screen is told: a refusal to say (briefly, or in a dialog), or that the answer is given. */
sealed class DeviceTrustingEffect {
    data class ShowToastError(val value: String) : DeviceTrustingEffect()
    data class ShowDialogError(val value: String) : DeviceTrustingEffect()
    object Finish : DeviceTrustingEffect()
}

/**
 * A new device's sign-in ([info]: its name, OS, place and time); the user approves or rejects it
 * (`POST api/v1/devices/trusting` `{"device_id","confidence"}`) and the screen finishes.
 */
class DeviceTrustingViewModel(private val info: DeviceTrustingInfo, private val api: DevicesApi, private val moshi: Moshi) :
    ViewModel(), ContainerHost<DeviceTrustingState, DeviceTrustingEffect> {

    override val container: Container<DeviceTrustingState, DeviceTrustingEffect> = container(
        DeviceTrustingState(info.deviceName, info.os, info.location,
            info.loginDate.format(DateTimeFormatter.ofPattern(DateConversion.DISPLAY_DATE_TIME.format)))
    )

    fun onApproveClicked() = answer(true)

    fun onRejectClicked() = answer(false)

    private fun answer(confidence: Boolean) = intent {
        // While an answer is pending, further taps are ignored.
        if (state.loadingState != DeviceTrustingState.LoadingState.NONE) return@intent
        reduce { state.copy(loadingState = if (confidence) DeviceTrustingState.LoadingState.APPROVING else DeviceTrustingState.LoadingState.REJECTING) }
        when (val result = resultOf(moshi) { api.trust(DeviceTrustingReq(info.deviceId, confidence)) }) {
            is Result.Success -> postSideEffect(DeviceTrustingEffect.Finish)
            is Result.Failure -> {
                // Cleared before the effect is posted, so the user can answer again after the
                // error.
                reduce { state.copy(loadingState = DeviceTrustingState.LoadingState.NONE) }
                // Only a validation failure carries a model; any other failure leaves it null.
                val model = (result.error as? ApiResult.ValidationFailure)?.model
                // A detail goes to a dialog; otherwise the title, or an empty string when there is
                // none, goes to the toast, so a failure without a model gives ShowToastError with
                // an empty value.
                postSideEffect(if (model?.detail != null) DeviceTrustingEffect.ShowDialogError(model.detail)
                else DeviceTrustingEffect.ShowToastError(model?.title ?: ""))
            }
            // Loading needs no action here.
            Result.Loading -> Unit
        }
    }
}
