/*
 * Lays out children of a FrameLayout by role: each child must arrive with this class's
 * LayoutParams carrying a role, is recorded in a role map, and is measured and placed by a
 * FloatingLayout built from per-role slots. A single wrapping background drawable stays installed;
 * its fill and clip bounds follow the primary button, or the custom view when forced, and its
 * alpha is 255 or 0 depending on secondary content. Layout animation is toggled by installing the
 * internal layoutCallbacks transition, and a TransitionHelper is amended after each layout and
 * reset on detach and before bulk removals. Spacing values come from styled attributes and request
 * layout when changed.
 */
package ru.tinkoff.core.components.uikit.floatingcontainer

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.transition.Transition
import android.transition.TransitionInflater
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.getIntOrThrow
import androidx.core.view.doOnPreDraw
import cards.baranka.R
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import drawable.FloatingBackgroundDrawable
import floating.DefaultFooterTextConfiguration
import floating.LayoutCallbacks
import margin.MarginValue
import ru.tinkoff.core.components.uikit.button.TuiButtonView
import slots.FloatingLayout
import slots.RoleSlot
import transitions.DefaultTransitionTypeDetector
import transitions.TransitionHelper
import java.util.EnumMap
import kotlin.math.roundToInt

class TuiFloatingContainer(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(
    MaterialThemeOverlay.wrap(context, attrs, R.attr.tuiFloatingContainerStyle, R.style.Widget_TinkoffUi_FloatingContainer_V1),
    attrs,
    R.attr.tuiFloatingContainerStyle,
    R.style.Widget_TinkoffUi_FloatingContainer_V1,
) {

    private val primaryToSecondarySpace = MarginValue(3)
    private val primaryToFooterSpace = MarginValue(3)
    private val primaryButtonMargin = MarginValue(3)
    private val secondaryButtonMargin = MarginValue(3)
    private val footerTextMargin = MarginValue(3)
    private val customViewMargin = MarginValue(3)

    /**
     * Функция-конфигуратор текстового содержимого
     */
    var footerTextConfiguration: ((TextView) -> Unit)? = DefaultFooterTextConfiguration

    /**
     * Продолжительность анимации изменения размеров контейнера.
     */
    var containerAnimationDuration: Long = 0

    /**
     * Интерполятор для анимации изменения размеров контейнера.
     */
    var containerAnimationInterpolator: Interpolator = LinearInterpolator()

    var changeContentTransition: Transition? = null

    var changeViewTransition: Transition? = null

    var changePrimaryButtonTransition: Transition? = null

    var footerViewTransition: Transition? = null

    /**
     * Контролирует отображение фоновой заливки.
     * `true` – фон отображается в любом случае, если имеется основной контент с ролью [Role.PRIMARY_BUTTON] или [Role.CUSTOM_VIEW].
     * `false` – фон отображается, когда помимо основного имеется дополнительный контент с ролью [Role.SECONDARY_BUTTON] или [Role.FOOTER_TEXT].
     */
    var forceBackground: Boolean = false
        set(value) {
            // Only a real change recomputes the background, so assigning the same value, as init
            // does when the attribute is absent, does nothing.
            if (field != value) {
                field = value
                updateBackgroundAlpha()
            }
        }

    internal var transitionTypeDetector: TransitionTypeDetector = DefaultTransitionTypeDetector

    /**
     * Built on first access from this view and the constructor context; NONE mode takes no lock,
     * so first access must stay on one thread.
     */
    internal val transitionMap: Map<TransitionType, Transition> by lazy(
        LazyThreadSafetyMode.NONE,
        TransitionMapInitializer(this, context),
    )

    private val transitionHelper: TransitionHelper by lazy(LazyThreadSafetyMode.NONE) { TransitionHelper(this) }

    private val layoutCallbacks: LayoutCallbacks by lazy(LazyThreadSafetyMode.NONE) { LayoutCallbacks(this) }

    /**
     * Kept for the view's lifetime; setBackground later puts other drawables inside it as
     * baseDrawable instead of replacing it.
     */
    private val backgroundDrawable = FloatingBackgroundDrawable(null)
    /**
     * Holds at most one view per role: a later child with the same role replaces the entry, and
     * onViewRemoved drops an entry only when the removed child is the one stored.
     */
    private val roleViews = EnumMap<Role, View>(Role::class.java)
    /**
     * Measures and arranges the children through one slot per Role plus a RoleAccessorySlot for
     * this container; onMeasure and onLayout delegate to it.
     */
    private val layout = FloatingLayout(
        listOf(
            RoleSlot(Role.PRIMARY_BUTTON, AvatarAccessorySlot(this, Role.PRIMARY_BUTTON, this)),
            RoleSlot(Role.SECONDARY_BUTTON, CustomAccessoryLookup(this, Role.SECONDARY_BUTTON, this)),
            RoleSlot(Role.FOOTER_TEXT, CustomAccessorySlot(this, Role.FOOTER_TEXT, this)),
            RoleSlot(Role.CUSTOM_VIEW, CustomViewSlot(this, Role.CUSTOM_VIEW, this)),
        ),
        RoleAccessorySlot(this),
    )

    // Until the constructor finishes, background and layout transition go straight to FrameLayout.
    private val initialized: Boolean

    /**
     * Runs after the properties above are initialized, so the forceBackground setter and the
     * background assignment can use roleViews and backgroundDrawable; the margin properties below
     * have no backing fields and write straight into the MarginValue objects.
     */
    init {
        val attributes = context.obtainStyledAttributes(
            /* set = */ attrs,
            /* attrs = */ R.styleable.TuiFloatingContainer,
            /* defStyleAttr = */ R.attr.tuiFloatingContainerStyle,
            /* defStyleRes = */ R.style.Widget_TinkoffUi_FloatingContainer_V1,
        )
        // The styled drawable becomes the wrapper's base, replaced and invalidated only when it
        // differs from the current one.
        val drawable = attributes.getDrawable(0)
        if (backgroundDrawable.baseDrawable != drawable) {
            backgroundDrawable.baseDrawable = drawable
            backgroundDrawable.invalidateSelf()
        }
        // Falls back to the current value, so a missing attribute leaves false and triggers no
        // update.
        forceBackground = attributes.getBoolean(10, forceBackground)
        // Installs the wrapper itself; as a FloatingBackgroundDrawable it would reach FrameLayout
        // even after construction.
        background = backgroundDrawable

        // Missing dimensions become 0; each setter requests layout only if the stored value
        // changes.
        spaceBetweenPrimaryButtonAndSecondaryButton = attributes.getDimensionPixelOffset(14, 0)
        spaceBetweenPrimaryButtonAndFooterText = attributes.getDimensionPixelOffset(13, 0)
        primaryButtonMarginBottom = attributes.getDimensionPixelOffset(11, 0)
        secondaryButtonMarginBottom = attributes.getDimensionPixelOffset(12, 0)
        footerTextMarginBottom = attributes.getDimensionPixelOffset(8, 0)
        customViewMarginBottom = attributes.getDimensionPixelOffset(7, 0)

        // The current state is the default, so without the attribute animation stays off, since
        // setLayoutTransition calls made before initialization were ignored; setAnimationEnabled
        // calls super directly, bypassing the override.
        setAnimationEnabled(attributes.getBoolean(1, isAnimationEnabled()))
        attributes.recycle()
        // Deferred to the first pre-draw, when children have been laid out and have real y
        // positions for the bounds.
        doOnPreDraw {
            updateBackgroundAlpha()
        }
        // From here on setLayoutTransition only toggles animation and setBackground wraps
        // non-floating drawables.
        initialized = true
    }

    /**
     * Each of these six setters skips layout when the value is unchanged and otherwise passes the
     * change on through MarginValue.requestLayout(this).
     */
    var spaceBetweenPrimaryButtonAndSecondaryButton: Int
        get() = primaryToSecondarySpace.value
        set(value) {
            if (primaryToSecondarySpace.value != value) {
                primaryToSecondarySpace.value = value
                MarginValue.requestLayout(this)
            }
        }

    var spaceBetweenPrimaryButtonAndFooterText: Int
        get() = primaryToFooterSpace.value
        set(value) {
            if (primaryToFooterSpace.value != value) {
                primaryToFooterSpace.value = value
                MarginValue.requestLayout(this)
            }
        }

    var primaryButtonMarginBottom: Int
        get() = primaryButtonMargin.value
        set(value) {
            if (primaryButtonMargin.value != value) {
                primaryButtonMargin.value = value
                MarginValue.requestLayout(this)
            }
        }

    var secondaryButtonMarginBottom: Int
        get() = secondaryButtonMargin.value
        set(value) {
            if (secondaryButtonMargin.value != value) {
                secondaryButtonMargin.value = value
                MarginValue.requestLayout(this)
            }
        }

    var footerTextMarginBottom: Int
        get() = footerTextMargin.value
        set(value) {
            if (footerTextMargin.value != value) {
                footerTextMargin.value = value
                MarginValue.requestLayout(this)
            }
        }

    var customViewMarginBottom: Int
        get() = customViewMargin.value
        set(value) {
            if (customViewMargin.value != value) {
                customViewMargin.value = value
                MarginValue.requestLayout(this)
            }
        }

    /**
     * Only stores the detector; nothing is recomputed here.
     */
    fun setTransitionTypeDetector(detector: TransitionTypeDetector) {
        transitionTypeDetector = detector
    }

    /**
     * Inflates with the context passed in rather than the view's own.
     */
    internal fun inflateTransition2(context: Context, transitionId: Int): Transition =
        TransitionInflater.from(context).inflateTransition(transitionId)

    /**
     * Throwing here makes addView(child) without params fail, so every child needs this
     * container's LayoutParams with a role.
     */
    override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams =
        throw IllegalStateException("No LayoutParams for TuiFloatingContainer")

    /**
     * Reached when checkLayoutParams rejects params; foreign params are refused rather than
     * converted.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams = throw IllegalStateException(
        "Invalid LayoutParams for TuiFloatingContainer: $lp",
    )

    /**
     * Children inflated from XML get their params here: height may not be match_parent, and the
     * role attribute's int indexes Role.values(), for example 2 gives FOOTER_TEXT.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        val context = context

        return LayoutParams(context, attrs).apply {
            require(height != ViewGroup.LayoutParams.MATCH_PARENT) { "Height is not support 'match_parent'" }

            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TuiFloatingContainer_Layout)

            // getIntOrThrow throws IllegalArgumentException for an absent attribute and an
            // out-of-range index throws ArrayIndexOutOfBoundsException; both surface as one
            // IllegalArgumentException with the cause kept.
            role = try {
                Role.values()[typedArray.getIntOrThrow(0)]
            } catch (e: IllegalArgumentException) {
                throw IllegalArgumentException("Attribute tuiFloatingContentRole is not defined or has an incorrect value for TuiFloatingContainer child", e)
            } catch (e: ArrayIndexOutOfBoundsException) {
                throw IllegalArgumentException("Attribute tuiFloatingContentRole is not defined or has an incorrect value for TuiFloatingContainer child", e)
            }

            typedArray.recycle()
        }
    }

    /**
     * Only this class's LayoutParams pass, so ViewGroup routes other params to the throwing
     * generateLayoutParams.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean = p is LayoutParams

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // Assigned first because the role is read back from child.layoutParams; they must be this
        // class's LayoutParams or the cast below throws.
        child.layoutParams = params

        // The configurator runs once per footer TextView as it is added; replacing
        // footerTextConfiguration later leaves views already added untouched, and null skips it.
        if ((child.layoutParams as LayoutParams).role == Role.FOOTER_TEXT && child is TextView) {
            footerTextConfiguration?.invoke(child)
        }

        // Recorded before the superclass add, so hasVisibleRole and the background logic see the
        // child from then on.
        roleViews[(child.layoutParams as LayoutParams).role] = child
        super.addView(child, index, params)
    }

    /**
     * Возвращает `true`, если по крайней мере одно из view с ролью из [roles] является видимой.
     */
    fun hasVisibleRole(vararg roles: Role): Boolean {
        for (role in roles) {
            val view = roleViews[role]
            // INVISIBLE counts as visible; only GONE or a missing role is skipped, and an empty
            // roles list returns false.
            if (view != null && view.visibility != GONE) {
                return true
            }
        }
        return false
    }

    /**
     * Обновляет границы фона контейнера по границам [target].
     */
    fun updateBackgroundBounds(target: View) {

        val container = backgroundDrawable
        // Only a TuiButtonView contributes a corner radius; any other target uses 0.
        val radius = (target as? TuiButtonView)?.cornerRadius ?: 0f

        val top = target.y.roundToInt()
        // Example: y 100.4, height 48, radius 8 gives top 100 and bottom round(140.4) = 140;
        // bottom never goes above top, even for a radius taller than the view.
        val bottom = (target.y + target.height - radius).roundToInt().coerceAtLeast(top)
        val boundsSet = container.fillBounds.updateRect(top, width, bottom)

        // The clip runs from the target's top to the container's bottom, which is also kept at
        // least top.
        val clipBottom = height.coerceAtLeast(top)

        // boundsSet is computed on the line before, so both rects are updated; one invalidate
        // covers a change in either.
        if (container.clipBounds.updateRect(top, width, clipBottom) || boundsSet) {
            invalidate()
        }
    }

    /**
     * Восстанавливает видимость заливки контейнера, если имеется основная кнопка ([Role.PRIMARY_BUTTON]),
     * а при принудительной заливке – также [Role.CUSTOM_VIEW].
     * Если заливка принудительно включена, либо в контейнере имеется второстепенный контент ([Role.SECONDARY_BUTTON] или [Role.FOOTER_TEXT]),
     * заливка отображается, в противном случае – скрывается.
     */
    fun updateBackgroundAlpha() {

        // The custom view stands in only when forceBackground is on and no primary button is
        // recorded.
        val target = roleViews[Role.PRIMARY_BUTTON] ?: if (forceBackground) roleViews[Role.CUSTOM_VIEW] else null

        if (target != null) {

            updateBackgroundBounds(target = target)

            // Example: with a primary button, forceBackground false, the footer GONE and no
            // secondary button, alpha is 0; making the footer VISIBLE gives 255.
            val visible = forceBackground || hasVisibleRole(Role.SECONDARY_BUTTON, Role.FOOTER_TEXT)
            backgroundDrawable.setAlpha(if (visible) 255 else 0)
        } else {
            backgroundDrawable.setAlpha(0)
        }
    }

    override fun removeAllViews() {
        // Each bulk removal path first has the transition helper restore its placed views, then
        // removes through the superclass.
        transitionHelper.restorePlacedViews()
        super.removeAllViews()
    }

    override fun removeAllViewsInLayout() {
        transitionHelper.restorePlacedViews()
        super.removeAllViewsInLayout()
    }

    override fun removeViews(start: Int, count: Int) {
        transitionHelper.restorePlacedViews()
        super.removeViews(start, count)
    }

    override fun removeViewsInLayout(start: Int, count: Int) {
        transitionHelper.restorePlacedViews()
        super.removeViewsInLayout(start, count)
    }

    override fun setLayoutTransition(transition: LayoutTransition?) {
        // A non-null transition only enables animation and layoutCallbacks is installed in its
        // place; null disables it, and calls before initialization are ignored.
        if (!initialized) return
        setAnimationEnabled(transition != null)
    }

    /**
     * Animation counts as enabled only when the installed transition is this container's own
     * layoutCallbacks; the first call creates it.
     */
    fun isAnimationEnabled(): Boolean = layoutTransition == layoutCallbacks

    fun setAnimationEnabled(enabled: Boolean) {
        val mergingTransition = if (enabled) layoutCallbacks else null
        // Skips the superclass call when the wanted transition is already installed.
        if (layoutTransition != mergingTransition) {
            super.setLayoutTransition(mergingTransition)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val horizontalPadding = paddingLeft + paddingRight
        val verticalPadding = paddingTop + paddingBottom

        // With MATCH_PARENT, an EXACTLY or AT_MOST parent spec passes on the same mode at its size
        // minus padding.
        layout.measure(
            ViewGroup.getChildMeasureSpec(widthMeasureSpec, horizontalPadding, ViewGroup.LayoutParams.MATCH_PARENT),
            ViewGroup.getChildMeasureSpec(heightMeasureSpec, verticalPadding, ViewGroup.LayoutParams.MATCH_PARENT),
        )

        // Example: EXACTLY 360 wide with padding 16 and 16 gives the layout 328, and content 328
        // measures back to 360; AT_MOST 800 tall with content 120 and no padding resolves to 120.
        val width = layout.contentWidth + horizontalPadding
        val height = layout.contentHeight + verticalPadding

        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth.coerceAtLeast(width), widthMeasureSpec),
            resolveSize(suggestedMinimumHeight.coerceAtLeast(height), heightMeasureSpec),
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        val isRtl = layoutDirection == LAYOUT_DIRECTION_RTL

        // Bounds are in this view's own coordinates, size minus padding, since arrange places
        // children inside the container.
        val contentRight = this.right - this.left - paddingRight
        val contentBottom = this.bottom - this.top - paddingBottom

        layout.arrange(isRtl, paddingLeft, paddingTop, contentRight, contentBottom)

        // Runs after arrange so the bounds follow the primary button's new position.
        updateBackgroundAlpha()

        // After every layout pass the helper is amended with the views it placed and its
        // pending-layout flag is cleared.
        transitionHelper.run {
            amendAfterLayout(placedViews)
            pendingLayout = false
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Width and height feed the background bounds, so they are recomputed on resize.
        val target = roleViews[Role.PRIMARY_BUTTON] ?: return
        updateBackgroundBounds(target = target)
    }

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        // Only the stored entry is dropped, so removing an earlier child that shared the role
        // keeps the newer mapping.
        val role = (child.layoutParams as LayoutParams).role
        if (roleViews[role] === child) {
            roleViews.remove(role)
        }
    }

    override fun setBackground(background: Drawable?) {
        // After construction, plain drawables become the wrapper's base, invalidated only when
        // different, so fill bounds and alpha keep applying; null or a FloatingBackgroundDrawable
        // still reaches FrameLayout.
        if (initialized && background != null && background !is FloatingBackgroundDrawable) {
            if (backgroundDrawable.baseDrawable != background) {
                backgroundDrawable.baseDrawable = background
                backgroundDrawable.invalidateSelf()
            }
            return
        }

        super.setBackground(background)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending and placed views are cleared on detach, so no transition state is kept for a
        // later attach.
        transitionHelper.pendingLayout = false
        transitionHelper.pendingViews.clear()
        transitionHelper.placedViews.clear()
    }

    class LayoutParams(context: Context, attrs: AttributeSet?) : FrameLayout.LayoutParams(context, attrs) {
        /**
         * Set in generateLayoutParams(attrs); reading it on params built another way throws
         * UninitializedPropertyAccessException.
         */
        lateinit var role: Role
    }

    /**
     * The order is part of the XML contract: the role attribute's int indexes values(), so
     * reordering changes which role a child gets.
     */
    enum class Role {
        PRIMARY_BUTTON,
        SECONDARY_BUTTON,
        FOOTER_TEXT,
        CUSTOM_VIEW,
    }

    enum class TransitionType {
        ENTER,
        EXIT,
        ENTER_SECONDARY,
        EXIT_SECONDARY,
        CHANGE,
        REPLACE,
    }

    companion object {

        const val INITIAL_VALUE = 0

        /**
         * Задаёт прямоугольнику границы (0, [top], [right], [bottom]) и возвращает `true`, если они изменились.
         */
        fun Rect.updateRect(top: Int, right: Int, bottom: Int): Boolean {

            // Left must also be 0; example: a rect (0,0,0,0) updated with top 100, right 360,
            // bottom 140 is set and returns true, and the same call again returns false.
            val noChanges = left == 0 &&
                this.top == top &&
                this.right == right &&
                this.bottom == bottom

            if (!noChanges) {
                // Index-set syntax that calls Rect.set(0, top, right, bottom).
                this[0, top, right] = bottom
            }
            return !noChanges
        }
    }
}
