package ru.selvotec.feature_orders_impl.orders.presentation.worktimesheet

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import base.BaseOrbitViewModel
import cards.baranka.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import presentation.WorkTimeSheetVerificationModel
import repository.OrdersRepository
import result.Result
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import apiresult.ApiResult

/** What the work time sheet's screen is asked to do. */
sealed class WorkTimeSheetVerificationEffect {
    data class ShowError(val message: StringResource) : WorkTimeSheetVerificationEffect()
    /** Sent: the order as it now stands goes back to the caller. */
    data class Completed(val order: OrderModel) : WorkTimeSheetVerificationEffect()
}

/** A picture the camera took: the JPEG as taken, and as shown. */
class TakenPhoto(val jpeg: ByteArray, val bitmap: Bitmap)

/** The camera as the view model uses it: the flashlight, a picture. */
interface WorkTimeSheetCamera {
    fun setFlashlight(isEnabled: Boolean)
    fun takePicture(onTaken: (ByteArray) -> Unit)
}

/** The photo of a bid's work time sheet: taken with the screen's camera, looked at, sent to the server. */
class WorkTimeSheetVerificationViewModel(
    private val bidId: String,
    private val repository: OrdersRepository,
) : BaseOrbitViewModel(), ContainerHost<WorkTimeSheetVerificationModel, WorkTimeSheetVerificationEffect> {

    override val container: Container<WorkTimeSheetVerificationModel, WorkTimeSheetVerificationEffect> =
        container(WorkTimeSheetVerificationModel())

    private var camera: WorkTimeSheetCamera? = null
    private var photo: TakenPhoto? = null
    private var isShooting = false

    /** The screen's camera, once it runs (null when it stops). */
    fun attachCamera(camera: WorkTimeSheetCamera?) {
        this.camera = camera
        isShooting = false
        camera?.setFlashlight(container.stateFlow.value.isFlashlightEnabled)
    }

    fun onFlashlightClick() = intent {
        val enabled = !state.isFlashlightEnabled
        camera?.setFlashlight(enabled)
        reduce { state.copy(isFlashlightEnabled = enabled) }
    }

    /** A picture is taken; a camera that gives no picture is said. */
    fun onShootClick() {
        val camera = camera ?: return
        if (container.stateFlow.value.photo != null || isShooting) return
        isShooting = true
        camera.takePicture { jpeg ->
            isShooting = false
            intent {
                val bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
                if (bitmap == null) postSideEffect(WorkTimeSheetVerificationEffect.ShowError(R.string.work_time_sheet_no_photo.toStringResource()))
                else {
                    photo = TakenPhoto(jpeg, bitmap)
                    reduce { state.copy(photo = bitmap) }
                }
            }
        }
    }

    /** The photo is dropped: the preview shows again. */
    fun onReshootClick() = intent {
        photo = null
        reduce { state.copy(photo = null) }
    }

    /** Sends the photo (`POST api/v1/bids/<id>/work-time-sheet`, multipart `photo`); a refusal is said. */
    fun onSendClick() = intent {
        val taken = photo
        if (taken == null) {
            postSideEffect(WorkTimeSheetVerificationEffect.ShowError(R.string.work_time_sheet_take_photo.toStringResource()))
            return@intent
        }
        if (state.isLoading) return@intent
        reduce { state.copy(isLoading = true) }
        val part = MultipartBody.Part.createFormData("photo", "work_time_sheet.jpg", taken.jpeg.toRequestBody("image/jpeg".toMediaType()))
        when (val result = repository.sendWorkTimeSheet(bidId, part)) {
            is Result.Success -> postSideEffect(WorkTimeSheetVerificationEffect.Completed(result.data))
            is Result.Failure -> postSideEffect(WorkTimeSheetVerificationEffect.ShowError(
                ((result.error as? ApiResult.ValidationFailure)?.model?.let { it.detail ?: it.title } ?: "").ifEmpty { null }?.toStringResource()
                    ?: R.string.work_time_sheet_not_sent.toStringResource()
            ))
            else -> Unit
        }
        reduce { state.copy(isLoading = false) }
    }

    /** Builds the view model of a bid (the program's DI provides it). */
    fun interface Factory {
        fun create(bidId: String): WorkTimeSheetVerificationViewModel
    }
}
