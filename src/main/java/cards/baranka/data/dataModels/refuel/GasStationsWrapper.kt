/*
 * Gson wrapper around a list of gas stations; items is nullable, so callers must handle a missing
 * list.
 */
package cards.baranka.data.dataModels.refuel

data class GasStationsWrapper(
    val items: List<GasStation>?
)
