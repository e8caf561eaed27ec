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

/**
 * Extends BottomSheetBehavior to settle the sheet with its own ValueAnimator, clamp fling
 * velocity, and hold state and hideable requests made before a child view exists.
 */
internal abstract class BottomSheetBehaviorExt<V : View>(context: Context, attributeSet: AttributeSet?) : BottomSheetBehavior<V>(context, attributeSet) {
    private var settleAnimator: ValueAnimator? = null
    private var pendingSettleState: Int? = null
    private var pendingStateCallback: StateCallback? = null
    private var flingVelocity: Float? = null
    private var pendingHideable: Boolean? = null

    private val minFlingVelocity: Float
    private val maxFlingVelocity: Float

    private var pendingState: Int? = null
    private var lastTop: Int? = null

    init {
        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity.toFloat()
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity.toFloat()
    }

    abstract fun findScrollingChildInGroup(group: ViewGroup): View?

    override fun D(view: View): View? = findScrollingChildView(view)

    /**
     * Depth-first search. Invisible views and their subtrees are skipped, a view with nested
     * scrolling enabled wins over its children, and the subclass hook is asked before the generic
     * child walk. Returns null when nothing matches.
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
     * Throws for DRAGGING, SETTLING or any other value; setStateInternal rejects DRAGGING and
     * SETTLING before calling this.
     */
    fun getTopOffsetForState(state: Int): Int {
        return when (state) {
            STATE_EXPANDED -> G()
            STATE_COLLAPSED -> G
            STATE_HIDDEN -> T
            STATE_HALF_EXPANDED -> E
            else -> throw IllegalArgumentException("Invalid state to get top offset: $state")
        }
    }

    fun setStateInternal(state: Int, animate: Boolean, stateCallback: StateCallback?) {
        if (!I && state == STATE_HIDDEN) return

        val targetState = when (state) {
            STATE_DRAGGING -> throw IllegalArgumentException("STATE_DRAGGING should not be set externally.")
            STATE_SETTLING -> throw IllegalArgumentException("STATE_SETTLING should not be set externally.")
            STATE_HALF_EXPANDED -> if (b && getTopOffsetForState(state) <= D) STATE_EXPANDED else state
            else -> state
        }

        val child = U?.get()

        // Any older deferred request is dropped, so only the latest one is replayed.
        pendingState = null
        pendingStateCallback = null
        if (child == null) {
            if (animate) {
                // Stores the requested state, not targetState, so the mapping is redone on replay.
                // l replays it only when stateCallback is non-null.
                pendingState = state
                pendingStateCallback = stateCallback
            } else {
                O(state)
                applyPendingHideable()
            }
            return
        }

        val action = SettleAction(stateCallback, child, targetState, this)
        // While the parent has a layout pending, the settle runs on the next frame so child.top
        // reflects the finished layout.
        if (child.parent?.isLayoutRequested == true && child.isAttachedToWindow) {
            child.post { action.invoke() }
        } else {
            action.invoke()
        }
    }

    override fun j() {
        super.j()
        pendingState = null
        pendingStateCallback = null

        settleAnimator?.cancel()
        settleAnimator = null
        pendingSettleState = null
    }

    override fun k(coordinatorLayout: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // A new touch-down clears the velocity left over from the previous fling.
        if (child.isShown && K && event.actionMasked == MotionEvent.ACTION_DOWN) {
            flingVelocity = null
        }

        return super.k(coordinatorLayout, child, event)
    }

