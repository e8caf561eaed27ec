/*
 * Implements a FrameLayout bottom sheet container that draws rounded corners, a shadow, a border,
 * a ripple, an overlay, a mask, blur settings and an optional grabber through a shared
 * CardLayerHelper. The constructor reads styled attributes into the helper, then sets initialized,
 * and from that point background and foreground calls go to the helper and the getters unwrap what
 * it installed. The public properties write into the same helper state and push changes into any
 * shadow or border drawable that already exists. The View overrides forward drawing, drawable
 * state, hotspot, attach, detach, size and child events to the helper, so its state stays in step
 * with the view's life cycle.
 */
package ru.tinkoff.core.components.uikit.bottomsheet

import aa0.AccessorySlotPreDrawListener
import ac0.AttrReader
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import b0.ShadowAppearanceLoader
import cards.baranka.R
import eb.BorderAppearanceLoader
import i90.BorderAppearance
import ik.FloatRounder
import j0.RangeUtils
import j90.ShadowAppearance
import jt.LayerOwner
import k90.HeaderAttrs
import k90.LayerRenderer
import ka0.ShadowDrawable
import l90.BorderDrawable
import o90.ShadowOffsetLayer
import o90.WrappedDrawable
import ru.tinkoff.core.components.uikit.card.internal.CardLayerHelper
import s90.CornerRadiusHelper
import v1.TypedArrayChecks
import xa0.ThemeAttrOverlay
import xa0.ThemeContextFactory

/**
 * Контейнер bottom sheet со скруглёнными углами, тенью, рамкой и grabber'ом.
 * */
