/*
 * Two vertical directions a fade can run in.
 */
package ru.tinkoff.core.components.uikit.util.fading

enum class FadeDirection {
    TOP_TO_BOTTOM,
    BOTTOM_TO_TOP
}
