/*
 * Holds the refuel order being built in a Kotpref-backed SharedPreferences singleton, so each
 * assignment is persisted and read back after restarts. Object-typed properties are stored as Gson
 * JSON and read as null until set.
 */
package cards.baranka.data.local

import cards.baranka.data.dataModels.refuel.GasStation
import cards.baranka.data.dataModels.refuel.GasStationDetailsWrapper
import cards.baranka.data.dataModels.refuel.GasStationPumpDto
import cards.baranka.data.dataModels.refuel.RefuelOrderDto
import cards.baranka.data.dataModels.refuel.RefuelPaymentAccount

import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.gsonpref.gsonNullablePref

object RefuelOrder : KotprefModel() {
    var paymentAccount: RefuelPaymentAccount? by gsonNullablePref()

    var selectedGasStation: GasStation? by gsonNullablePref()
    var selectedGasStationDetails: GasStationDetailsWrapper? by gsonNullablePref()
    /**
     * The pump number is kept as plain text next to the pump's full details below.
     */
    var selectedPumpNumber: String by stringPref()
    var selectedPumpDetails: GasStationPumpDto? by gsonNullablePref()

    var selectedFuelCost: String by stringPref()
    var selectedDiscountFuelCost: String by stringPref()
    var selectedFuelType: String by stringPref()
    var selectedFuelTypeValue: String by stringPref()
    /**
     * Reads 0 until a fuel type id is written.
     */
    var selectedFuelTypeId: Long by longPref()

    var orderCountLiters: String by stringPref()
    var orderAmount: String by stringPref()

    var activeOrder: RefuelOrderDto? by gsonNullablePref()
}
