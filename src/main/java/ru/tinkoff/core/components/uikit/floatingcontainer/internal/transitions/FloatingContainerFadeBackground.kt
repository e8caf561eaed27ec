/*
 * Transition that animates the alpha of a view's background drawable between the values held
 * before and after a scene change. Start and end capture store the same property under one shared
 * key. createAnimator turns the two integers into a ValueAnimator that writes each frame back to
 * the end view's background.
 */
package ru.tinkoff.core.components.uikit.floatingcontainer.internal.transitions

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.transition.Transition
import android.transition.TransitionValues
import android.util.AttributeSet
import android.view.ViewGroup

class FloatingContainerFadeBackground(context: Context, attrs: AttributeSet) :
    Transition(context, attrs) {

    override fun captureStartValues(transitionValues: TransitionValues) {
        with(transitionValues) {
            values[PROP_BACKGROUND_ALPHA] = view.background?.alpha
        }
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        with(transitionValues) {
            values[PROP_BACKGROUND_ALPHA] = view.background?.alpha
        }
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        if (startValues == null || endValues == null) return null

        val startAlpha = startValues.values[PROP_BACKGROUND_ALPHA] as? Int
        val endAlpha = endValues.values[PROP_BACKGROUND_ALPHA] as? Int

        // A view with no background stores null, so it gets no animator.
        if (startAlpha == null || endAlpha == null) return null

        // The end view has already taken its end state, so it is reset to the start alpha to keep
        // the first frame from jumping.
        endValues.view.background?.alpha = startAlpha

        val animator = ValueAnimator.ofInt(startAlpha, endAlpha)
        animator.addUpdateListener { animation ->
            endValues.view.background?.alpha = animation.animatedValue as Int
        }

        return animator
    }

    companion object {
        const val DEFAULT_ALPHA: Int = 0
    }
}

private const val PROP_BACKGROUND_ALPHA: String = "floatingcontainer:background:alpha"
