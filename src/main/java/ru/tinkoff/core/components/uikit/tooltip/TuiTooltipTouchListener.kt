/*
 * Declares only the TouchDestination enum with four values.
 */
package ru.tinkoff.core.components.uikit.tooltip

class TuiTooltipTouchListener {

  enum class TouchDestination {
    UNKNOWN,
    TOOLTIP,
    TARGET,
    OUTSIDE,
  }
}
