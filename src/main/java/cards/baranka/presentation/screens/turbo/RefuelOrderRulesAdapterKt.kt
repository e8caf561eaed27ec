/*
 * Pager positions matching the rules adapter's page order: fuel, then gas.
 */
package cards.baranka.presentation.screens.turbo

const val FUEL = 0

const val GAS = 1
