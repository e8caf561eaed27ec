/*
 * Keeps the passport step's screen state as four flags that the click handlers switch between the
 * intro, camera and result sections. It stores the captured photo in the shared identification
 * data and uploads that data when the user taps done.
 */
package ru.selvotec.feature_user_identification_impl.presentation.passport

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import mvvm.BaseViewModel
import mvvm.BaseViewModel.MutableEvent
import mvvm.BaseViewModel.MutableState
import mvvm.postState
import mvvm.trigger
import identification.IdentificationData
import pinkman.Pinkman as ViewModelDependencies
import result.Result
import ru.selvotec.feature_user_identification_impl.data.UserIdentificationRepository

internal class PickPassportViewModel(
    pinkman: ViewModelDependencies,
    private val identificationData: IdentificationData,
    private val repository: UserIdentificationRepository,
) : BaseViewModel<Any>(pinkman) {

    /**
     * At the start only the intro is shown. The camera and result sections are hidden, and
     * shooting is disabled.
     */
    val introVisible = MutableState(true)
    val cameraVisible = MutableState(false)
    val resultVisible = MutableState(false)
    val shootEnabled = MutableState(false)

    val errorEvents = MutableEvent<Unit>()
    val navigationEvents = MutableEvent<Unit>()

    // h-docs: the screen's actions
    val galleryEvents = MutableEvent<Unit>()
    val torchEnabled = MutableState(false)

    fun onTakePhotoClick() {
        introVisible.postState(false)
        resultVisible.postState(false)
        cameraVisible.postState(true)
        shootEnabled.postState(true)
    }

    /**
     * Reshooting reuses the take-photo transition: the result section is hidden and the camera
     * opens again with shooting enabled.
     */
    fun onReshootPassportPhotoClick() = onTakePhotoClick()

    fun pickFromGalleryClick() = galleryEvents.trigger()

    /**
     * Toggles by negating the current value, so a false value posts true.
     */
    fun onTorchClick() = torchEnabled.postState(!torchEnabled.value)

    /** The passport's photo (from the camera or the gallery). */
    fun onPhotoTaken(bitmap: Bitmap) {
        identificationData.passportBitmap = bitmap
        introVisible.postState(false)
        cameraVisible.postState(false)
        resultVisible.postState(true)
    }

    /** The selfie, the passport's photo and its country go to the server (`POST api/v1/identification_requests`). */
    fun onDoneClick() {
        viewModelScope.launch {
            // Any result other than Result.Success fires an error event. Only a success triggers
            // navigation.
            if (repository.upload(identificationData) is Result.Success) navigationEvents.trigger() else errorEvents.trigger()
        }
    }
}
