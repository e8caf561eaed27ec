/*
 * Enumerates the refuel states; their ordinal values follow declaration order.
 */
package cards.baranka.presentation.screens.turbo.enums

enum class RefuelState {
    NEW, CONFIGURE_ORDER, SENDING_DATA, PREPARE_SENDING_DATA,
    CREATED_ORDER, REFUEL_IN_PROCESS, REFUEL_FINISHED, GAS_STATION_NOT_AVAILABLE
}
