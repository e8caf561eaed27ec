/*
 * Draws a linear gradient that fills its bounds, with colors, stop positions and angle read from
 * XML attributes in inflate. A change to colors, positions, angle or bounds clears the paint's
 * shader. Draw then rebuilds the shader from the current bounds and reuses it until the next
 * change. Alpha and color filter go straight to the paint, and getOpacity checks both the paint
 * alpha and each color's alpha.
 */
package ru.tinkoff.core.components.tokens.gradient

import android.content.res.Resources
import android.content.res.Resources.Theme
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import cards.baranka.R.styleable as GradientStyleable
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import kotlin.jvm.Throws
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sign
import kotlin.math.sin

class TuiLinearGradientDrawable : Drawable() {

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Stays empty until inflate reads attribute 1, and draw paints nothing while it is empty.
     */
    private var colors: IntArray = intArrayOf()
    /**
     * When empty, null is passed to LinearGradient, which spaces the colors evenly.
     */
    private var positions: FloatArray = floatArrayOf()
    /**
     * Degrees from attribute 0: 0 runs bottom to top and 90 runs left to right, as traced in draw.
     */
    private var angle: Float = 0f

    @Throws(IOException::class, XmlPullParserException::class)
    override fun inflate(r: Resources, parser: XmlPullParser, attrs: AttributeSet, theme: Theme?) {
        super.inflate(r, parser, attrs, theme)
        val a = if (theme == null) {
            r.obtainAttributes(attrs, GradientStyleable.TuiLinearGradientDrawable)
        } else {
            theme.obtainStyledAttributes(attrs, GradientStyleable.TuiLinearGradientDrawable, 0, 0) ?:
                r.obtainAttributes(attrs, GradientStyleable.TuiLinearGradientDrawable)
        }

        // Index 1: comma-separated colors, either "#rrggbb" values or "{name}" color resources
        val newColors = a.getString(1)?.split(",")?.map {
            // Items are not trimmed, so a space after a comma reaches getIdentifier or parseColor;
            // parseColor throws on text it cannot read.
            if (it.startsWith("{")) {
                // Drops the first and last characters, so "{primary}" becomes "primary".
                val resourceName = it.substring(1, it.length - 1)
                r.getColor(r.getIdentifier(resourceName, "color", "ru.tinkoff.core.components.tokens"), theme)
            } else {
                Color.parseColor(it)
            }
        }?.toIntArray() ?: colors
        // Clearing the shader forces the next draw to rebuild it; unchanged values keep the cached
        // shader.
        if (!colors.contentEquals(newColors)) {
            colors = newColors
            paint.shader = null
            invalidateSelf()
        }

        // Index 2: comma-separated positions of gradient color elements
        val newPositions = a.getString(2)?.split(",")?.map {
            // Non-numeric text throws here; LinearGradient expects as many positions as colors.
            it.toFloat()
        }?.toFloatArray() ?: positions
        if (!positions.contentEquals(newPositions)) {
            positions = newPositions
            paint.shader = null
            invalidateSelf()
        }

        // Index 0: gradient angle in degrees
        val newAngle = a.getFloat(0, angle)
        if (angle != newAngle) {
            angle = newAngle
            paint.shader = null
            invalidateSelf()
        }

        a.recycle()
    }

    override fun draw(canvas: Canvas) {
        if (bounds.isEmpty || colors.isEmpty()) return

        if (paint.shader == null) {
            // Direction of the gradient in degrees, shifted into the non-negative range
            var alphaDegrees = -angle + 90
            while (alphaDegrees < 0) {
                alphaDegrees += 360
            }
            val betaRadians: Double = alphaDegrees % 360 * PI / 180
            val sinMul = sin(betaRadians).toFloat()
            val cosMul = cos(betaRadians).toFloat()

            // Scale the direction so that its larger component is +-1 and the gradient spans the bounds
            val alphaSin: Float
            val alphaCos: Float
            when {
                // The larger component becomes ±1 and the other keeps the ratio. For example,
                // angle 60 gives 30 degrees (sin 0.5, cos 0.866), so alphaCos is 1 and alphaSin is
                // 0.577.
                abs(sinMul) >= abs(cosMul) -> {
                    alphaSin = sign(sinMul)
                    alphaCos = cosMul * alphaSin / sinMul
                }

                else -> {
                    alphaCos = sign(cosMul)
                    alphaSin = sinMul * alphaCos / cosMul
                }
            }

            // These are half-extents, with y negated because screen y grows downward. For example,
            // 200x100 bounds with the values above give a=100 and b≈-28.9, so the gradient runs
            // from lower left to upper right.
            val a = alphaCos * (bounds.width() / 2)
            val b = alphaSin * -1 * (bounds.height() / 2)
            val newCenterX = bounds.centerX().toFloat()
            val newCenterY = bounds.centerY().toFloat()
            paint.shader = LinearGradient(
                newCenterX - a, newCenterY - b,
                newCenterX + a, newCenterY + b,
                colors, positions.takeIf { it.isNotEmpty() }, Shader.TileMode.CLAMP
            )

            invalidateSelf()
        }

        canvas.drawRect(bounds, paint)
    }

    /**
     * New bounds move the end points, so the cached shader is dropped.
     */
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        paint.shader = null
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun getAlpha(): Int {
        return paint.alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getColorFilter(): ColorFilter? {
        return paint.colorFilter
    }

    /**
     * Opaque only if the paint alpha and the alpha of every item in [colors] are fully opaque.
     */
    override fun getOpacity(): Int {
        if (paint.alpha >= 255) {
            colors.forEach {
                if ((it shr 24) and 255 < 255) {
                    return PixelFormat.TRANSLUCENT
                }
            }
            return PixelFormat.OPAQUE
        }
        return PixelFormat.TRANSLUCENT
    }
}
