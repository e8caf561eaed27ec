package ru.selvotec.feature_user_identification_impl.presentation.livenesstest.test

import android.graphics.RectF
import cards.baranka.R
import facedetection.FaceResult
import livenessstep.Tracking
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource

/**
 * The liveness test's steps: no face in the frame yet (Idle), the face held in the frame for [Holding.seconds],
 * passed (held for [HOLD_SECONDS] seconds), failed (the face left the frame while held).
 */
sealed class LivenessStep {
    object Idle : LivenessStep()

    data class Holding(val seconds: Int) : LivenessStep(), Tracking {
        override fun resolve(face: RectF, frame: RectF): LivenessStep = when {
            !frame.contains(face) -> Failed
            seconds + 1 >= HOLD_SECONDS -> Passed
            else -> Holding(seconds + 1)
        }
    }

    object Passed : LivenessStep()
    object Failed : LivenessStep()

    /** The step when the face is lost: a held face fails, an ended test stays ended. */
    fun defaultStep(): LivenessStep = when (this) {
        is Holding -> Failed
        Passed, Failed -> this
        Idle -> Idle
    }

    /** The step once [face] (its box [rect] on the screen) was seen with the head's [frame]. */
    fun next(@Suppress("UNUSED_PARAMETER") face: FaceResult, rect: RectF, frame: RectF): LivenessStep = when (this) {
        Idle -> if (frame.contains(rect)) Holding(0) else Idle
        is Holding -> if (frame.contains(rect)) this else Failed
        Passed, Failed -> this
    }

    fun hintResource(): StringResource = when (this) {
        Idle -> R.string.liveness_step_idle
        is Holding -> R.string.liveness_step_hold
        Passed -> R.string.liveness_step_passed
        Failed -> R.string.liveness_step_failed
    }.toStringResource()

    fun iconRes(): Int = when (this) {
        Passed -> R.drawable.ic_check_rounded
        Failed -> R.drawable.ic_stroke_cross
        else -> 0
    }

    fun hasError(): Boolean = this == Failed

    companion object {
        const val HOLD_SECONDS = 2
    }
}
