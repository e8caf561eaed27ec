package presentation

import android.graphics.Bitmap

/** The work time sheet's screen: the photo taken (none yet: the camera's preview), the flashlight, whether it is sent. */
data class WorkTimeSheetVerificationModel(
    val photo: Bitmap? = null,
    val isFlashlightEnabled: Boolean = false,
    val isLoading: Boolean = false,
)
