/*
 * Builds an onboarding page as a vertical scroll view: it inflates a layout with an image
 * container, a header holding title and subtitle, and a stub view below the content. Changing the
 * nav bar height, bottom offset, media height or toolbar behaviour requests a new layout.
 * onMeasure then sizes the image and decides whether the stub reserves offsetBottom before the
 * normal scroll view measure runs. When a child rect is scrolled into view, the visible area is
 * reduced by the insets from extraInsets.
 */
package ru.tinkoff.core.components.uikit.onboardingflow.internal

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import cards.baranka.R
import graphics.ExtraInsets
import imagefade.ImageFade
import insets.ExtraInsetsProvider
import ru.tinkoff.core.components.uikit.onboardingflow.AccessorySlot
import ru.tinkoff.core.components.uikit.onboardingflow.CustomAccessorySlot
import ru.tinkoff.core.components.uikit.onboardingflow.MediaHeight
import ru.tinkoff.core.components.uikit.onboardingflow.ToolbarBackgroundVisibility
import ru.tinkoff.core.components.uikit.onboardingflow.internal.customviews.TuiFadingFrameLayout
import kotlin.math.roundToInt

internal class TuiOnboardingCustomTemplate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : NestedScrollView(context, attrs, 0) {

    val contentContainer: LinearLayout
    val imageContainer: TuiFadingFrameLayout
    val header: ViewGroup
    val title: TextView
    val subtitle: TextView
    val viewStub: View?

    init {
        context.resources.getDimensionPixelOffset(R.dimen.tui_appbar_height)
        // Inflation must come before the findViewById calls below, because every view looked up
        // there lives in this layout.
        inflate(context, R.layout.tui_onboarding_custom_template, this)

        // The page fills the parent's width but takes only its content's height inside a
        // FrameLayout parent.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        )

        contentContainer = findViewById(R.id.onboarding_content_container)
        imageContainer = findViewById(R.id.onboarding_image_container)
        header = findViewById(R.id.onboarding_header)
        title = findViewById(R.id.onboarding_title)
        subtitle = findViewById(R.id.onboarding_subtitle)
        viewStub = findViewById(R.id.onboarding_view_stub)
    }

    // Each of these requests a new layout when its value changes.
    var navBarHeight: Int = 0
        set(value) {
            // The change is recorded first, and a layout is requested only when none is already
            // pending, so repeated equal assignments do no work.
            val changed = field != value
            field = value
            if (changed && !isLayoutRequested) {
                requestLayout()
            }
        }

    var offsetBottom: Int = 0
        set(value) {
            val changed = field != value
            field = value
            if (changed && !isLayoutRequested) {
                requestLayout()
            }
        }

    var mediaHeight: MediaHeight = CustomAccessorySlot()
        set(value) {
            val changed = field != value
            field = value
            if (changed && !isLayoutRequested) {
                requestLayout()
            }
        }

    var toolbarBackgroundVisibilityBehavior: ToolbarBackgroundVisibility = AccessorySlot()
        set(value) {
            val changed = field != value
            field = value
            if (changed && !isLayoutRequested) {
                requestLayout()
            }
        }

