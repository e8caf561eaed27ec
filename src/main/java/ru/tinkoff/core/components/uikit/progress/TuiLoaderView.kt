/*
 * Draws an indeterminate loading indicator, either as a styled drawable or as a stroked arc
 * animated on the canvas. The init block reads size, colour, stroke and timing from styled
 * attributes. isDrawableMode picks the path, and onDraw, updateBounds, startAnimation and
 * resetLoader all branch on it. Attaching or becoming visible starts the animation; detaching, or
 * hiding while transitional is false, resets it. setVisibility can delay showing by showDelay and
 * keep a shown loader up for minDuration, using posted VisibilityRunnable objects.
 */
package ru.tinkoff.core.components.uikit.progress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.LinearInterpolator

import cards.baranka.R

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

import typedarrays.TypedArrayCompat as TypedArrayChecks

import cards.baranka.R.styleable as HeaderAttrs

import support.LoaderSupport

public class TuiLoaderView public constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(
    context,
    attrs,
    R.attr.tuiLoaderStyle,
    R.style.Widget_TinkoffUi_TuiLoaderView_V1_X5
) {
    // Holds the loader size; a changed size requests a new layout of this view
    private var loaderSizeHolder = 0

    /**
     * onMeasure uses this as the size for wrap_content dimensions. init stores -1 when the
     * attribute is absent. A layout is requested only when the value really changes and no layout
     * is already pending.
     */
    public var loaderSize: Int
        get() = loaderSizeHolder
        set(value) {
            val oldValue = loaderSizeHolder
            val view: View = this
            loaderSizeHolder = value
            if (oldValue != value && !view.isLayoutRequested) {
                view.requestLayout()
            }
        }

    /**
     * The colour always goes to the arc paint. In drawable mode the drawable is mutated before
     * tinting so it gets its own state, and the early return skips invalidate.
     */
    public var progressColor: Int = Color.TRANSPARENT
        set(value) {
            if (field != value) {
                field = value
                arcPaint.color = field
                if (isDrawableMode()) {
                    drawable = drawable?.mutate()?.also { it.setTint(field) }
                    return
                }
                invalidate()
            }
        }
    /**
     * Milliseconds that setVisibility(VISIBLE) waits before showing the view; 0 or less shows it
     * at once.
     */
    public var showDelay: Long = 0
    /**
     * Milliseconds a shown loader must stay up, counted from lastVisibilityChangeTime, before a
     * hide takes effect.
     */
    public var minDuration: Long = 0
    /**
     * A non-null value forces arc mode, because isDrawableMode requires null here, and fixes the
     * stroke width. Since this can switch modes, a running loader is restarted through
     * resetLoader(true) so the matching animation runs.
     */
    public var loaderStrokeWidth: Float? = null
        set(value) {
            if (field != value) {
                field = value
                val isRunning = animator?.isRunning == true ||
                    (drawable as? Animatable)?.isRunning == true
                updateBounds()
                invalidate()
                if (isRunning) {
                    resetLoader(true)
                }
            }
        }
    /**
     * Lower bound for the derived stroke width. It is ignored while loaderStrokeWidth is set.
     */
    public var loaderStrokeMinWidth: Float? = null
        set(value) {
            if (field != value) {
                field = value
                updateBounds()
                invalidate()
            }
        }
    /**
     * Sweep passed to drawArc in degrees. Negative values sweep counter-clockwise, which the
     * shrinking half of the cycle uses.
     */
    private var fillAngle: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var offsetAngle: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    private var rotateAngle: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Base angle of the arc. drawArc measures clockwise from the 3 o'clock position, so 90 starts
     * at the bottom.
     */
    private var startAngle: Float = 90f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The arc always covers between 1% and 95% of a full circle.
     */
    private val maxArcFraction: Float = .95f
    private val minArcFraction: Float = .01f
    private val arcPaint: Paint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    }
    private val rect: RectF by lazy(LazyThreadSafetyMode.NONE) { RectF() }
    /**
     * Read once at construction, so later changes are not picked up.
     */
    private val drawableSupported: Boolean = LoaderSupport.isDrawableLoaderSupported(context)
    /**
     * Caller-supplied description. When it is null, loadStateLabel is reported instead.
     */
    private var stateDescription: CharSequence? = null
    private val loadStateLabel: String = context.getString(R.string.accessibility_load_state)
    /**
     * When true, hiding the view keeps the animation running instead of resetting it.
     */
    private var transitional: Boolean = false
    /**
     * Uptime of the last immediate show or hide done through setVisibilityNow. minDuration is
     * measured from it.
     */
    private var lastVisibilityChangeTime = 0L
    private var showRunnable: VisibilityRunnable? = null
    private var hideRunnable: VisibilityRunnable? = null
    private var drawable: Drawable? = null
    private var animator: ValueAnimator? = null

    init {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            HeaderAttrs.tuiLoaderView,
            R.attr.tuiLoaderStyle,
            R.style.Widget_TinkoffUi_TuiLoaderView_V1_X5
        )

        // The drawable's visibility starts from the current window state. The callback routes its
        // invalidations to this view, which verifyDrawable accepts.
        val drawable = styledAttributes.getDrawable(0)?.also {
            it.setVisible(getWindowVisibility() == VISIBLE && isShown, false)
            it.setCallback(this)
        }

        this.drawable = drawable

        TypedArrayChecks.checkAttribute(styledAttributes, 6)
        progressColor = styledAttributes.getColor(6, Color.TRANSPARENT)
        loaderSize = styledAttributes.getDimensionPixelSize(3, -1)
        // The stroke width is set only when the attribute exists, so it otherwise stays null and
        // drawable mode remains possible.
        if (styledAttributes.hasValue(5)) {
            TypedArrayChecks.checkAttribute(styledAttributes, 5)
            loaderStrokeWidth =
                styledAttributes.getDimension(5, .0.toFloat())
        }
        // Defaults to 0, so the derived stroke falls back to size / 12.
        loaderStrokeMinWidth =
            styledAttributes.getDimension(4, .0.toFloat())
        showDelay = styledAttributes.getInteger(2, 0).toLong()
        minDuration = styledAttributes.getInteger(1, 0).toLong()

        // The typed array must be recycled after all reads.
        styledAttributes.recycle()

        // Promotes the auto setting to yes so accessibility services report the loading state.
        if (getImportantForAccessibility() == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        }
    }

    public fun setTransitional(transitional: Boolean) {
        this.transitional = transitional
    }

    /**
     * Reports itself to accessibility as a plain View.
     */
    override fun getAccessibilityClassName() = View::class.java.name

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) {
            startAnimation()
        }
    }

    /**
     * Pending show or hide runnables are removed so they cannot fire after detach. The loader is
     * stopped without restarting.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showRunnable?.let { removeCallbacks(it) }
        hideRunnable?.let { removeCallbacks(it) }
        resetLoader(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isDrawableMode()) {
            drawable?.draw(canvas)
            return
        }

        // The drawn start is the sum of three angles. At animation progress 0 that is 90 + 0 +
        // (-176.4).
        canvas.drawArc(rect, startAngle + offsetAngle + rotateAngle, fillAngle, false, this.arcPaint)
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // stateDescription exists on the node only from API 30; older versions carry the label as
        // content description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            info.stateDescription = stateDescription ?: loadStateLabel
        } else {
            info.contentDescription = stateDescription ?: loadStateLabel
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Arc and drawable bounds depend on the final width and height, so they are recomputed
        // after every layout.
        updateBounds()
    }

    /**
     * Only wrap_content uses loaderSize. For example, loaderSize 48 with AT_MOST 100 measures 48,
     * while EXACTLY 30 gives 30.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            resolveSize(loaderSize, widthMeasureSpec)
        } else {
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        }

        val height = if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            resolveSize(loaderSize, heightMeasureSpec)
        } else {
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        }

        setMeasuredDimension(width, height)
    }

    /**
     * Keeps the drawable's visibility in sync and restarts the animation when shown again.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        drawable?.setVisible(isVisible, false)
        if (isVisible) {
            startAnimation()
        } else {
            if (!transitional) {
                resetLoader(false)
            }
        }
    }

    /**
     * The field keeps null, but the view itself receives the fallback label.
     */
    public override fun setStateDescription(stateDescription: CharSequence?) {
        this.stateDescription = stateDescription
        super.setStateDescription(stateDescription ?: loadStateLabel)
    }

    /**
     * Example: with showDelay 300, VISIBLE posts a runnable that shows the view after 300 ms
     * unless a hide cancels it first. Example: with minDuration 500, hiding 200 ms after a show
     * posts the hide for 300 ms later.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == VISIBLE) {
            hideRunnable?.let { removeCallbacks(it) }
            showRunnable?.let { removeCallbacks(it) }
            if (showDelay > 0L) {
                showRunnable = VisibilityRunnable(this, visibility)
                postDelayed(showRunnable!!, showDelay)
                return
            }
            // Immediate shows go through setVisibilityNow so the show time is recorded for
            // minDuration.
            setVisibilityNow(visibility)
            return
        } else {
            hideRunnable?.let { removeCallbacks(it) }
            showRunnable?.let { removeCallbacks(it) }
            if (minDuration > 0) {
                val diff = SystemClock.uptimeMillis() - lastVisibilityChangeTime
                if (diff < minDuration) {
                    // allowDelay false makes the runnable call View.setVisibility directly, so the
                    // hide is not delayed a second time.
                    hideRunnable = VisibilityRunnable(this, visibility, false)
                    postDelayed(hideRunnable!!, minDuration - diff)
                    return
                }
            }
            showRunnable?.let { removeCallbacks(it) }
        }

        // Reached only for hides that need no waiting. These do not update
        // lastVisibilityChangeTime.
        super.setVisibility(visibility)
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) || (isDrawableMode() && who == drawable)
    }

    /**
     * Drawable mode centres a square of the smaller side and ignores padding. For width 100 and
     * height 60: size 60, l 20, t 0.
     */
    private fun updateBounds() {
        if (isDrawableMode()) {
            val size = Math.min(width, height)
            val l = (width - size) / 2
            val t = (height - size) / 2
            drawable?.setBounds(l, t, l + size, t + size)
            return
        }
        // Arc mode uses the smaller padded side, clamped at 0.
        val size = Math.min(
            width - paddingLeft - paddingRight,
            height - paddingTop - paddingBottom
        ).let { sz ->
            if (sz < 0) 0 else sz
        }

        //Если проставлен strokewidth из атрибута, то берем его, иначе проставляем = 1/12 от размера вью
        val loaderStroke = loaderStrokeWidth ?: Math.max(loaderStrokeMinWidth ?: 0f, size / 12f)
            .coerceAtMost(size / 2f)
        // Only the derived width is capped at size / 2; an explicit loaderStrokeWidth is used as
        // given. Example: size 48 with no explicit width gives max(min, 4).
        arcPaint.strokeWidth = loaderStroke
        // The rect is inset by half the stroke so the stroke stays inside the content square. With
        // size 48, stroke 4 and no padding, it spans 2 to 46.
        rect.set(
            paddingLeft.toFloat() + loaderStroke / 2,
            paddingTop + loaderStroke / 2,
            paddingLeft + size - loaderStroke / 2,
            paddingTop + size - loaderStroke / 2
        )
    }

    /**
     * Records the show or hide time that minDuration counts from.
     */
    private fun setVisibilityNow(visibility: Int) {
        lastVisibilityChangeTime = SystemClock.uptimeMillis()
        super.setVisibility(visibility)
    }

    /**
     * Stops whichever animation is running and restores the starting angles; each angle setter
     * invalidates. startNow restarts at once.
     */
    private fun resetLoader(startNow: Boolean) {
        (drawable as? Animatable)?.stop()
        animator?.cancel()

        startAngle = 90f
        fillAngle = 0f
        rotateAngle = 0f
        offsetAngle = 0f

        if (startNow) {
            startAnimation()
        }
    }

    /**
     * Drawable mode needs support, a drawable, and no explicit stroke width.
     */
    private fun isDrawableMode(): Boolean {
        return drawableSupported && drawable != null && loaderStrokeWidth == null
    }

    private fun startAnimation() {
        if (isDrawableMode()) {
            (drawable as? Animatable)?.start()
            return
        }

        // The animator is built once and reused. Each cycle lasts 4000 ms and repeats forever.
        if (animator == null) {
            ValueAnimator.ofFloat(0f, 1f).also {
                it.duration = 4000L
                it.interpolator = LinearInterpolator()
                it.repeatCount = ValueAnimator.INFINITE
                // Arc state shared between animation frames
                val offset = Ref.FloatRef()
                val start = Ref.BooleanRef()

                val fill = Ref.FloatRef()

                it.addUpdateListener { animation: ValueAnimator ->
                    updateArcOnAnimation(animation, offset, start, fill)
                }

                animator = it
            }
        }
        // Starts only when idle, so repeated calls do not restart a cycle midway.
        if (animator?.isRunning == false) {
            animator?.start()
        }
    }

    // First half of the cycle grows the arc, second half shrinks it from its start
    private fun updateArcOnAnimation(
        updatedAnimator: ValueAnimator,
        offset: Ref.FloatRef,
        start: Ref.BooleanRef,
        fill: Ref.FloatRef
    ) {
        val minFill = minArcFraction
        val maxFill = maxArcFraction

        val progress = updatedAnimator.animatedValue as Float
        // A frame reporting progress 1 at play time 0 resets the loader and draws a fixed half
        // circle.
        if (updatedAnimator.currentPlayTime == 0L && progress == 1f) {
            resetLoader(false)
            fillAngle = 180f
            return
        }

        // First half: fill is 2 * progress clamped to 0.01..0.95, so progress 0.25 gives 0.5,
        // which is 180 degrees. On entering it from the second half, startAngle advances by 360 *
        // 0.05 = 18 degrees.
        if (progress < 0.5) {
            offset.element = .0f
            if (start.element) {
                start.element = false
                startAngle += (360 * (1 - maxFill))
            }

            fill.element = min(max(2 * progress, minFill), maxFill)
        } else {
            offset.element = 2 * progress - 1f
            offset.element *= (1 - maxFill)
            if (!start.element) {
                start.element = true
                startAngle = (startAngle + (360 * fill.element)) % 360
            }
            fill.element = -min(maxFill, max((1 - progress) * 2, minFill))
        }

        offsetAngle = offset.element * 360
        fillAngle = fill.element * 360
        // Rotation runs from -176.4 at progress 0 to 543.6 at progress 1, two full turns per
        // cycle.
        rotateAngle = (2 * progress + minFill) * 360 - 180
    }

    /**
     * allowDelay true shows through setVisibilityNow, recording the time. False hides through
     * View.setVisibility, skipping the override's delays.
     */
    private class VisibilityRunnable(
        private val view: TuiLoaderView,

        private val visibility: Int,

        private val allowDelay: Boolean = true,
    ) : Runnable {
        override fun run() {
            if (allowDelay) {
                view.setVisibilityNow(visibility)
            } else {
                view.callSuperSetVisibility(visibility)
            }
        }
    }

    /**
     * Lets the nested runnable reach View.setVisibility without passing through the override.
     */
    private fun callSuperSetVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }
}