    /**
     * Replays a deferred animated request once the child is laid out. Otherwise C is called only
     * when child.top changed since the last layout and no settle animation is running. Always
     * returns true.
     */
    override fun l(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {

        super.l(parent, child, layoutDirection)
        val state = pendingState
        val stateCallback = pendingStateCallback
        if (state != null && stateCallback != null) {
            setStateInternal(state, true, stateCallback)
        } else {
            val lastTop = this.lastTop
            val top = child.top
            if (lastTop == null || lastTop != top) {
                val top = child.top
                val isRunning = settleAnimator?.isRunning ?: false
                if (!isRunning) {
                    C(top)
                }
            }
        }
        this.lastTop = child.top
        return true
    }

    override fun C(top: Int) {
        if (T == 0) return
        super.C(top)
    }

    fun applyPendingHideable() {
        val pendingHideable = pendingHideable
        if (pendingHideable != null) {
            super.L(pendingHideable)
        }
        this.pendingHideable = null
    }

    /**
     * Turning hideable off before a child exists is held in pendingHideable until
     * applyPendingHideable runs; any other call applies now and drops the held value.
     */
    override fun L(hideable: Boolean) {
        if (!hideable && U?.get() == null) {
            pendingHideable = false
            return
        }

        super.L(hideable)
        pendingHideable = null
    }

    /**
     * The animated path ends through HideSheetCallback, which posts N(STATE_HIDDEN). The
     * non-animated path sets the state and flushes the held hideable value.
     */
    override fun N(state: Int) {
        if (shouldAnimateSettle()) {
            setStateInternal(state, true, HideSheetCallback(this@BottomSheetBehaviorExt))
        } else {
            setStateInternal(state, false, SetStateCallback(this@BottomSheetBehaviorExt, state))
        }
    }

    override fun O(state: Int) {
        super.O(state)

        // A drag by the user cancels the running settle animation
        if (L == STATE_DRAGGING) {
            settleAnimator?.cancel()
            settleAnimator = null
            pendingSettleState = null
        }
    }

    override fun n(coordinatorLayout: CoordinatorLayout, child: V, target: View, velocityX: Float, velocityY: Float): Boolean {
        // Get the value clamped between the min and max flinging velocity.
        if (V?.get() == target) {
            var velocity = -velocityY
            // Example with a maximum of 8000: velocityY 12000 gives -8000, and any speed below the
            // minimum gives 0.
            flingVelocity = when {
                abs(velocity) < minFlingVelocity -> 0f
                abs(velocity) > maxFlingVelocity -> {
                    if (velocity > 0) maxFlingVelocity else -maxFlingVelocity
                }

                else -> velocity
            }
        }
        return super.n(coordinatorLayout, child, target, velocityX, velocityY)
    }

    override fun x(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        super.x(coordinatorLayout, child, target, type)

        // Acts only after a recorded fling. While settling with a velocity below 500 and the top
        // at or above the midpoint of G() and T, the base settle is redirected. The velocity is
        // cleared so this fires once.
        val velocity = flingVelocity ?: return
        if (L == STATE_SETTLING && velocity < 500) {
            if (child.top <= (G() + T) / 2) {
                super.N(
                    if (!b && abs(child.top - G()) >= abs(child.top - E)) {
                        STATE_HALF_EXPANDED
                    } else STATE_EXPANDED
                )
                this.flingVelocity = null
            }
        }
    }

    override fun y(coordinatorLayout: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Same reset as k, but it checks for not dragging instead of K.
        if (child.isShown && L != STATE_DRAGGING && event.actionMasked == MotionEvent.ACTION_DOWN) {
            flingVelocity = null
        }
        return super.y(coordinatorLayout, child, event)
    }

    /**
     * Runs one settle. If the child already sits at the target offset, the state is set directly;
     * otherwise it enters SETTLING and animates a fraction from 0 to 1.
     */
    private class SettleAction(
        private val stateCallback: StateCallback?,
        private val child: View,
        private val targetState: Int,
        private val bottomSheetBehavior: BottomSheetBehaviorExt<*>
    ) {
        fun invoke() {
            val top = bottomSheetBehavior.getTopOffsetForState(targetState)
            if (child.top == top) {
                bottomSheetBehavior.O(targetState)
                return
            }

            bottomSheetBehavior.O(STATE_SETTLING)
            bottomSheetBehavior.pendingSettleState = targetState

            bottomSheetBehavior.settleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animation: ValueAnimator ->
                    bottomSheetBehavior.onSettleAnimationUpdate(animation, bottomSheetBehavior.L, targetState)
                }

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        bottomSheetBehavior.pendingSettleState = targetState
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // If the child is gone, the end is ignored and settleAnimator stays set.
                        bottomSheetBehavior.U?.get() ?: return
                        bottomSheetBehavior.settleAnimator = null
                        bottomSheetBehavior.pendingSettleState = null

                        // cancel() also ends the animation, so after a drag or another state
                        // change the final state and callback are skipped.
                        if (bottomSheetBehavior.L != STATE_SETTLING) {
                            return
                        }
                        bottomSheetBehavior.O(targetState)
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
        /**
         * Posted so N runs after the current end callback has returned.
         */
        override fun onLayoutChild() {
            (bottomSheetBehavior.U?.get() ?: return).post { bottomSheetBehavior.N(STATE_HIDDEN) }
        }
    }

    private class SetStateCallback(
        private val bottomSheetBehavior: BottomSheetBehaviorExt<*>,
        private val state: Int,
    ): StateCallback {
        override fun onLayoutChild() {
            bottomSheetBehavior.O(state)
            bottomSheetBehavior.applyPendingHideable()
        }
    }

    abstract fun shouldAnimateSettle(): Boolean

    /**
     * Called on every animation frame; startState is L as read at that frame.
     */
    abstract fun onSettleAnimationUpdate(animation: ValueAnimator, startState: Int, targetState: Int)
}