    // The visible area used for scrolling a child rect into view excludes the extra insets.
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect): Int {
        // With no child there is nothing to scroll, so no delta is returned.
        if (childCount == 0) {
            return 0
        }

        // Example: height 1000 with inset top 50 and bottom 30 leaves 920 visible px, and the
        // visible window starts 50 px below scrollY.
        val insets = extraInsets()
        val height = this.height - insets.top - insets.bottom
        var screenTop = scrollY + insets.top
        val screenBottom = screenTop + height
        val fadingEdge = verticalFadingEdgeLength

        // A rect that does not start at the very top leaves room for the fading edge above it.
        if (rect.top > 0) {
            screenTop += fadingEdge
        }

        val childSize = getChildAt(0)
        val lp = childSize.layoutParams as FrameLayout.LayoutParams
        // If the rect ends above the child's full extent including margins, the fading edge is
        // kept clear at the bottom; otherwise the full visible bottom is used.
        val bottom = (childSize.height + lp.topMargin + lp.bottomMargin)
            .takeUnless { rect.bottom < it }
            ?.let { screenBottom } ?: screenBottom - fadingEdge

        // When the rect sticks out below the window, the view scrolls down. A rect taller than the
        // window is aligned by its top, otherwise by its bottom.
        return if (bottom < rect.bottom && screenTop < rect.top) {
            val scrollYDelta = if (rect.height() > height) {
                rect.top - screenTop
            } else {
                rect.bottom - bottom
            }
            // The downward scroll is capped so the child's bottom margin edge never goes above the
            // visible bottom.
            val bottomDelta = childSize.bottom + lp.bottomMargin - screenBottom
            if (scrollYDelta > bottomDelta) bottomDelta else scrollYDelta
        } else if (rect.top < screenTop && rect.bottom < bottom) {
            val scrollYDelta = -(if (rect.height() > height) {
                bottom - rect.bottom
            } else {
                (screenTop - rect.top)
            })
            // The upward scroll is capped at -scrollY, so it never scrolls past the top.
            val topDelta = -scrollY
            if (scrollYDelta < topDelta) {
                topDelta
            } else {
                scrollYDelta
            }
        } else {
            0
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Example: height 800 and navBarHeight 48 give (800 + 48) * 0.5 = 424 px for the image.
        val imageHeight = when (mediaHeight) {
            is CustomAccessorySlot -> ((heightSize + navBarHeight).times(.5f)).roundToInt()
        }

        imageContainer.run {
            // The params are reassigned only when the height differs, so an unchanged image does
            // not trigger another layout pass.
            if (height != imageHeight) {
                layoutParams = layoutParams.apply {
                    height = imageHeight
                }
            }
        }

        // The stub reserves the bottom offset only when the content would reach into it.
        val viewStubParams = viewStub
        if (offsetBottom > 0) {
            viewStubParams?.isVisible = true
            viewStubParams?.run {
                val measure = MeasureSpec.getSize(heightMeasureSpec)

                // The stub is zeroed first so the content measurement below does not include its
                // previous height.
                layoutParams = layoutParams.also {
                    it.height = 0
                }
                // The content is measured with no height limit to learn its natural height.
                val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                contentContainer.measure(widthMeasureSpec, heightMeasureSpec)

                val contentHeight = contentContainer.measuredHeight
                // Example: offsetBottom 100, content 750 and available 800 give 50 > 0, so the
                // stub grows to 100; with content 600 it gives -100, and the stub stays at 0.
                val totalHeight = offsetBottom + contentHeight - measure
                if (totalHeight > 0) {
                    layoutParams = layoutParams.also {
                        it.height = offsetBottom
                    }
                }
            }
        } else {
            // With no bottom offset, the stub takes no space at all.
            viewStubParams?.isGone = true
        }

        // Runs after the image and stub params are set, so the scroll view measures with the final
        // sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setImageFade(fade: ImageFade?) {
        imageContainer.useFade = false
    }

    fun setSubtitle(text: CharSequence?) {
        // Only Spannable text gets link handling, so links in it become clickable; plain text
        // clears the movement method.
        subtitle.movementMethod = if (text is Spannable) LinkMovementMethod.getInstance() else null
        subtitle.text = text
        subtitle.isVisible = text != null
        // The header hides only when both title and subtitle are hidden, and setTitle and
        // setSubtitle both recompute it, so their call order does not matter.
        header.isVisible = title.isVisible || subtitle.isVisible
    }

    fun setTitle(text: CharSequence?) {
        title.movementMethod = if (text is Spannable) LinkMovementMethod.getInstance() else null
        title.text = text
        title.isVisible = text != null
        header.isVisible = title.isVisible || subtitle.isVisible
    }

    /**
     * Supplies the insets used when scrolling a rect into view; by default it returns
     * ExtraInsets.NONE.
     */
    var extraInsets = ExtraInsetsProvider { ExtraInsets.NONE }
}
