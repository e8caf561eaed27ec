/*
 * ChangeBounds variant that records each view's height next to the stock bounds. It reads a mode
 * from the replaceBounds styleable and, based on that mode, moves the top edge of the captured
 * start or end bounds before handing off to the stock animator. With TOP the view shrinks into its
 * bottom edge, and with BOTTOM it grows up from it. Any other mode, the default included, keeps
 * plain ChangeBounds behaviour.
 */
package ru.tinkoff.core.components.uikit.floatingcontainer.internal.transitions

import android.animation.Animator
import android.content.Context
import android.graphics.Rect
import android.transition.ChangeBounds
import android.transition.TransitionValues
import android.util.AttributeSet
import android.view.ViewGroup
import cards.baranka.R.styleable as HeaderAttrs

class FloatingContainerReplaceBounds(context: Context, attrs: AttributeSet) :
    ChangeBounds(context, attrs) {

    @JvmField
    var mode = DEFAULT_MODE

    init {
        context.obtainStyledAttributes(attrs, HeaderAttrs.replaceBounds, 0, 0).apply {
            // Takes the styleable's first attribute; when it is absent, DEFAULT_MODE (3) is used,
            // which matches neither TOP nor BOTTOM.
            mode = getInt(0, DEFAULT_MODE)
            recycle()
        }
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        super.captureStartValues(transitionValues)
        with(transitionValues) {
            values[PROP_HEIGHT] = view.height
        }
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        super.captureEndValues(transitionValues)
        with(transitionValues) {
            values[PROP_HEIGHT] = view.height
        }
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        val startHeight = startValues?.values?.get(PROP_HEIGHT) as? Int ?: 0
        val endHeight = endValues?.values?.get(PROP_HEIGHT) as? Int ?: 0
        // These Rects are the objects stored in the captured values, so edits below change what
        // super animates; a missing entry gives a detached empty Rect with no effect.
        val startBounds = startValues?.values?.get(PROP_BOUNDS) as? Rect ?: Rect()
        val endBounds = endValues?.values?.get(PROP_BOUNDS) as? Rect ?: Rect()

        // collapse the start or end bounds to the bottom edge so the height is animated from there
        if (mode == TOP) {
            // Example: bounds top 0, bottom 100, height 100 start at top 0 and end at top 100, a
            // zero-height rect at the bottom.
            startBounds.top = startBounds.bottom - startHeight
            endBounds.top = endBounds.bottom
        }

        if (mode == BOTTOM) {
            startBounds.top = startBounds.bottom
            endBounds.top = endBounds.bottom - endHeight
        }

        return super.createAnimator(sceneRoot, startValues, endValues)
    }

    /**
     * Adds the mode to the reported name, for example ", mode=2" for TOP.
     */
    override fun getName(): String {
        return super.getName() + ", mode=" + mode
    }
}

private const val PROP_HEIGHT: String = "android:changeBounds:height"
private const val PROP_BOUNDS: String = "android:changeBounds:bounds"
private const val DEFAULT_MODE: Int = 3
private const val TOP: Int = 2
private const val BOTTOM: Int = 1
