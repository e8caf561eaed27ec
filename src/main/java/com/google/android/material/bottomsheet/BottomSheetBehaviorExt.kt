/*
 * Adds a custom settle animation to the Material bottom sheet behavior. setState either moves the
 * sheet with its own ValueAnimator from the current top to the target state's offset, or, when
 * there is no view yet, holds the request until the next layout. The pending fields carry a state,
 * a callback or a hideable value across that gap, and onLayoutChild or a StateCallback applies
 * them later. Nested fling velocities are clamped and remembered, so that a slow settle after a
 * nested scroll can be sent to expanded or half-expanded. Subclasses decide whether to animate,
 * how to find the scrolling child and what to do on each animation frame.
 */
package com.google.android.material.bottomsheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import kotlin.math.abs
import tg.StateCallback

abstract class BottomSheetBehaviorExt<V : View>(context: Context, attributeSet: AttributeSet?) : BottomSheetBehavior<V>(context, attributeSet) {
    /**
     * The one animator moving the sheet; a new settle, a detach or a user drag cancels it and
     * clears it.
     */
    private var settleAnimator: ValueAnimator? = null
    private var pendingSettleState: Int? = null
    private var pendingStateCallback: StateCallback? = null
    /**
     * Clamped, sign-flipped velocityY of the last nested fling; a new ACTION_DOWN clears it, and
     * so does a redirect in onStopNestedScroll.
     */
    private var flingVelocity: Float? = null
    /**
     * Only ever set to false: turning hideable off is held while the sheet has no view, until
     * applyPendingHideable pushes it to the base class.
     */
    private var pendingHideable: Boolean? = null

    private val minFlingVelocity: Float
    private val maxFlingVelocity: Float

    /**
     * An animated request made before a view existed; onLayoutChild replays it only when
     * pendingStateCallback is also set.
     */
    private var pendingState: Int? = null
    /**
     * The child's top after the previous layout, so that a layout reports a slide only when the
     * sheet actually moved.
     */
    private var lastTop: Int? = null

    init {
        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity.toFloat()
    }

    /**
     * Subclass hook, tried on a group before the generic recursion over its children.
     */
    abstract fun findScrollingChildInGroup(group: ViewGroup): View?

    override fun findScrollingChild(view: View): View? = findScrollingChildView(view)

