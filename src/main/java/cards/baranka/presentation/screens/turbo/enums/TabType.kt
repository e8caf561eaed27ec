/*
 * Two tab kinds, FUEL and GAS, with no data attached.
 */
package cards.baranka.presentation.screens.turbo.enums

enum class TabType  {
    FUEL, GAS
}
