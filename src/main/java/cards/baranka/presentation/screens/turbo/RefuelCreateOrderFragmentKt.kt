/*
 * Constants shared by the refuel screens: log tag, repeat limit, delay.
 */
package cards.baranka.presentation.screens.turbo

const val REFUEL_DEBUG_TAG = "REFUEL_TAG"

const val MAX_REPEAT_COUNT = 5
const val DELAY_TIMEOUT = 20_000L

private const val TAG = "RefuelCreateOrderFragme"
