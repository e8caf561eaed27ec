/*
 * REFUEL_TYPE_GAS is compared with the selected fuel type value.
 */
package cards.baranka.presentation.screens.turbo

private const val GAS_SESSION_START = "GAZ_session_start"

const val REFUEL_TYPE_GAS = "gas"
