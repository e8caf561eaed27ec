/*
 * Places a tooltip view in a CoordinatorLayout next to the anchor view whose id the tooltip holds,
 * and follows scrolling. onLayoutChild keeps weak references to both views and calls
 * positionTooltip, which converts the anchor's bounds to parent coordinates and puts the tooltip
 * above or below it. Scrolling-view dependencies reposition or hide it, and nested scrolls shift
 * the last placed rect.
 */
package ru.tinkoff.core.components.uikit.tooltip

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ScrollingView

import java.lang.ref.WeakReference

import ru.tinkoff.core.components.uikit.tooltip.TuiTooltipView.TailPosition
import tooltipview.TuiTooltipView

class TuiTooltipBehavior constructor() : CoordinatorLayout.Behavior<View>() {

  constructor(context: Context, attrs: AttributeSet) : this()

  /**
   * Reused on every pass; tooltipRect also keeps the last placement that onNestedScroll shifts.
   */
  private val anchorRect = Rect()
  private val tooltipRect = Rect()

  private var tooltipRef: WeakReference<TuiTooltipView>? = null
  private var anchorRef: WeakReference<View>? = null

  /**
   * Reading this before onAttachedToLayoutParams has run throws, so positioning depends on that
   * call order.
   */
  private lateinit var layoutParams: CoordinatorLayout.LayoutParams

  override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    child as TuiTooltipView
    return dependency is ScrollingView
  }

  override fun onAttachedToLayoutParams(params: CoordinatorLayout.LayoutParams) {
    layoutParams = params
  }

  override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
    child as TuiTooltipView

    // A hidden scrolling dependency hides the tooltip; returning true only after repositioning
    // tells CoordinatorLayout the child moved.
    if (dependency.visibility != View.VISIBLE) {
      tooltipRef?.get()?.visibility = View.GONE
    } else if (child.visibility == View.VISIBLE && anchorRef?.get()?.visibility == View.VISIBLE) {
      positionTooltip(parent, child)
      return true
    }

    return false
  }

  override fun onDetachedFromLayoutParams() {
    tooltipRef = null
    anchorRef = null
  }

  override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
    child as TuiTooltipView
    tooltipRef = WeakReference(child)

    // An id of zero or below leaves anchorRef unchanged, so it is null until a positive id is
    // seen.
    if (child.anchor > 0) anchorRef = WeakReference(parent.findViewById(child.anchor))

    // We can't position if we don't have anchor
    if (anchorRef == null) {
      parent.onLayoutChild(child, layoutDirection)
      return false
    }

    positionTooltip(parent, child)
    return true
  }

  override fun onStartNestedScroll(
    parent: CoordinatorLayout,
    child: View,
    directTargetChild: View,
    target: View,
    axes: Int,
    type: Int,
  ): Boolean {
    child as TuiTooltipView
    return true
  }

  override fun onNestedScroll(
    parent: CoordinatorLayout,
    child: View,
    target: View,
    dxConsumed: Int,
    dyConsumed: Int,
    dxUnconsumed: Int,
    dyUnconsumed: Int,
    type: Int,
    consumed: IntArray,
  ) {
    child as TuiTooltipView
    // Moves opposite to the consumed scroll: a dyConsumed of 30 shifts the tooltip 30 px up.
    tooltipRect.apply { offset(-dxConsumed, -dyConsumed) }
    child.layout(tooltipRect.left, tooltipRect.top, tooltipRect.right, tooltipRect.bottom)
    super.onNestedScroll(parent, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed)
  }

  private fun positionTooltip(parent: CoordinatorLayout, child: TuiTooltipView) {
    val anchor = anchorRef?.get() ?: return

    val location = intArrayOf(anchor.left, anchor.top)

    // Sums each ancestor's offset up to the parent, minus the scroll of scrolling ones: anchor top
    // 50 inside a container at top 200 scrolled by 80 gives 170.
    var ancestor = anchor.parent as? ViewGroup
    while (ancestor != null && ancestor != parent) {
      location[0] += ancestor.left
      location[1] += ancestor.top
      if (ancestor is ScrollingView) {
        location[0] -= ancestor.scrollX
        location[1] -= ancestor.scrollY
      }
      ancestor = ancestor.parent as? ViewGroup
    }

    anchorRect.apply {
      this.left = location[0]
      this.right = location[0] + anchor.measuredWidth

      this.top = location[1]
      this.bottom = location[1] + anchor.measuredHeight
    }

    val anchorCenterX = anchorRect.centerX().toFloat()
    // Anchor left 100 and width 40 give centre 120; with marginEnd 16 the tail offset is 104.
    child.tailOffsetHorizontal = anchorCenterX - this.layoutParams.marginEnd

    // TOP puts the tooltip below the anchor, BOTTOM above: anchor top 170, bottom 210, height 60
    // and margins 8 give top 218 or 102.
    val actualTop = when (child.tailPosition) {
      TailPosition.TOP -> anchorRect.bottom + this.layoutParams.topMargin
      TailPosition.BOTTOM -> anchorRect.top - child.measuredHeight - this.layoutParams.bottomMargin
    }
    tooltipRect.apply {
      this.top = actualTop
      this.bottom = actualTop + child.measuredHeight

      this.left = this@TuiTooltipBehavior.layoutParams.leftMargin
      this.right = this@TuiTooltipBehavior.layoutParams.leftMargin + child.measuredWidth
    }
    child.layout(tooltipRect.left, tooltipRect.top, tooltipRect.right, tooltipRect.bottom)
  }
}
