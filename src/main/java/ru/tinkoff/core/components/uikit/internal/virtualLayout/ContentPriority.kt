/*
 * Two-value choice of whether left or right content takes priority.
 */
package ru.tinkoff.core.components.uikit.internal.virtualLayout

internal enum class ContentPriority {
    LEFT, RIGHT;
}
