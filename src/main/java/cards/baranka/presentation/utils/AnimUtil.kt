package cards.baranka.presentation.utils

import android.animation.ValueAnimator

object AnimUtil {

    /** Runs animator for duration milliseconds, reporting each frame to listener. */
    fun animate(animator: ValueAnimator, duration: Long, listener: ValueAnimator.AnimatorUpdateListener) {
        animator.duration = duration
        animator.addUpdateListener(listener)
        animator.start()
    }
}