    /**
     * Depth-first search: an invisible view hides its whole subtree, a view with nested scrolling
     * enabled wins over its children, and otherwise the first match in child order is returned.
     */
    fun findScrollingChildView(view: View): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view.isNestedScrollingEnabled) return view
        if (view is ViewGroup) {
            findScrollingChildInGroup(view)?.let { return it }
            for (childView in view.children) {
                findScrollingChildView(childView)?.let { return it }
            }
        }
        return null
    }

    /**
     * STATE_HIDDEN maps to parentHeight, which puts the sheet's top at the parent's bottom edge;
     * dragging and settling have no fixed offset and throw.
     */
    fun getTopOffsetForState(state: Int): Int {
        return when (state) {
            STATE_EXPANDED -> expandedOffset
            STATE_COLLAPSED -> collapsedOffset
            STATE_HIDDEN -> parentHeight
            STATE_HALF_EXPANDED -> halfExpandedOffset
            else -> throw IllegalArgumentException("Invalid state to get top offset: $state")
        }
    }

    /**
     * Silently ignores STATE_HIDDEN while not hideable. With fitToContents, half-expanded becomes
     * expanded when its offset is not below fitToContentsOffset, e.g. halfExpandedOffset 300
     * against fitToContentsOffset 400 gives STATE_EXPANDED.
     */
    fun setStateInternal(state: Int, animate: Boolean, stateCallback: StateCallback?) {
        if (!hideable && state == STATE_HIDDEN) return

        val targetState = when (state) {
            STATE_DRAGGING -> throw IllegalArgumentException("STATE_DRAGGING should not be set externally.")
            STATE_SETTLING -> throw IllegalArgumentException("STATE_SETTLING should not be set externally.")
            STATE_HALF_EXPANDED -> if (isFitToContents && getTopOffsetForState(state) <= fitToContentsOffset) STATE_EXPANDED else state
            else -> state
        }

        val child = viewRef?.get()

        // Drops any earlier deferred request, so only the latest one survives.
        pendingState = null
        pendingStateCallback = null
        if (child == null) {
            // The animate flag matters only while there is no view: an animated request waits for
            // onLayoutChild with the raw state, and a plain one sets the state now.
            if (animate) {
                pendingState = state
                pendingStateCallback = stateCallback
            } else {
                setStateInternal(state)
                applyPendingHideable()
            }
            return
        }

        val action = SettleAction(stateCallback, child, targetState, this)
        // When the parent still has a layout pending, the settle is posted so that offsets are
        // read after that layout.
        if (child.parent?.isLayoutRequested == true && child.isAttachedToWindow) {
            child.post { action.invoke() }
        } else {
            action.invoke()
        }
    }

    override fun onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams()
        pendingState = null
        pendingStateCallback = null

        // Detaching stops any settle in flight and drops the deferred request.
        settleAnimator?.cancel()
        settleAnimator = null
        pendingSettleState = null
    }

    override fun onInterceptTouchEvent(coordinatorLayout: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Checks touchingScrollingChild as it stands before super handles this event, and forgets
        // a stale fling on a new press.
        if (child.isShown && touchingScrollingChild && event.actionMasked == MotionEvent.ACTION_DOWN) {
            flingVelocity = null
        }

        return super.onInterceptTouchEvent(coordinatorLayout, child, event)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {

        // Super positions the child first, so the replayed settle and the slide check both see the
        // new layout.
        super.onLayoutChild(parent, child, layoutDirection)
        val state = pendingState
        val stateCallback = pendingStateCallback
        if (state != null && stateCallback != null) {
            setStateInternal(state, true, stateCallback)
        } else {
            val lastTop = this.lastTop
            val top = child.top
            // A running settle animator dispatches its own slides on each frame, so a layout in
            // the middle of it does not report one again.
            if (lastTop == null || lastTop != top) {
                val top = child.top
                val isRunning = settleAnimator?.isRunning ?: false
                if (!isRunning) {
                    dispatchOnSlide(top)
                }
            }
        }
        this.lastTop = child.top
        return true
    }

    override fun dispatchOnSlide(top: Int) {
        // Skips slide callbacks until the parent height is known.
        if (parentHeight == 0) return
        super.dispatchOnSlide(top)
    }

    /**
     * Calls the base setter directly, bypassing this class's deferral, then clears the held value.
     */
    fun applyPendingHideable() {
        val pendingHideable = pendingHideable
        if (pendingHideable != null) {
            super.setHideable(pendingHideable)
        }
        this.pendingHideable = null
    }

    override fun setHideable(hideable: Boolean) {
        // Turning hideable on, or changing it while a view exists, applies at once and discards
        // any held false.
        if (!hideable && viewRef?.get() == null) {
            pendingHideable = false
            return
        }

        super.setHideable(hideable)
        pendingHideable = null
    }

    /**
     * The animated path ends by flushing the held hideable value once the target state is set. The
     * non-animated path sets the state and flushes the held hideable value.
     */
    override fun setState(state: Int) {
        // Both branches pass a callback, so onLayoutChild's replay condition holds for any request
        // deferred from here.
        if (shouldAnimateSettle()) {
            setStateInternal(state, true, object : StateCallback {
                override fun onLayoutChild() {
                    applyPendingHideable()
                }
            })
        } else {
            setStateInternal(state, false, SetStateCallback(this@BottomSheetBehaviorExt, state))
        }
    }

    override fun setStateInternal(state: Int) {
        super.setStateInternal(state)

        // A drag by the user cancels the running settle animation
        if (this.state == STATE_DRAGGING) {
            settleAnimator?.cancel()
            settleAnimator = null
            pendingSettleState = null
        }
    }

    override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        // Get the value clamped between the min and max flinging velocity.
        if (nestedScrollingChildRef?.get() == target) {
            // Only the tracked nested scrolling child is recorded. E.g. velocityY -8000 with a max
            // of 6000 gives 8000, clamped to 6000; any magnitude under the minimum is stored as 0.
            var velocity = -velocityY
            flingVelocity = when {
                abs(velocity) < minFlingVelocity -> 0f
                abs(velocity) > maxFlingVelocity -> {
                    if (velocity > 0) maxFlingVelocity else -maxFlingVelocity
                }

                else -> velocity
            }
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)

        val velocity = flingVelocity ?: return
        // Any negative velocity passes the below-500 test. With expandedOffset 0, parentHeight
        // 1000, halfExpandedOffset 500 and top 400: 400 ≤ 500, and |400-0| ≥ |400-500|, so without
        // fitToContents it goes to STATE_HALF_EXPANDED through the base setState. Above the
        // midpoint the velocity is kept.
        if (state == STATE_SETTLING && velocity < 500) {
            if (child.top <= (expandedOffset + parentHeight) / 2) {
                super.setState(
                    if (!isFitToContents && abs(child.top - expandedOffset) >= abs(child.top - halfExpandedOffset)) {
                        STATE_HALF_EXPANDED
                    } else STATE_EXPANDED
                )
                this.flingVelocity = null
            }
        }
    }

    override fun onTouchEvent(coordinatorLayout: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // A press on the sheet while not dragging forgets the previous fling.
        if (child.isShown && state != STATE_DRAGGING && event.actionMasked == MotionEvent.ACTION_DOWN) {
            flingVelocity = null
        }
        return super.onTouchEvent(coordinatorLayout, child, event)
    }

    /**
     * One settle run toward targetState, whose end applies the state and runs the caller's
     * callback.
     */
    private class SettleAction(
        private val stateCallback: StateCallback?,
        private val child: View,
        private val targetState: Int,
        private val bottomSheetBehavior: BottomSheetBehaviorExt<*>
    ) {
        fun invoke() {
            // Listeners are removed before cancel, so the old end handler cannot apply its own
            // target or callback.
            bottomSheetBehavior.settleAnimator?.let {
                it.removeAllListeners()
                it.cancel()
            }
            bottomSheetBehavior.settleAnimator = null
            bottomSheetBehavior.pendingSettleState = null
            val top = bottomSheetBehavior.getTopOffsetForState(targetState)
            // Already at the target offset: the state is set directly and no animator starts.
            if (child.top == top) {
                bottomSheetBehavior.setStateInternal(targetState)
                return
            }

            bottomSheetBehavior.setStateInternal(STATE_SETTLING)
            bottomSheetBehavior.pendingSettleState = targetState

            val startTop = child.top
            bottomSheetBehavior.settleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                // Runs with the default duration and interpolator. The hook gets the current
                // state, which is STATE_SETTLING here. E.g. startTop 800, target 200, fraction 0.5
                // gives top 500.
                addUpdateListener { animation: ValueAnimator ->
                    bottomSheetBehavior.onSettleAnimationUpdate(animation, bottomSheetBehavior.state, targetState)
                    // The sheet moves with the fraction, from where it was to its target state's offset.
                    child.offsetTopAndBottom(startTop + ((top - startTop) * animation.animatedFraction).toInt() - child.top)
                    bottomSheetBehavior.dispatchOnSlide(child.top)
                }

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        bottomSheetBehavior.pendingSettleState = targetState
                    }

                    // Also runs on cancel. After a drag the state is no longer settling, so the
                    // target and the callback are skipped.
                    override fun onAnimationEnd(animation: Animator) {
                        bottomSheetBehavior.viewRef?.get() ?: return
                        bottomSheetBehavior.settleAnimator = null
                        bottomSheetBehavior.pendingSettleState = null

                        if (bottomSheetBehavior.state != STATE_SETTLING) {
                            return
                        }
                        bottomSheetBehavior.setStateInternal(targetState)
                        stateCallback?.onLayoutChild()
                    }
                })
            }

            bottomSheetBehavior.settleAnimator?.start()
        }
    }

    private class HideSheetCallback(
        private val bottomSheetBehavior: BottomSheetBehaviorExt<*>
    ): StateCallback {
        override fun onLayoutChild() {
            (bottomSheetBehavior.viewRef?.get() ?: return).post { bottomSheetBehavior.setState(STATE_HIDDEN) }
        }
    }

    /**
     * Applies the requested raw state, then flushes the held hideable value.
     */
    private class SetStateCallback(
        private val bottomSheetBehavior: BottomSheetBehaviorExt<*>,
        private val state: Int,
    ): StateCallback {
        override fun onLayoutChild() {
            bottomSheetBehavior.setStateInternal(state)
            bottomSheetBehavior.applyPendingHideable()
        }
    }

    /**
     * Chooses setState's path: true uses the animated request, whose callback flushes the hideable
     * value after the settle ends.
     */
    abstract fun shouldAnimateSettle(): Boolean

    /**
     * Called on each frame before the sheet is moved for that frame.
     */
    abstract fun onSettleAnimationUpdate(animation: ValueAnimator, startState: Int, targetState: Int)
}