class TuiBottomSheetFrameLayout(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(
    ThemeContextFactory.wrap(
        context,
        attrs,
        0,
        0,
        ThemeAttrOverlay(
            R.attr.tuiIncreaseElevationThemeOverlay,
            R.style.ThemeOverlay_TinkoffUi_Elevation1
        ),
    ),
    attrs,
    0,
    0
) {

    /**
     * Owns all drawing state; every property, attribute branch and override below reads or writes
     * this one helper.
     */
    private val cardDelegate = CardLayerHelper(this, LayerOwner(this))
    /**
     * While the superclass constructor runs, Kotlin field initializers have not yet run, so
     * cardDelegate is null and this flag holds the JVM default false; the false branches in the
     * overrides keep those early calls away from the delegate.
     */
    private var initialized = false

    /**
     * The View constructor may set a background read from XML; before init finishes it is stored
     * by View itself, and init later hands it to the delegate.
     */
    override fun setBackground(background: Drawable?) {
        if (initialized) {
            cardDelegate.setCardBackground(background)
        } else {
            super.setBackground(background)
        }
    }

    /** Возвращает то, что мы установили в [setBackground]. */
    override fun getBackground(): Drawable? {
        // After init the view's own background may be a WrappedDrawable installed by the delegate,
        // so the inner drawable is returned instead of the wrapper.
        return if (initialized) {
            val background = super.getBackground()
            if (background is WrappedDrawable) background.getDrawable() else background
        } else {
            super.getBackground()
        }
    }

    /**
     * Same split as setBackground: early calls go to FrameLayout, later ones to the delegate,
     * which becomes the source of the foreground.
     */
    override fun setForeground(foreground: Drawable?) {
        if (initialized) {
            cardDelegate.setCardForeground(foreground)
        } else {
            super.setForeground(foreground)
        }
    }

    /** см. [getBackground]. */
    override fun getForeground(): Drawable? {
        // Mirrors getBackground, unwrapping a WrappedDrawable so callers get back the drawable
        // they supplied.
        return if (initialized) {
            val foreground = super.getForeground()
            if (foreground is WrappedDrawable) foreground.getDrawable() else foreground
        } else {
            super.getForeground()
        }
    }

    /**
     * Отображать grabber в этом слое.
     * set - true - отображаем, false - не отображать.
     */
    var showGrabber: Boolean = false
        set(value) {
            // Assigning foreground runs the setForeground override, so after init the grabber is
            // installed by the delegate; turning the grabber off sets the foreground to null,
            // which also clears any other foreground set earlier.
            if (field != value) {
                field = value
                foreground = if (value) grabberDrawable else null
            }
        }

    /**
     * Drawable, который отображаем в [foreground] если [showGrabber] == true.
     */
    var grabberDrawable: Drawable? = null
        set(value) {
            // A new drawable replaces the foreground at once only while showGrabber is true;
            // otherwise null is assigned, so the grabber stays hidden until showGrabber is
            // switched on.
            if (field != value) {
                field = value
                foreground = if (showGrabber) value else null
            }
        }

    /**
     * Клипать контент дочерний [View]s.
     * */
    var clipContent: Boolean = false
        set(value) {
            // Only children already added are updated here; children added later get the current
            // value in onViewAdded.
            if (field != value) {
                field = value
                for (index in 0 until childCount) {
                    cardDelegate.applyClipToChild(getChildAt(index), value)
                }
            }
        }

    init {
        val styleable = HeaderAttrs.styleable
        // Attributes are read from the theme-wrapped context built for the superclass, so the
        // elevation overlay applied there is visible to these lookups.
        val a = this.context.obtainStyledAttributes(attrs, styleable, 0, 0)
        // Both blur radius attributes are passed to this reader together with the attribute name,
        // and it writes the result into cardDelegate.
        val blurAttrReader = AttrReader(a, 6, cardDelegate)
        // A per-corner radius stays null unless its attribute holds a finite value, and then it
        // overrides singleRadius; for example, 16 for tuiCornerRadius and 8 for
        // tuiCornerRadiusTopLeft give 8 at the top left and 16 at the other three corners.
        var singleRadius = 0f
        var topLeftRadius: Float? = null
        var topRightRadius: Float? = null
        var bottomRightRadius: Float? = null
        var bottomLeftRadius: Float? = null
        // The switch is on styleable[index], not on index, so the order of attributes inside the
        // styleable array does not change which branch runs.
        for (index in 0 until 13) {
            when (styleable[index]) {
                R.attr.tuiCornerRadius -> {
                    singleRadius = a.getDimension(index, singleRadius)
                }
                R.attr.tuiCornerRadiusTopLeft -> {
                    // Float.NaN is the default, so a missing attribute fails isFinite and becomes
                    // null, which later falls back to singleRadius.
                    topLeftRadius = a.getDimension(index, Float.NaN).takeIf { it.isFinite() }
                }
                R.attr.tuiCornerRadiusTopRight -> {
                    topRightRadius = a.getDimension(index, Float.NaN).takeIf { it.isFinite() }
                }
                R.attr.tuiCornerRadiusBottomRight -> {
                    bottomRightRadius = a.getDimension(index, Float.NaN).takeIf { it.isFinite() }
                }
                R.attr.tuiCornerRadiusBottomLeft -> {
                    bottomLeftRadius = a.getDimension(index, Float.NaN).takeIf { it.isFinite() }
                }
                R.attr.tuiForceLayer -> {
                    val value = a.getBoolean(index, false)
                    // The helper and the view are touched only when the value changes, which
                    // avoids a needless invalidate.
                    if (cardDelegate.forceLayer != value) {
                        cardDelegate.forceLayer = value
                        cardDelegate.view.invalidate()
                    }
                }
                R.attr.tuiShadowAppearance -> {
                    // Without a value the default appearance is applied, so the helper always
                    // receives an appearance from this branch.
                    val appearance = if (a.hasValue(index)) {
                        TypedArrayChecks.checkAttribute(a, index)
                        ShadowAppearanceLoader.load(this.context, a.getResourceId(index, 0))
                    } else {
                        ShadowAppearance.DEFAULT
                    }
                    cardDelegate.applyShadowAppearance(appearance)
                }
                R.attr.tuiDrawShadow -> {
                    // The helper's current value is the default, so a missing attribute leaves the
                    // shadow switch as it is.
                    cardDelegate.toggleShadow(a.getBoolean(index, cardDelegate.drawShadow))
                }
                R.attr.tuiDrawBorderByViewBounds -> {
                    val value = a.getBoolean(index, cardDelegate.drawBorderByViewBounds)
                    if (cardDelegate.drawBorderByViewBounds != value) {
                        cardDelegate.drawBorderByViewBounds = value
                        // An existing border drawable or an active border state gets the new mode
                        // at once, and its path is rebuilt so the outline follows the new bounds
                        // rule.
                        if (cardDelegate.hasBorderDrawable() || cardDelegate.borderState.isActive()) {
                            val border = cardDelegate.borderDrawable()
                            if (border.drawByViewBounds != value) {
                                border.drawByViewBounds = value
                                border.updatePath()
                                border.invalidateSelf()
                            }
                        }
                        cardDelegate.updateBorderDrawable()
                    }
                }
                R.attr.tuiBorderAppearance -> {
                    val appearance = if (a.hasValue(index)) {
                        TypedArrayChecks.checkAttribute(a, index)
                        BorderAppearanceLoader.load(this.context, a.getResourceId(index, 0))
                    } else {
                        BorderAppearance.DEFAULT
                    }
                    // Each part of the appearance is compared and stored on its own and reaches
                    // the border drawable only if one exists; a colour change also recomputes the
                    // shadow colour through currentShadowColor.
                    val borderColor = appearance.color
                    if (cardDelegate.borderColor != borderColor) {
                        cardDelegate.borderColor = borderColor
                        if (cardDelegate.hasBorderDrawable()) {
                            cardDelegate.borderDrawable().setBorderColor(borderColor)
                        }
                        if (cardDelegate.hasBorderDrawable() || cardDelegate.borderState.isActive()) {
                            cardDelegate.borderDrawable().setVisible(cardDelegate.hasBorderDrawable(), false)
                        }
                        cardDelegate.applyShadowColor(cardDelegate.currentShadowColor())
                    }
                    val borderWidth = appearance.width
                    if (cardDelegate.borderWidth != borderWidth) {
                        cardDelegate.borderWidth = borderWidth
                        if (cardDelegate.hasBorderDrawable()) {
                            cardDelegate.borderDrawable().setBorderWidth(borderWidth)
                        }
                    }
                    // A new offset changes the border geometry, so updateBorderDrawable runs after
                    // the drawable is updated.
                    val borderOffset = appearance.offset
                    if (cardDelegate.borderOffset != borderOffset) {
                        cardDelegate.borderOffset = borderOffset
                        if (cardDelegate.hasBorderDrawable()) {
                            cardDelegate.borderDrawable().setBorderOffset(borderOffset)
                        }
                        cardDelegate.updateBorderDrawable()
                    }
                    val pathEffect = appearance.pathEffect
                    if (cardDelegate.borderPathEffect != pathEffect) {
                        cardDelegate.borderPathEffect = pathEffect
                        if (cardDelegate.hasBorderDrawable()) {
                            cardDelegate.borderDrawable().setBorderPathEffect(pathEffect)
                        }
                    }
                }
                R.attr.tuiDrawBorder -> {
                    val value = a.getBoolean(index, cardDelegate.drawBorder)
                    if (cardDelegate.drawBorder != value) {
                        // The stored flag is updated before updateBorderDrawable, so the helper
                        // works from the new value; a drawable that exists is then shown or hidden
                        // to match.
                        cardDelegate.drawBorder = value
                        cardDelegate.updateBorderDrawable()
                        if (cardDelegate.hasBorderDrawable() || cardDelegate.borderState.isActive()) {
                            cardDelegate.borderDrawable().setVisible(value, false)
                        }
                    }
                }
                R.attr.tuiRippleColor -> {
                    val colorStateList = a.getColorStateList(index)
                    if (cardDelegate.rippleColor != colorStateList) {
                        cardDelegate.rippleColor = colorStateList
                        // A null colour list is stored but not passed to the ripple; an active
                        // ripple is hidden instead.
                        if (colorStateList != null) {
                            cardDelegate.rippleDrawable().setColor(colorStateList)
                        }
                        if (cardDelegate.rippleState.isActive()) {
                            cardDelegate.rippleDrawable().setVisible(colorStateList != null, false)
                        }
                    }
                }
                R.attr.tuiBlurRadius -> {
                    blurAttrReader.invoke(index, "tuiBlurRadius")
                }
                R.attr.tuiBackgroundBlurRadius -> {
                    blurAttrReader.invoke(index, "tuiBackgroundBlurRadius")
                }
                R.attr.tuiBlurScaleFactor -> {
                    // The default is 8 and values below 1 are raised to 1; for example, 0.5
                    // becomes 1.
                    val scaleFactor = a.getFloat(index, 8f).coerceAtLeast(1f)
                    if (cardDelegate.blurScaleFactor != scaleFactor) {
                        cardDelegate.blurScaleFactor = scaleFactor
                        invalidate()
                    }
                }
                R.attr.tuiBlurFillColor -> {
                    val color = a.getColor(index, cardDelegate.blurFillColor)
                    if (cardDelegate.blurFillColor != color) {
                        cardDelegate.blurFillColor = color
                        invalidate()
                    }
                }
                R.attr.tuiOverlay -> {
                    val drawable = a.getDrawable(index)
                    if (cardDelegate.overlay != drawable) {
                        cardDelegate.overlay = drawable
                        // The overlay is sized to the content bounds and uses this view as its
                        // callback, so its invalidateSelf reaches the view, which verifyDrawable
                        // accepts.
                        drawable?.setBounds(cardDelegate.contentBounds())
                        cardDelegate.overlay?.callback = this
                        invalidate()
                    }
                }
                R.attr.tuiOverlayAlpha -> {
                    // Values are clamped to 0..1; for example, 1.4 becomes 1 and -0.2 becomes 0.
                    val overlayAlpha = RangeUtils.clamp(a.getFloat(index, cardDelegate.overlayAlpha), 0f, 1f)
                    if (cardDelegate.overlayAlpha != overlayAlpha) {
                        cardDelegate.overlayAlpha = overlayAlpha
                        invalidate()
                    }
                }
                R.attr.tuiMask -> {
                    val drawable = a.getDrawable(index)
                    if (cardDelegate.mask != drawable) {
                        cardDelegate.mask = drawable
                        // Sized and hooked up like the overlay; how it is drawn depends on
                        // maskMode in onDraw.
                        drawable?.setBounds(cardDelegate.contentBounds())
                        cardDelegate.mask?.callback = this
                        invalidate()
                    }
                }
                R.attr.tuiMaskMode -> {
                    // The codes 5 to 8 map to the four modes shown; any other value gives null,
                    // and the mask is then drawn without a blending layer.
                    val mode = when (a.getInt(index, 0)) {
                        5 -> PorterDuff.Mode.SRC_IN
                        6 -> PorterDuff.Mode.DST_IN
                        7 -> PorterDuff.Mode.SRC_OUT
                        8 -> PorterDuff.Mode.DST_OUT
                        else -> null
                    }
                    if (cardDelegate.maskMode != mode) {
                        cardDelegate.maskMode = mode
                        if (mode != null) {
                            // The paint is created once and reused, only its xfermode changes; a
                            // null mode drops the paint.
                            if (cardDelegate.maskPaint == null) {
                                cardDelegate.maskPaint = Paint()
                            }
                            cardDelegate.maskPaint?.xfermode = PorterDuffXfermode(mode)
                        } else {
                            cardDelegate.maskPaint = null
                        }
                        invalidate()
                    }
                }
            }
        }
        // A corner without its own attribute takes singleRadius, which is 0 when tuiCornerRadius
        // is absent.
        val topLeft = topLeftRadius ?: singleRadius
        val topRight = topRightRadius ?: singleRadius
        val bottomRight = bottomRightRadius ?: singleRadius
        val bottomLeft = bottomLeftRadius ?: singleRadius
        // Each corner is passed twice, once per axis, so every corner is circular; the radii are
        // applied only when setRadii returns true.
        if (CornerRadiusHelper.setRadii(
                cardDelegate.cornerRadii(),
                topLeft, topLeft,
                topRight, topRight,
                bottomLeft, bottomLeft,
                bottomRight, bottomRight,
            )
        ) {
            cardDelegate.applyCornerRadii()
        }
        // super is called to read what View stored during construction, because the override would
        // unwrap it after initialized is set.
        cardDelegate.setCardBackground(super.getBackground())
        cardDelegate.setCardForeground(super.getForeground())
        // From here on, setBackground and setForeground route through cardDelegate, so the
        // grabber and the background colour below are applied by it.
        initialized = true
        // Индексы в HeaderAttrs.styleable: 10 - grabber, 2 - clip content, 12 - show grabber, 1 - background.
        grabberDrawable = a.getDrawable(10)
        // Corner radii and attribute state are already in place, so the clip is applied to any
        // children with the final settings.
        clipContent = a.getBoolean(2, clipContent)
        showGrabber = a.getBoolean(12, showGrabber)
        with(a) {
            if (hasValue(1)) {
                // The colour is applied only when the attribute has a value, so a background set
                // from XML is kept otherwise.
                setBackgroundColor(getColor(1, Color.TRANSPARENT))
            }
        }
        // Must stay after every read from the array, including the grabber, clip, show-grabber and
        // colour reads above.
        a.recycle()
    }

//region Визуал

    /**
     * Линейный радиус угла.
     */
    var cornerRadius: Float
        get() = CornerRadiusHelper.uniformRadius(cardDelegate.cornerRadii()) ?: 0f
        set(value) {
            // All eight values are the same, so every corner becomes circular with this radius;
            // the helper is told only when setRadii returns true.
            if (CornerRadiusHelper.setRadii(
                    cardDelegate.cornerRadii(),
                    value, value,
                    value, value,
                    value, value,
                    value, value,
                )
            ) {
                cardDelegate.applyCornerRadii()
            }
        }

    /** Радиус левого верхнго угла. */
    var cornerRadiusTopLeft: Float
        get() = cardDelegate.cornerRadii()[0]
        set(value) {
            // Only the named corner changes; the other radii in the shared array stay as they are.
            if (CornerRadiusHelper.setRadius(cardDelegate.cornerRadii(), topLeft = value)) {
                cardDelegate.applyCornerRadii()
            }
        }

    /** Радиус правого верхнего угла. */
    var cornerRadiusTopRight: Float
        get() = cardDelegate.cornerRadii()[2]
        set(value) {
            // The getter reads index 2 of the same array, the even slot for this corner.
            if (CornerRadiusHelper.setRadius(cardDelegate.cornerRadii(), topRight = value)) {
                cardDelegate.applyCornerRadii()
            }
        }

    /** Радиус правого нижнего угла. */
    var cornerRadiusBottomRight: Float
        get() = cardDelegate.cornerRadii()[4]
        set(value) {
            // The getter reads index 4, the even slot for this corner.
            if (CornerRadiusHelper.setRadius(cardDelegate.cornerRadii(), bottomRight = value)) {
                cardDelegate.applyCornerRadii()
            }
        }

    /** Радиус левого нижнего угла. */
    var cornerRadiusBottomLeft: Float
        get() = cardDelegate.cornerRadii()[6]
        set(value) {
            // The getter reads index 6, the even slot for this corner.
            if (CornerRadiusHelper.setRadius(cardDelegate.cornerRadii(), bottomLeft = value)) {
                cardDelegate.applyCornerRadii()
            }
        }

    /** Отображение тени в слое. */
    var drawShadow: Boolean
        get() = cardDelegate.drawShadow
        set(value) = cardDelegate.toggleShadow(value)

    /**
     * Принудительно выделяет элемент в слой.
     * */
    var forceLayer: Boolean
        get() = cardDelegate.forceLayer
        set(value) {
            // Like the tuiForceLayer branch in init, the helper is changed and the view redrawn
            // only on a real change.
            if (cardDelegate.forceLayer != value) {
                cardDelegate.forceLayer = value
                cardDelegate.view.invalidate()
            }
        }

    /** Визуальные характеристики тени. */
    var shadowAppearance: ShadowAppearance
        get() = ShadowAppearance(
            color = cardDelegate.shadowColor,
            blur = cardDelegate.shadowBlur.toInt(),
            dx = cardDelegate.shadowDx.toInt(),
            dy = cardDelegate.shadowDy.toInt(),
            spread = cardDelegate.shadowSpread.toInt()
        )
        set(value) = cardDelegate.applyShadowAppearance(value)

    /** Радиус размытия тени. */
    var shadowBlur: Float
        get() = cardDelegate.shadowBlur
        set(value) {
            // The helper's value is always updated, while the shadow drawable is changed only if
            // it exists; boundsDirty marks that its geometry must be recomputed before onChanged
            // fires.
            if (cardDelegate.shadowBlur != value) {
                cardDelegate.shadowBlur = value
                if (cardDelegate.hasShadowDrawable()) {
                    val state = cardDelegate.shadowDrawable().shadowState
                    if (state.blur != value) {
                        state.blur = value
                        state.boundsDirty = true
                        state.onChanged.invoke()
                    }
                }
            }
        }

    /** Цвет тени. */
    var shadowColor: Int
        get() = cardDelegate.shadowColor
        set(value) {
            // Unlike the geometry setters, a colour change sets colorDirty rather than
            // boundsDirty, and the helper's applied shadow colour is also recomputed through
            // currentShadowColor.
            if (cardDelegate.shadowColor != value) {
                cardDelegate.shadowColor = value
                if (cardDelegate.hasShadowDrawable()) {
                    val state = cardDelegate.shadowDrawable().shadowState
                    if (state.color != value) {
                        state.color = value
                        state.colorDirty = true
                        state.onChanged.invoke()
                    }
                }
                cardDelegate.applyShadowColor(cardDelegate.currentShadowColor())
            }
        }

    /** Горизонтальный сдвиг тени. */
    var shadowDx: Float
        get() = cardDelegate.shadowDx
        set(value) {
            // Same pattern as shadowBlur: store in the helper, then mark the existing drawable's
            // bounds dirty and notify it.
            if (cardDelegate.shadowDx != value) {
                cardDelegate.shadowDx = value
                if (cardDelegate.hasShadowDrawable()) {
                    val state = cardDelegate.shadowDrawable().shadowState
                    if (state.dx != value) {
                        state.dx = value
                        state.boundsDirty = true
                        state.onChanged.invoke()
                    }
                }
            }
        }

    /** Вертикальный сдвиг тени. */
    var shadowDy: Float
        get() = cardDelegate.shadowDy
        set(value) {
            // A change in the vertical offset moves the shadow, so its bounds are marked dirty as
            // for dx.
            if (cardDelegate.shadowDy != value) {
                cardDelegate.shadowDy = value
                if (cardDelegate.hasShadowDrawable()) {
                    val state = cardDelegate.shadowDrawable().shadowState
                    if (state.dy != value) {
                        state.dy = value
                        state.boundsDirty = true
                        state.onChanged.invoke()
                    }
                }
            }
        }

    /** Увеличение/уменьшение [View] для генерации тени. */
    var shadowSpread: Float
        get() = cardDelegate.shadowSpread
        set(value) {
            // The shadowAppearance getter turns this and the other floats into Int with toInt,
            // which drops the fraction, so a spread of 4.7 reads back as 4.
            if (cardDelegate.shadowSpread != value) {
                cardDelegate.shadowSpread = value
                if (cardDelegate.hasShadowDrawable()) {
                    val state = cardDelegate.shadowDrawable().shadowState
                    if (state.spread != value) {
                        state.spread = value
                        state.boundsDirty = true
                        state.onChanged.invoke()
                    }
                }
            }
        }

//region Overrides for Card

    override fun draw(canvas: Canvas) {
        // The whole draw pass is handed to the helper, which draws the card layers together with
        // the view's own content.
        cardDelegate.drawCardLayers(canvas)
    }

    /**
     * A ripple that exists gets the view's drawable state only while the view is clickable;
     * otherwise it gets EMPTY_STATE, so a non-clickable view shows no pressed ripple.
     */
    final override fun drawableStateChanged() {
        super.drawableStateChanged()
        with(cardDelegate) {
            if (hasRippleDrawable()) {
                with(view) {
                    rippleDrawable().setState(
                        if (isClickable) drawableState else CardLayerHelper.EMPTY_STATE
                    )
                }
            }
        }
    }

    /**
     * Lets the ripple skip its animation whenever View jumps its own drawables, for example on
     * reattach.
     */
    final override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        if (cardDelegate.hasRippleDrawable()) {
            cardDelegate.rippleDrawable().jumpToCurrentState()
        }
    }

    /**
     * Reports no overlapping rendering while the card is translucent.
     */
    final override fun hasOverlappingRendering(): Boolean {
        return !cardDelegate.isTranslucent()
    }

    /**
     * A true result tells Android the view applies the alpha itself; before init the FrameLayout
     * answer is used because the delegate is not ready.
     */
    final override fun onSetAlpha(alpha: Int): Boolean {
        return if (initialized) {
            cardDelegate.isTranslucent()
        } else {
            super.onSetAlpha(alpha)
        }
    }

    /**
     * The pre-draw listener is created once per attach and kept on the slot; onDetachedFromWindow
     * removes it and clears the field, so the next attach builds a new one.
     */
    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val slot = cardDelegate.accessorySlot
        val slotView = slot.view
        if (slotView.viewTreeObserver.isAlive && slot.preDrawListener == null) {
            slot.preDrawListener = AccessorySlotPreDrawListener(0, slot)
        }
        slotView.viewTreeObserver.addOnPreDrawListener(slot.preDrawListener)
        cardDelegate.offsetLookup.m()
    }

    /**
     * Removal needs both a stored listener and a live observer, and the field is cleared so a
     * later attach registers again.
     */
    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val slot = cardDelegate.accessorySlot
        val slotView = slot.view
        if (slot.preDrawListener != null && slotView.viewTreeObserver.isAlive) {
            slotView.viewTreeObserver.removeOnPreDrawListener(slot.preDrawListener)
            slot.preDrawListener = null
        }
        cardDelegate.offsetLookup.c()
    }

    /**
     * Keeps new children in line with the current clipContent value.
     */
    final override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        cardDelegate.applyClipToChild(child, clipContent)
    }

    /**
     * The clip is reset to false so a removed child does not keep this container's clipping.
     */
    final override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        cardDelegate.applyClipToChild(child, false)
    }

    /**
     * The touch point is passed to the ripple so it grows from where the user pressed.
     */
    final override fun drawableHotspotChanged(x: Float, y: Float) {
        super.drawableHotspotChanged(x, y)
        if (cardDelegate.hasRippleDrawable()) {
            cardDelegate.rippleDrawable().setHotspot(x, y)
        }
    }

    /**
     * Each delegate drawable counts only while its state is active and it is the helper's current
     * instance; mask and overlay count by identity, so their invalidateSelf calls redraw this
     * view.
     */
    final override fun verifyDrawable(who: Drawable): Boolean {
        return super.verifyDrawable(who) ||
                who is ShadowDrawable && cardDelegate.shadowState.isActive() && who == cardDelegate.shadowDrawable() ||
                who is BorderDrawable && cardDelegate.borderState.isActive() && who == cardDelegate.borderDrawable() ||
                who is RippleDrawable && cardDelegate.rippleState.isActive() && who == cardDelegate.rippleDrawable() ||
                who == cardDelegate.mask ||
                who == cardDelegate.overlay
    }

    /**
     * The helper's view bounds are set to twice the view's height, so for a view 400 px tall the
     * rect is 0, 0, width, 800 and its bottom edge lies below the visible area; the border is then
     * rebuilt for these bounds.
     */
    final override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cardDelegate.viewBounds().set(
            0,
            0,
            width,
            2 * height
        )
        cardDelegate.updateBorderDrawable()
    }

    /**
     * The alpha is stored on the accessory slot as well, and the slot's view is invalidated only
     * when the slot says it needs it.
     */
    override fun setTransitionAlpha(alpha: Float) {
        super.setTransitionAlpha(alpha)
        with(cardDelegate.accessorySlot) {
            transitionAlpha = alpha
            if (needsInvalidate()) {
                view.invalidate()
            }
        }
    }

    /**
     * The overlay and mask are drawn after the view's own content, in that order, so the mask also
     * blends over the overlay.
     */
    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        cardDelegate.overlay?.let {
            // The overlay's alpha is the slot's resolved alpha times overlayAlpha, rounded to an
            // Int; for example, 255 and 0.4 give 102.
            it.alpha = FloatRounder.round(cardDelegate.accessorySlot.resolvedAlpha * cardDelegate.overlayAlpha)
            it.draw(canvas)
        }
        cardDelegate.mask?.also {
            val blendMode = cardDelegate.maskMode
            if (blendMode != null) {
                // With a blend mode the mask is drawn into a layer over the content bounds using
                // maskPaint, so its xfermode applies when the layer is merged back onto what was
                // drawn before.
                cardDelegate.layerBounds().set(cardDelegate.contentBounds())
                val saveCount = canvas.saveLayer(cardDelegate.layerBounds(), cardDelegate.maskPaint)
                it.draw(canvas)
                canvas.restoreToCount(saveCount)
            } else {
                it.draw(canvas)
            }
        }

        // LayerRenderer.drawLayer runs only when the lookup is a ShadowOffsetLayer, while the
        // canvas restore runs whenever the check passes.
        cardDelegate.offsetLookup.let {
            val owner = it.b as CardLayerHelper
            if (it.j()) {
                if (it is ShadowOffsetLayer) {
                    LayerRenderer.drawLayer(
                        canvas,
                        owner.layerBounds(),
                        owner.overlayBounds(),
                        owner.view.layoutDirection
                    )
                }
                canvas.restoreToCount(it.a)
            }
        }
    }

//endregion

}
