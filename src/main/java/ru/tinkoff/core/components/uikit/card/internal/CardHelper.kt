/*
 * Declares four rendering modes, nested in an internal holder object.
 */
package ru.tinkoff.core.components.uikit.card.internal

internal object CardHelper {

    enum class RenderingMode {
        DEFAULT,
        RENDER_NODE,
        COMBINED,
        LAYER,
    }
}
