/*
 * Start and end colour pairs fading white between transparent and opaque.
 */
package ru.tinkoff.core.components.uikit.internal.drawable

internal enum class GradientProperty(val startColor: Int, val endColor: Int) {
    FROM_TRANSPARENT_TO_OPAQUE(0x00FFFFFF, 0xFFFFFFFF.toInt()),
    FROM_OPAQUE_TO_TRANSPARENCY(0xFFFFFFFF.toInt(), 0x00FFFFFF)
}
