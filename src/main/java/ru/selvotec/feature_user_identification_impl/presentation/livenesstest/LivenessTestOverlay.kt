package ru.selvotec.feature_user_identification_impl.presentation.livenesstest

import android.graphics.Bitmap
import ru.selvotec.feature_user_identification_impl.presentation.livenesstest.test.LivenessStep
import ru.selvotec.feature_user_identification_impl.presentation.livenesstest.test.LivenessTestView

/** The test's end goes to [onResult]: passed (true, the selfie: the frame of that moment) or failed (false). */
fun LivenessTestView.setOnStepChange(onResult: (Boolean, Bitmap) -> Unit) {
    onStepChange = { step ->
        val frame = frame ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        when (step) {
            LivenessStep.Passed -> onResult(true, frame)
            LivenessStep.Failed -> onResult(false, frame)
            else -> Unit
        }
    }
}

/** The test waits (the "selfie cancelled" screen shows) or goes on. */
fun LivenessTestView.setPaused(isPaused: Boolean) {
    paused = isPaused
    if (!isPaused) resetStep()
}

/** The test starts again. */
fun LivenessTestView.restart() = resetStep()
