/*
 * Adds separate settle-animation timing to a bottom sheet behavior and finds the current pager
 * page as its scrolling child. The constructor reads three duration and interpolator pairs from
 * styled attributes. onSettleAnimationUpdate picks one pair from the previous and new states and
 * applies it to the animator. shouldAnimateSettle allows this custom animation only when all three
 * durations are set. Nested scrolls are always accepted.
 */
package ru.tinkoff.core.components.uikit.bottomsheet

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehaviorExt
import androidx.viewpager.widget.ViewPager as AccessorySlot
import lookup.OffsetLookup
import resources.getIntOrNull
import resources.getNumberOrNull
import cards.baranka.R.styleable as HeaderAttrs
import marker.UnsetMarker

/**
 * Это [BottomSheetBehaviorExt] с отдельными длительностью и интерполятором анимации шторки
 * для перехода из состояния 5, для перехода в состояние 5 и для всех остальных переходов.
 */
public class TuiBottomSheetBehavior<V : View> public constructor(
    context: Context,
    attrs: AttributeSet?,
) : BottomSheetBehaviorExt<V>(context, attrs) {

    private val unsetMarker = UnsetMarker.obj

    /**
     * Each duration stays 0 when its attribute is missing, and a 0 here makes shouldAnimateSettle
     * return false.
     */
    private var expandDuration: Long = 0L
    private var expandInterpolator: Interpolator? = null

    private var collapseDuration: Long = 0L
    private var collapseInterpolator: Interpolator? = null

    private var settleDuration: Long = 0L
    private var settleInterpolator: Interpolator? = null

    init {
        // Styleable indices are read in pairs: 0 and 1 for settle, 2 and 3 for collapse, 4 and 5
        // for expand. The array is recycled once all six are read.
        val typedArray = context.obtainStyledAttributes(attrs, HeaderAttrs.bottomSheetBehavior, 0, 0)
        expandDuration = typedArray.getIntOrNull(4)?.toLong()
            ?: expandDuration
        // The attribute's number is used as an interpolator resource id. When the attribute is
        // absent the interpolator stays null.
        expandInterpolator = typedArray
            .getNumberOrNull(5)
            ?.let { interpolatorId ->
                AnimationUtils.loadInterpolator(context, interpolatorId.toInt())
            }
        collapseDuration = typedArray.getIntOrNull(2)?.toLong()
            ?: expandDuration
        collapseInterpolator = typedArray
            .getNumberOrNull(3)
            ?.let { interpolatorId ->
                AnimationUtils.loadInterpolator(context, interpolatorId.toInt())
            }
        settleDuration = typedArray.getIntOrNull(0)?.toLong()
            ?: settleDuration
        settleInterpolator = typedArray
            .getNumberOrNull(1)
            ?.let { interpolatorId ->
                AnimationUtils.loadInterpolator(context, interpolatorId.toInt())
            }
        typedArray.recycle()
    }

    /**
     * Возвращает view текущей страницы, если [parent] — это [AccessorySlot] или [ViewPager2].
     */
    override fun findScrollingChildInGroup(parent: ViewGroup): View? {
        // When unsetMarker is null the pager search is skipped and the method returns null.
        if (unsetMarker != null) {
            return when (parent) {
                is AccessorySlot -> {
                    // This is the visible left edge in the pager's scroll coordinates. With
                    // scrollX 720, no padding and pages 720 wide, the second page spans 720 to
                    // 1440 and matches, since 720 >= 720 and 720 < 1440.
                    val scrollStart = parent.scrollX + parent.paddingLeft
                    val childCount = parent.childCount
                    // Returns the attached non-decor page laid out at the current scroll offset,
                    // or null when no such page is attached.
                    for (index in 0 until childCount) {
                        val child = parent.getChildAt(index)
                        val params = child.layoutParams as? AccessorySlot.LayoutParams
                        if (params?.isDecor != true &&
                            child.visibility != View.GONE &&
                            scrollStart >= child.left &&
                            scrollStart < child.right
                        ) {
                            return child
                        }
                    }
                    null
                }
                is ViewPager2 -> {
                    val currentItem = parent.currentItem
                    // Child 0 is expected to be the pager's inner RecyclerView. Any other child
                    // type is returned as it is. findViewByPosition can return null when the
                    // current item is not laid out.
                    val child = parent.getChildAt(0)

                    when (child) {
                        is RecyclerView -> child.layoutManager?.findViewByPosition(currentItem)
                        else -> child
                    }
                }
                else -> null
            }?.let { view -> return view }
        }

        return null
    }

    /**
     * All three durations must be positive, so a single zero turns off the custom settle animation
     * for every transition.
     */
    final override fun shouldAnimateSettle(): Boolean {
        return expandDuration > 0L &&
            collapseDuration > 0L &&
            settleDuration > 0L
    }

    final override fun onSettleAnimationUpdate(animation: ValueAnimator, prevState: Int, state: Int) {
        // The prevState check runs first. For example, 5 to 3 uses the expand pair, 4 to 5 uses
        // the collapse pair, and 3 to 4 uses the settle pair.
        val animationData = when {
            prevState == 5 -> OffsetLookup(
                offset = expandDuration,
                interpolator = expandInterpolator,
            )
            state == 5 -> OffsetLookup(
                offset = collapseDuration,
                interpolator = collapseInterpolator,
            )
            else -> OffsetLookup(
                offset = settleDuration,
                interpolator = settleInterpolator,
            )
        }

        val duration = animationData.offset
        val interpolator = animationData.interpolator

        animation.duration = duration
        // A null interpolator from a missing attribute is assigned as it is.
        animation.interpolator = interpolator
    }

    final override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: V,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // The result of super is discarded. This behavior accepts every nested scroll, whatever
        // the axes.
        super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
        return true
    }
}
