package insets

import graphics.ExtraInsets

/**
 * Gives the current extra insets.
 */
fun interface ExtraInsetsProvider {
    operator fun invoke(): ExtraInsets
}
