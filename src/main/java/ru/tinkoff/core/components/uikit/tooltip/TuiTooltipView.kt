/*
 * TuiTooltipBehavior reads TailPosition: TOP places the tooltip below the anchor, BOTTOM above.
 */
package ru.tinkoff.core.components.uikit.tooltip

class TuiTooltipView {

  enum class TailPosition {
    TOP,
    BOTTOM,
  }
}
