/*
 * Draws a wrapped drawable into an offscreen layer, then uses DST_IN to multiply the part under
 * rectTwo by a vertical alpha gradient. Callers set rectOne, rectTwo and gradientProperty before
 * drawing. Calls that set alpha or a color filter reach the wrapped drawable only, not the
 * gradient.
 */
package ru.tinkoff.core.components.uikit.internal.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Draws [drawable] in [rectOne] with its alpha faded by [gradientProperty] from the top to the
 * bottom of [rectTwo].
 */
internal class AlphaGradientDrawable(
    var drawable: Drawable,
) : Drawable() {

    var gradientProperty: GradientProperty = GradientProperty.FROM_TRANSPARENT_TO_OPAQUE

    val rectOne = Rect()
    val rectTwo = Rect()

    /**
     * Declared after gradientProperty so the shader is built from its initial value. A later
     * change to gradientProperty shows only once a new createShader result is set on paint.shader.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        shader = createShader(gradientProperty)
    }

    private val shaderMatrix = Matrix()

    /**
     * A vertical gradient over a unit height; draw scales it to rectTwo.
     */
    fun createShader(gradientProperty: GradientProperty): Shader =
        LinearGradient(
            0f, 0f, 0f, 1f,
            gradientProperty.startColor, gradientProperty.endColor,
            Shader.TileMode.CLAMP,
        )

    override fun draw(canvas: Canvas) {
        if (rectOne.isEmpty) return
        // The layer confines DST_IN to this drawable's own pixels, so whatever the canvas already
        // holds is left alone.
        val layer = canvas.saveLayer(RectF(rectOne), null)
        drawable.bounds = rectOne
        drawable.draw(canvas)
        // Maps the unit gradient onto rectTwo: with top 100 and height 50, the start color falls
        // at y 100 and the end color at y 150.
        shaderMatrix.setScale(1f, rectTwo.height().toFloat())
        shaderMatrix.postTranslate(rectTwo.left.toFloat(), rectTwo.top.toFloat())
        paint.shader?.setLocalMatrix(shaderMatrix)
        canvas.drawRect(rectTwo, paint)
        canvas.restoreToCount(layer)
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
