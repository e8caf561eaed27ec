/*
 * Maps each vertical gradient direction to normalized start and end points. x always stays 0, and
 * y is 0 for the top or 1 for the bottom.
 */
package ru.tinkoff.core.components.uikit.internal.drawable

import android.graphics.PointF

internal enum class GradientOrientation {

    BOTTOM_TOP,
    TOP_BOTTOM;

    fun getPoint0(): PointF {
        val point = PointF()
        when (this) {
            TOP_BOTTOM -> point.y = 0f
            BOTTOM_TOP -> point.y = 1f
        }
        return point
    }

    fun getPoint1(): PointF {
        val point = PointF()
        when (this) {
            TOP_BOTTOM -> point.y = 1f
            BOTTOM_TOP -> point.y = 0f
        }
        return point
    }
}
