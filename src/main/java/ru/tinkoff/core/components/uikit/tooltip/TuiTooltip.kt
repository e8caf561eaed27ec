/*
 * Declares Interaction and six Position values, top or bottom with start, center or end.
 */
package ru.tinkoff.core.components.uikit.tooltip

class TuiTooltip {

  enum class Interaction { TOUCH, CLICK }

  enum class Position {
    TOP_START,
    TOP_CENTER,
    TOP_END,
    BOTTOM_START,
    BOTTOM_CENTER,
    BOTTOM_END
  }
}
