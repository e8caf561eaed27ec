/*
 * Vertical alignment choices; the empty companion lets extension functions attach.
 */
package ru.tinkoff.core.components.uikit.internal.virtualLayout

internal enum class VerticalGravity {
    TOP, CENTER, BOTTOM;

    companion object
}
