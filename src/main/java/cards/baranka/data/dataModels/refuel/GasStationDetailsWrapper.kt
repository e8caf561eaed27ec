/*
 * The nullable item field wraps one station's full details.
 */
package cards.baranka.data.dataModels.refuel

data class GasStationDetailsWrapper(
    val item: GasStationInfoDto?
)
