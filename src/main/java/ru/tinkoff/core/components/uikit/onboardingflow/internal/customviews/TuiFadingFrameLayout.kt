/*
 * Frame layout that paints a gradient band over or under its children, fading between a solid
 * colour and transparency at its top or bottom edge. The fade settings are read from styled
 * attributes at construction, and they can be changed later through the properties and the height
 * setters. Each of these invalidates the view when its value changes. useFade is stored in the
 * view's will-not-draw flag, so turning it off also keeps drawFade from painting. dispatchDraw
 * paints the band before the children when fadeBehind is set and after them otherwise.
 */
package ru.tinkoff.core.components.uikit.onboardingflow.internal.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import cards.baranka.R
import androidx.core.content.ContextCompat as ColorResources
import ru.tinkoff.core.components.uikit.internal.drawable.AlphaGradientDrawable as FloatingBackgroundDrawable
import ru.tinkoff.core.components.uikit.internal.drawable.GradientProperty
import ru.tinkoff.core.components.uikit.util.fading.FadeDirection
import typedarrays.TypedArrayCompat
import typedvalues.Types

internal class TuiFadingFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Holds either a fixed dimension or a fraction of the measured height; drawFade resolves it on
     * each draw.
     */
    private var fadeHeightValue: TypedValue = Types.createTypedValue(TypedValue.TYPE_DIMENSION, 0f, 0)
        set(value) {
            if (value != field) {
                field = value
                invalidate()
            }
        }

    var fadeDirection: FadeDirection = FadeDirection.BOTTOM_TO_TOP
        set(value) {
            if (value != field) {
                field = value
                // Bottom-to-top fades use a transparent-to-opaque gradient, and top-to-bottom
                // fades use the reverse.
                val gradientProperty = when (value) {
                    FadeDirection.BOTTOM_TO_TOP -> GradientProperty.FROM_TRANSPARENT_TO_OPAQUE
                    FadeDirection.TOP_TO_BOTTOM -> GradientProperty.FROM_OPAQUE_TO_TRANSPARENCY
                }

                if (fadeDrawable.gradientProperty != gradientProperty) {
                    fadeDrawable.gradientProperty = gradientProperty
                    // The shader is rebuilt because it is created from the gradient property and
                    // does not follow later changes to it.
                    fadeDrawable.paint.shader = fadeDrawable.createShader(gradientProperty)
                    fadeDrawable.invalidateSelf()
                }

                invalidate()
            }
        }

    var fadeColor: Int = ColorResources.getColor(context, R.color.tui_background_neutral_1_opaque)
        set(value) {
            if (value != field) {
                field = value

                val background = ColorDrawable(field)
                if (fadeDrawable.drawable != background) {
                    fadeDrawable.drawable = background
                    fadeDrawable.invalidateSelf()
                }

                invalidate()
            }
        }

    var fadeBehind: Boolean = false
        set(value) {
            if (value != field) {
                field = value

                invalidate()
            }
        }

    /**
     * Declared before the init block, so it already exists when the attribute reads there run the
     * fadeColor and fadeDirection setters.
     */
    private val fadeDrawable = FloatingBackgroundDrawable(ColorDrawable(fadeColor))

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TuiFadingFrameLayout, 0, 0)
        // Attribute index 0 turns drawing on or off; its default keeps the current will-not-draw
        // state.
        setWillNotDraw(!typedArray.getBoolean(0, !willNotDraw())) // useFade
        fadeColor = typedArray.getColor(2, fadeColor)

        val fadeHeight = TypedValue()
        // A fade height given in any unit other than a fraction or a dimension fails construction.
        if (typedArray.getValue(4, fadeHeight)) {
            when (fadeHeight.type) {
                TypedValue.TYPE_FRACTION, TypedValue.TYPE_DIMENSION -> fadeHeightValue = fadeHeight
                else -> {
                    throw IllegalArgumentException(
                        "Invalid value type for tuiFadeHeight: $fadeHeight"
                    )
                }
            }
        }

        fadeBehind = typedArray.getBoolean(1, fadeBehind)

        // The direction attribute is read as an ordinal into the FadeDirection values. An ordinal
        // out of range, or an IllegalArgumentException from the check, becomes a single
        // IllegalArgumentException about tuiFadeDirection.
        val fadeDirection = try {
            val values = enumValues<FadeDirection>()
            TypedArrayCompat.checkAttribute(typedArray, 3)
            val value = values[typedArray.getInt(3, 0)]
            value
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException(
                "Attribute tuiFadeDirection is not defined or has an incorrect value for TuiFadingFrameLayout",
                e
            )
        } catch (e: ArrayIndexOutOfBoundsException) {
            throw IllegalArgumentException(
                "Attribute tuiFadeDirection is not defined or has an incorrect value for TuiFadingFrameLayout",
                e
            )
        }
        // Goes through the setter, so the drawable's gradient is updated when the value differs
        // from the default.
        this.fadeDirection = fadeDirection

        // Recycled only after every attribute has been read; an exception thrown above skips this
        // call.
        typedArray.recycle()
    }

    fun drawFade(canvas: Canvas) {
        if (useFade) {
            // A fraction is resolved against the measured height, so a fade sized to a quarter of
            // a 400 px view gives 100 px.
            val fadeHeight = when (fadeHeightValue.type) {
                TypedValue.TYPE_DIMENSION -> fadeHeightValue.getDimension(context.resources.displayMetrics).toInt()
                TypedValue.TYPE_FRACTION -> fadeHeightValue.getFraction(measuredHeight.toFloat(), measuredHeight.toFloat()).toInt()
                else -> throw IllegalStateException("invalid type")
            }
            // Example: height 400 and fade 100 give a band from 300 to 400 for a bottom-to-top
            // fade and from 0 to 100 for a top-to-bottom fade.
            val left = when (fadeDirection) {
                FadeDirection.BOTTOM_TO_TOP -> measuredHeight - fadeHeight
                FadeDirection.TOP_TO_BOTTOM -> 0
            }

            val upBoundary = left
            val downBoundary = upBoundary + fadeHeight

            // Both drawable rects get the same band across the full measured width.
            fadeDrawable.rectOne.set(0, upBoundary, measuredWidth, downBoundary)
            fadeDrawable.rectTwo.set(0, upBoundary, measuredWidth, downBoundary)

            fadeDrawable.draw(canvas)
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (fadeBehind) {
            drawFade(canvas)
        }
        super.dispatchDraw(canvas)
        if (fadeBehind.not()) {
            drawFade(canvas)
        }
    }

    /**
     * Backed by the view's will-not-draw flag rather than a field, so the styled attribute and
     * this property share one state.
     */
    var useFade: Boolean
        get() {
            return !willNotDraw()
        }
        set(value) {
            setWillNotDraw(!value)
        }

    fun setFadeHeight(height: Int) {
        // Stores a dimension, so the height is used as given.
        fadeHeightValue = Types.createTypedValue(TypedValue.TYPE_DIMENSION, height.toFloat(), 0)
    }

    fun setFadeHeightRatio(ratio: Float) {
        // Stores a fraction, so the fade height follows the measured height on every draw.
        fadeHeightValue = Types.createTypedValue(TypedValue.TYPE_FRACTION, ratio, 0)
    }
}
